/*
 * Holds a function's parameter list as local variable declarations in declaration order, and
 * counts how many have no default. debug and generate run each parameter's own declaration, so
 * each name is registered as a local in order and a repeated name fails there.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;
import java.util.List;

public final class Arguments implements Statement {
    @Override
    public void accept(Visitor visitor) {

    }

    @Override
    public void debug() throws ParseException {
        for (VarStatement argument : arguments) {
            argument.debug();
        }
    }

    @Override
    public void generate() throws ParseException {
        for (VarStatement argument : arguments) {
            argument.generate();
        }
    }

    /**
     * Required and optional parameters share this list; for (a, b, c = 1), size is 3 and the
     * required count is 2.
     */
    public final List<VarStatement> arguments = new ArrayList<>();

    /**
     * Only addRequired raises this, so optional entries never count.
     */
    private int requiredArgumentsCount = 0;

    public void addRequired(Token name) {
        arguments.add(new VarStatement(name, VarStatement.LOCAL));
        requiredArgumentsCount++;
    }

    public void addOptional(Token name, Expression expr) {
        arguments.add(new VarStatement(name, VarStatement.LOCAL, expr));
    }

    public VarStatement get(int index) {
        return arguments.get(index);
    }

    public int getRequiredArgumentsCount() {
        return requiredArgumentsCount;
    }

    public int size() {
        return arguments.size();
    }
}
