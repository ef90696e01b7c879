/*
 * A string literal node: generate pushes the token's text with spush, debug prints that
 * instruction with the text in quotes, and toString returns the raw text.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class TextExpression implements Expression {
    final Token value;

    public TextExpression(Token value) {
        this.value = value;
    }

    @Override
    public void debug() {
        // The text is placed between quotes as it is, so any quote inside it appears unescaped in
        // this output.
        System.out.println("spush \"" + value.getText() + "\"");
    }

    @Override
    public void generate() throws ParseException {
        CodeGenerator.spush(this.value.getText());
    }

    @Override
    public void accept(Visitor visitor) {
    }

    @Override
    public String toString() {
        return value.getText();
    }
}
