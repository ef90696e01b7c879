/*
 * Collects a class's fields, methods and constructor and compiles them inside a class container.
 * generate opens the container, then emits every field, then every method, and the constructor
 * last. debug walks the same parts in the same order. Either method tags any ParseException raised
 * below with the class name before rethrowing it, so the error names the class it came from.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.generator.ContainerBuilder;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;

public class ClassStatement implements Statement {
    public final Token name;

    public final ArrayList<Statement> fields;
    public final ArrayList<Statement> functions;
    public FunctionStatement constructor;

    public ClassStatement(Token name) {
        this.name = name;

        fields = new ArrayList<>();
        functions = new ArrayList<>();
        // Default constructor with no parameters and an empty body, kept when setConstructor is
        // never called.
        constructor = new FunctionStatement(name, new Arguments(), Statement.EMPTY_STATEMENT, true);
    }

    public void setConstructor(Statement functionStatement) {
        // The cast fails with ClassCastException for anything other than a FunctionStatement.
        constructor = (FunctionStatement) functionStatement;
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
        try {
            for (Statement statement : fields) {
                statement.debug();
            }
            for (Statement statement : functions) {
                statement.debug();
            }
            constructor.debug();
        }
        catch(ParseException e) {
            e.setContainer(name.getText());
            throw e;
        }
    }

    @Override
    public void generate() throws ParseException {
        CodeGenerator.container(name.getText(), ContainerBuilder.CLASS);

        try {
            for (Statement statement : fields) {
                statement.generate();
            }
            for (Statement statement : functions) {
                statement.generate();
            }

            // The constructor comes after all fields and methods have been emitted.
            constructor.generate();
        }
        catch(ParseException e) {
            e.setContainer(name.getText());
            throw e;
        }
    }
}
