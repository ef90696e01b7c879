/*
 * Iterates a value. generate evaluates the expression, turns it into an iterator and keeps that in
 * a hidden local. Each pass checks has-next at "1", stores the next element in the loop variable's
 * slot and runs the body, leaving at "2". debug prints the same sequence with the slot numbers
 * that Locals assigns.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Locals;
import com.calnevo.compiler.parser.Operator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.ast.stmt.VarStatement;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

public class ForeachStatement implements Statement {
    public final VarStatement variable;
    public final Expression expression;
    public final Statement block;

    public ForeachStatement(VarStatement variable, Expression expression, Statement block) {
        this.variable = variable;
        this.expression = expression;
        this.block = block;
    }

    @Override
    public void debug() throws ParseException {
        Stream.index++;
        String loop = Stream.newLoop();

        // The "@" prefix keeps the hidden name from matching any user variable, and the loop's
        // label keeps nested loops from sharing one slot.
        String loc = "@loc_" + loop;
        variable.debug();
        expression.debug();
        System.out.println("iterator");
        Locals.add(loc);
        int id = Locals.get(loc);
        System.out.println("set_loc " + id);

        System.out.println(loop + "1");
        System.out.println("loc_push " + id);
        System.out.println("it_hs_next");

        System.out.println("ifnt " + loop + "2");
        System.out.println("loc_push " + id);
        System.out.println("it_next");
        System.out.println("set_loc " + Locals.get(variable.name.getText()));

        block.debug();
        System.out.println("goto " + loop + "1");
        System.out.println(loop + "2");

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

        String loc = "@loc_" + loop;

        // The variable's statement is generated first, before the setup looks up that name's slot
        // at its end.
        variable.generate();
        expression.generate();
        CodeGenerator.iterator();

        // The hidden name is registered, its slot number read back, and the iterator from
        // CodeGenerator.iterator stored there with the SET instruction.
        Locals.add(loc);
        int id = Locals.get(loc);
        CodeGenerator.loc_set(Operator.SET.getInstruction(), id);

        // Continue targets "1", so it goes straight to the next has-next check.
        CodeGenerator.mark(loop + "1");
        // The iterator is pushed again from the hidden slot before each of it_has_next and
        // it_next, rather than being kept on the stack.
        CodeGenerator.loc_push(id);
        CodeGenerator.it_has_next();
        CodeGenerator.ifne(loop + "2");
        CodeGenerator.loc_push(id);
        CodeGenerator.it_next();
        // Stores the element into the loop variable's slot, looked up by name in Locals.
        CodeGenerator.loc_set(Operator.SET.getInstruction(), Locals.get(variable.name.getText()));

        block.generate();
        CodeGenerator.jump(loop + "1");
        CodeGenerator.mark(loop + "2");

        Stream.index--;
        if (Stream.index == 0) Stream.merge++;
    }
}
