/*
 * Unconditional jump to a label named in the source, the counterpart of MarkStatement. generate
 * passes the token's text to CodeGenerator.jump, while debug prints the token itself after "goto".
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class JumpStatement implements Statement {
    public final Token name;

    public JumpStatement(Token name) {
        this.name = name;
    }

    @Override
    public void debug() throws ParseException {
        System.out.println("goto " + name);
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        CodeGenerator.jump(name.getText());
    }
}
