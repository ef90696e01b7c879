/*
 * Conditional node built from one label taken from Stream's label counter rather than newLoop, so
 * it leaves Stream.index untouched. Suffix "1" starts the else part or ends the statement, and "2"
 * ends it when an else exists.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

public class IfStatement implements Statement {
    public final Expression condition;
    public final Statement ifStatement;
    public final Statement elseStatement;

    public IfStatement(Expression condition, Statement ifStatement, Statement elseStatement) {
        this.condition = condition;
        this.ifStatement = ifStatement;
        this.elseStatement = elseStatement;
    }

    @Override
    public void debug() throws ParseException {
        Stream.label++;
        String loop = Stream.label();

        condition.debug();
        System.out.println("ifnt " + loop + "1");

        ifStatement.debug();
        if (elseStatement == null) {
            System.out.println(loop + "1");
        } else {
            System.out.println("goto " + loop + "2");
            System.out.println(loop + "1");
            elseStatement.debug();
            System.out.println(loop + "2");
        }
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        // Example: if label() returns L, the ifne branch goes to L1, and the then part jumps over
        // the else to L2.
        Stream.label++;
        String loop = Stream.label();

        condition.generate();
        CodeGenerator.ifne(loop + "1");

        ifStatement.generate();
        // With no else, "1" simply marks the end, so the ifne branch skips only the then part and
        // no jump or "2" label is emitted.
        if (elseStatement == null) {
            CodeGenerator.mark(loop + "1");
        } else {
            CodeGenerator.jump(loop + "2");
            CodeGenerator.mark(loop + "1");
            elseStatement.generate();
            CodeGenerator.mark(loop + "2");
        }

    }

}
