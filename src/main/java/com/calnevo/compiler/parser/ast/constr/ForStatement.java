/*
 * Counted loop node; debug prints the same layout that generate emits through CodeGenerator. When
 * the initializer is a VarStatement, its name is removed from Locals after the exit label. Nesting
 * depth goes through Stream.index and Stream.merge as in the other loop nodes.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Locals;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.ast.stmt.VarStatement;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

/**
 * Counted loop laid out as init, then test at "0", body, step at "1", and a jump back to "0", with
 * the exit at "2".
 */
public class ForStatement implements Statement {
    public final Statement initialization;
    public final Expression condition;
    public final Statement step;
    public final Statement block;

    public ForStatement(Statement initialization, Expression condition, Statement step, Statement block) {
        this.initialization = initialization;
        this.condition = condition;
        this.step = step;
        this.block = block;
    }

    @Override
    public void debug() throws ParseException {
        Stream.index++;
        String loop = Stream.newLoop();

        initialization.debug();
        System.out.println(loop + "0");
        condition.debug();
        System.out.println("ifnt " + loop + "2");
        block.debug();
        System.out.println(loop + "1");
        step.debug();
        System.out.println("goto " + loop + "0");
        System.out.println(loop + "2");

        if (initialization instanceof VarStatement) {
            Locals.delete(((VarStatement) initialization).name.getText());
        }
        Stream.index--;
        if (Stream.index == 0) Stream.merge++;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        Stream.index++;
        String loop = Stream.newLoop();

        // The initializer runs once, before the "0" label, so the jump back to "0" never reruns
        // it.
        initialization.generate();
        CodeGenerator.mark(loop + "0");
        condition.generate();

        // ifne branches past the body to the exit "2"; debug prints this step as ifnt.
        CodeGenerator.ifne(loop + "2");
        block.generate();
        // Continue jumps to "1", so it runs the step and then the test, as the body's end does.
        CodeGenerator.mark(loop + "1");
        step.generate();

        CodeGenerator.jump(loop + "0");
        CodeGenerator.mark(loop + "2");

        // Only a VarStatement initializer has its name removed; any other initializer leaves
        // Locals unchanged.
        if (initialization instanceof VarStatement) {
            Locals.delete(((VarStatement) initialization).name.getText());
        }
        // The depth is lowered only after the exit label; merge grows only when this was the
        // outermost construct.
        Stream.index--;
        if (Stream.index == 0) Stream.merge++;
    }
}
