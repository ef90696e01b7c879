/*
 * Records the name of a using declaration. accept passes it to the visitor, while debug and
 * generate emit nothing for it.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class UsingStatement implements Statement {
    public final Token name;

    public UsingStatement(Token name) {
        this.name = name;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
        visitor.visit(this);
    }

    @Override
    public void debug() {

    }

    @Override
    public void generate() throws ParseException {

    }
}
