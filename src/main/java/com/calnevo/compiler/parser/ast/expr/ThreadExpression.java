/*
 * Compiles a thread expression. Every listed expression is generated in list order, followed by
 * one thread instruction that carries their count, so the instruction knows how many preceding
 * values belong to it. debug prints the same sequence.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;

public class ThreadExpression implements Expression {
    final ArrayList<Expression> expressions;

    public ThreadExpression(ArrayList<Expression> expressions) {
        this.expressions = expressions;
    }

    @Override
    public void debug() throws ParseException {
        for (Expression expression : expressions)
            expression.debug();

        System.out.println("thread");
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {

    }

    @Override
    public void generate() throws ParseException {
        for (Expression expression : expressions)
            expression.generate();
        // The operand is the list size. With three expressions, thread(3) follows three generated
        // values; an empty list emits thread(0) with nothing before it.
        CodeGenerator.thread(expressions.size());
    }
}
