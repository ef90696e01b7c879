/*
 * Return node with an optional value: the one-argument constructor sets the expression, and the
 * no-argument one leaves it null.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class ReturnStatement implements Statement {
    public Expression expression;

    public ReturnStatement(Expression expression) {
        this.expression = expression;
    }

    public ReturnStatement() {
    }

    @Override
    public void debug() throws ParseException {
        if (expression != null) {
            expression.debug();
            System.out.println("ret");
        } else System.out.println("vret");
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        // A non-null expression is evaluated and followed by ret. A null one, as left by the
        // no-argument constructor, emits only vret with nothing evaluated.
        if (expression != null) {
            expression.generate();
            CodeGenerator.ret();
        } else CodeGenerator.vret();
    }
}
