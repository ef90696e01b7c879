/*
 * Compiles a conditional expression into labelled branches. A base label comes from the shared
 * Stream label counter, and two labels are built from it with the suffixes "1" and "2". The
 * condition is generated first, then a branch to label 1 skips the true branch when the condition
 * fails. Without a false expression, label 1 simply ends the construct. debug prints the same
 * layout as text.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

public class TernaryExpression implements Expression {
    public final Expression condition;
    public final Expression trueExpression;
    public final Expression falseExpression;

    public TernaryExpression(Expression condition, Expression trueExpression, Expression falseExpression) {
        this.condition = condition;
        this.trueExpression = trueExpression;
        this.falseExpression = falseExpression;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {

    }

    @Override
    public void generate() throws ParseException {
        // The counter is advanced before it is read, so each ternary gets its own base label.
        // Nested ternaries advance it again while their own parts generate, so their labels are
        // distinct, for example base L giving L1 and L2.
        Stream.label++;
        String loop = Stream.label();
        condition.generate();
        // Label 1 marks either the end of the expression or the start of the false branch; debug
        // shows this branch as ifnt.
        CodeGenerator.ifne(loop + "1");
        trueExpression.generate();
        if (falseExpression == null) {
            CodeGenerator.mark(loop + "1");
        } else {
            // Without this jump, execution would run from the end of the true branch straight into
            // the false branch.
            CodeGenerator.jump(loop + "2");
            CodeGenerator.mark(loop + "1");
            falseExpression.generate();
            CodeGenerator.mark(loop + "2");
        }
    }

    @Override
    public void debug() throws ParseException {
        // Debug uses the same label counter, so calling both debug and generate consumes two
        // labels.
        Stream.label++;
        String loop = Stream.label();
        condition.debug();
        System.out.println("ifnt " + loop + "1");
        trueExpression.debug();
        if (falseExpression == null) {
            System.out.println(loop + "1");
        } else {
            System.out.println("goto " + loop + "2");
            System.out.println(loop + "1");
            falseExpression.debug();
            System.out.println(loop + "2");
        }
    }
}
