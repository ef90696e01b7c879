/*
 * Holds a case label's expression together with the block statement that belongs to it; both
 * fields are fixed at construction.
 */
package com.calnevo.compiler.parser.ast;

import com.calnevo.compiler.parser.ast.stmt.BlockStatement;

public class CaseBlock {
    public final Expression expression;
    public final BlockStatement statements;

    public CaseBlock(Expression expression, BlockStatement statements) {
        this.expression = expression;
        this.statements = statements;
    }
}
