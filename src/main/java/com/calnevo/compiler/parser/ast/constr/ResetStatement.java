/*
 * Node that keeps a target expression, while its debug, accept and generate bodies emit nothing
 * and never evaluate that expression.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class ResetStatement implements Statement {
    /**
     * Package-private and final, so only code in this package can read the target.
     */
    final Expression targetExpr;

    public ResetStatement(Expression targetExpr) {
        this.targetExpr = targetExpr;
    }

    @Override
    public void debug() throws ParseException {
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {

    }
}
