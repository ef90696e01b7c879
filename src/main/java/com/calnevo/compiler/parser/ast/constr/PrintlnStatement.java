/*
 * Works like the print node but ends in println. generate evaluates every argument in list order,
 * then emits CodeGenerator.println with the list size. An empty list emits println 0 with nothing
 * evaluated before it.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;

public class PrintlnStatement implements Statement {
    public final ArrayList<Expression> expressions;

    public PrintlnStatement(ArrayList<Expression> expression) {
        this.expressions = expression;
    }

    @Override
    public void debug() throws ParseException {
        // Arguments are listed first to last, as generate pushes them.
        for (Expression expression : expressions) {
            expression.debug();
        }
        System.out.println("println " + expressions.size());
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    /**
     * The count passed is the list size, so it always equals the number of expressions the loop
     * just generated.
     */
    @Override
    public void generate() throws ParseException {
        for (Expression expression : expressions) {
            expression.generate();
        }
        CodeGenerator.println(expressions.size());
    }
}
