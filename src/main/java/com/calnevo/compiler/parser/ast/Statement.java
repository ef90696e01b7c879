/*
 * Marks AST nodes that are statements and supplies shared single instances for break, continue and
 * empty statements, which can be reused instead of created anew.
 */
package com.calnevo.compiler.parser.ast;

import com.calnevo.compiler.parser.ast.constr.BreakStatement;
import com.calnevo.compiler.parser.ast.constr.ContinueStatement;
import com.calnevo.compiler.parser.ast.constr.EmptyStatement;

public interface Statement extends Node {
    Statement BREAK_STATEMENT = new BreakStatement();    //中断块句
    Statement CONTINUE_STATEMENT = new ContinueStatement();  //继续块句
    Statement EMPTY_STATEMENT = new EmptyStatement();   //空语句
}
