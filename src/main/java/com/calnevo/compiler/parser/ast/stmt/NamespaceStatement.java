/*
 * Top of the statement tree. generate sets the current namespace, then emits using statements,
 * modules and classes in that order. Each inner level tags a ParseException with its own name, and
 * this level adds the namespace name, so an error from a method carries its function, class and
 * namespace. debug walks the same lists but adds no tag.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;
import java.util.List;

public class NamespaceStatement implements Statement {
    public final Token name;

    /**
     * Separate lists fix the output order by kind, whatever the source order: all usings, then all
     * modules, then all classes.
     */
    public final List<Statement> usings, modules, classes;

    public NamespaceStatement(Token name) {
        this.name = name;

        usings = new ArrayList<>();
        modules = new ArrayList<>();
        classes = new ArrayList<>();
    }

    @Override
    public void debug() throws ParseException {
        for(Statement st : usings) {
            st.debug();
        }
        for(Statement st : modules) {
            st.debug();
        }
        for(Statement st : classes) {
            st.debug();
        }
    }

    @Override
    public void generate() throws ParseException {
        CodeGenerator.setNamespace(name.getText());

        try {
            for (Statement st : usings) {
                st.generate();
            }
            for (Statement st : modules) {
                st.generate();
            }
            for (Statement st : classes) {
                st.generate();
            }
        }
        catch(ParseException e) {
            e.setNamespace(name.getText());
            throw e;
        }
    }

    public void addUsing(Statement st) {
        usings.add(st);
    }

    public void addModule(Statement st) {
        modules.add(st);
    }

    public void addClass(Statement st) {
        classes.add(st);
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
        visitor.visit(this);
    }
}
