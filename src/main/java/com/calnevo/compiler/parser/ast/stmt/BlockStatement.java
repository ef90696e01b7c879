/*
 * Groups statements in source order. debug and generate run each statement in turn, so a
 * ParseException in one stops the rest. accept passes the whole block to the visitor and does not
 * visit its children itself.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;
import java.util.List;

public class BlockStatement implements Statement {
    public List<Statement> statements = new ArrayList<>();

    public void add(Statement st) {
        statements.add(st);
    }

    public int size() {
        return statements.size();
    }

    @Override
    public void debug() throws ParseException {
        for (Statement statement : statements) {
            statement.debug();
        }
    }

    @Override
    public void generate() throws ParseException {
        for (Statement statement : statements) {
            statement.generate();
        }
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
        visitor.visit(this);
    }
}
