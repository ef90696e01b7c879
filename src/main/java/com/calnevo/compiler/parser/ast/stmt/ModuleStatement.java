/*
 * Collects a module's fields and functions and compiles them inside a module container. generate
 * opens the container, then emits every field before any function. Unlike a class, it has no
 * constructor. debug prints the same parts in the same order. Only generate tags a ParseException
 * with the module name before rethrowing it.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.generator.ContainerBuilder;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;

public class ModuleStatement implements Statement {
    public final Token name;

    public final ArrayList<Statement> fields;
    public final ArrayList<Statement> functions;

    public ModuleStatement(Token name) {
        this.name = name;

        fields = new ArrayList<>();
        functions = new ArrayList<>();
    }

    public void addField(Statement statement) {
        fields.add(statement);
    }

    public void addFunction(Statement statement) {
        functions.add(statement);
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
        visitor.visit(this);
    }

    @Override
    public void debug() throws ParseException {
        for (Statement field : fields) {
            field.debug();
        }
        for (Statement function : functions) {
            function.debug();
        }
    }

    @Override
    public void generate() throws ParseException {
        CodeGenerator.container(name.getText(), ContainerBuilder.MODULE);

        try {
            for (Statement field : fields) {
                field.generate();
            }
            for (Statement function : functions) {
                function.generate();
            }
        }
        catch (ParseException e) {
            // The namespace level adds its own name on the way out, so an error from a function
            // ends up tagged with the function, module and namespace.
            e.setContainer(name.getText());
            throw e;
        }
    }
}
