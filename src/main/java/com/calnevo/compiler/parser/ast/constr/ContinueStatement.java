/*
 * Continue node that jumps to the label from Stream.loop() with suffix "1". That label is the test
 * in DoStatement, the step in ForStatement and the has-next check in ForeachStatement. debug
 * prints the same jump as text.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

public class ContinueStatement implements Statement {

    @Override
    public void debug() throws ParseException {
        System.out.println("goto " + Stream.loop() + "1 ; continue");
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        CodeGenerator.jump(Stream.loop() + "1");
    }
}
