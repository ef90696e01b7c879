/*
 * Throw node that evaluates its expression, then emits the throw instruction CodeGenerator.trow.
 * TryExceptStatement also uses trow to throw again when no handler matched. debug prints the same
 * two steps.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class ThrowStatement implements Statement {
    private final Expression expression;

    public ThrowStatement(Expression expr) {
        this.expression = expr;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        expression.generate();
        CodeGenerator.trow();
    }

    @Override
    public void debug() throws ParseException {
        expression.debug();
        System.out.println("throw");
    }
}
