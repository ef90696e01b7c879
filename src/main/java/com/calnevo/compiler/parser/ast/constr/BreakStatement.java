/*
 * Break node that emits an unconditional jump to the label from Stream.loop() with suffix "2". The
 * loop and switch nodes in this package mark their exits with that same suffix. debug prints the
 * jump as text.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

public class BreakStatement implements Statement {

    @Override
    public void debug() throws ParseException {
        System.out.println("goto " + Stream.loop() + "2 ; break");
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        CodeGenerator.jump(Stream.loop() + "2");
    }
}
