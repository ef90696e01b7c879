/*
 * Print node that evaluates each argument first to last, then emits one print instruction carrying
 * the argument count. Example: three expressions produce three evaluations followed by print 3,
 * and an empty list emits only print 0.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;

public class PrintStatement implements Statement {
    public final ArrayList<Expression> expressions;

    public PrintStatement(ArrayList<Expression> expression) {
        this.expressions = expression;
    }

    @Override
    public void debug() throws ParseException {
        for (Expression expression : expressions) {
            expression.debug();
        }
        System.out.println("print " + expressions.size());
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        for (Expression expression : expressions) {
            expression.generate();
        }
        CodeGenerator.print(expressions.size());
    }
}
