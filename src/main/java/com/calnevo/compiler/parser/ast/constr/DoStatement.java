/*
 * Post-test loop whose body is laid out at "0" before any test, so it runs at least once. The
 * conditional ifeq, printed as "if" by debug, branches back to "0". debug prints the same layout
 * that generate emits through CodeGenerator.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

public class DoStatement implements Statement {
    public final Expression condition;
    public final Statement block;

    public DoStatement(Expression condition, Statement block) {
        this.condition = condition;
        this.block = block;
    }

    @Override
    public void debug() throws ParseException {
        Stream.index++;
        String loop = Stream.newLoop();

        System.out.println(loop + "0");
        block.debug();
        System.out.println(loop + "1");
        condition.debug();

        System.out.println("if " + loop + "0");
        System.out.println(loop + "2");

        Stream.index--;
        if (Stream.index == 0) Stream.merge++;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        // Stream.index tracks nesting depth: it is raised before newLoop and lowered after the
        // exit label, and Stream.merge grows only when it returns to zero. Example: a for inside a
        // do takes index 1, 2, 1, 0, so merge rises once.
        Stream.index++;
        String loop = Stream.newLoop();

        CodeGenerator.mark(loop + "0");
        block.generate();
        // Continue jumps to "1", the test.
        CodeGenerator.mark(loop + "1");
        condition.generate();
        CodeGenerator.ifeq(loop + "0");
        CodeGenerator.mark(loop + "2");

        Stream.index--;
        if (Stream.index == 0) Stream.merge++;
    }
}
