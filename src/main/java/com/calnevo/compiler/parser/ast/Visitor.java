/*
 * Declares one visit overload per statement kind that a visitor can handle: blocks, namespaces,
 * using, modules, classes, vars and functions. Java chooses the overload from the argument's
 * static type. Expressions and statement kinds without an overload here cannot be passed to a
 * Visitor directly. Every overload may throw ParseException so that a visit can stop on a semantic
 * error.
 */
package com.calnevo.compiler.parser.ast;

import com.calnevo.compiler.parser.ast.stmt.BlockStatement;
import com.calnevo.compiler.parser.ast.stmt.ClassStatement;
import com.calnevo.compiler.parser.ast.stmt.FunctionStatement;
import com.calnevo.compiler.parser.ast.stmt.ModuleStatement;
import com.calnevo.compiler.parser.ast.stmt.NamespaceStatement;
import com.calnevo.compiler.parser.ast.stmt.UsingStatement;
import com.calnevo.compiler.parser.ast.stmt.VarStatement;
import com.calnevo.core.exceptions.ParseException;

public interface Visitor {
    void visit(BlockStatement blockStatement) throws ParseException;
    void visit(NamespaceStatement namespaceStatement) throws ParseException;
    void visit(UsingStatement usingStatement) throws ParseException;
    void visit(ModuleStatement moduleStatement) throws ParseException;
    void visit(ClassStatement classStatement) throws ParseException;
    void visit(VarStatement varStatement) throws ParseException;
    void visit(FunctionStatement functionStatement) throws ParseException;
}
