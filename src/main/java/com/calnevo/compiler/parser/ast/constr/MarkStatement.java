/*
 * Places a label named in the source at this point, the target of a JumpStatement with the same
 * text. generate passes the token's text to CodeGenerator.mark, while debug prints the token after
 * "#".
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class MarkStatement implements Statement {
    public final Token name;

    public MarkStatement(Token name) {
        this.name = name;
    }

    @Override
    public void debug() throws ParseException {
        System.out.println("#" + name);
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        CodeGenerator.mark(name.getText());
    }
}
