/*
 * Compiles a function or constructor with a fresh local table. generate clears Locals, reserves
 * "arguments", selects function or constructor output, emits the parameters then the body, and
 * records the local count. A ParseException is tagged with the function name and rethrown, which
 * skips the local count.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Locals;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class FunctionStatement implements Statement {
    public final Token name;
    public final Arguments arguments;
    public final Statement block;
    public final boolean isConstructor;

    public FunctionStatement(Token name, Arguments arguments, Statement block, boolean isConstructor) {
        this.name = name;
        this.arguments = arguments;
        this.block = block;
        this.isConstructor = isConstructor;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
        visitor.visit(this);
    }

    @Override
    public void debug() throws ParseException {
        Locals.clear();
        // Reserved first, so a parameter or local declared with this name is rejected as already
        // defined.
        Locals.add("arguments");
        this.arguments.debug();
        this.block.debug();
    }

    @Override
    public void generate() throws ParseException {
        Locals.clear();
        Locals.add("arguments");
        if (isConstructor) {
            CodeGenerator.setConstructor();
        }
        else {
            CodeGenerator.function(this.name.getText());
        }

        try {
            this.arguments.generate();
            this.block.generate();
        }
        catch(ParseException e) {
            e.setFunction(this.name.getText());
            throw e;
        }

        // Subtracts the reserved entry: parameters a and b plus a local c give size 4 and a count
        // of 3.
        CodeGenerator.locals(Locals.size() - 1);
        if (isConstructor) {
            // Switches output back after a constructor.
            CodeGenerator.setCurrent();
        }
    }
}
