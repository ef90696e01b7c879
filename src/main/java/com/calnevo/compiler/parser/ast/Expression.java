package com.calnevo.compiler.parser.ast;

import com.calnevo.compiler.parser.ast.expr.NullExpression;
import com.calnevo.compiler.parser.ast.expr.ThisExpression;

/**
 * 表达式
 */
public interface Expression extends Node {
    //此表达式
    public static final Expression THIS_EXPRESSION = new ThisExpression();
    //NULL表达式
    public static final Expression NULL_EXPRESSION = new NullExpression();
}
