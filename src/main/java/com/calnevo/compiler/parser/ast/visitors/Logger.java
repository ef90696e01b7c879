/*
 * Records the namespaces, modules, classes, fields and functions that the tree declares into the
 * static Stream tables, in a single walk. The namespace, module and class visits set the context
 * fields before calling super. The field and function visits beneath them read that context to
 * pick the table to fill. A name declared twice in one container makes Stream throw a
 * ParseException.
 */
package com.calnevo.compiler.parser.ast.visitors;

import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.stmt.ClassStatement;
import com.calnevo.compiler.parser.ast.stmt.FunctionStatement;
import com.calnevo.compiler.parser.ast.stmt.ModuleStatement;
import com.calnevo.compiler.parser.ast.stmt.NamespaceStatement;
import com.calnevo.compiler.parser.ast.stmt.VarStatement;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

public class Logger extends AbstractVisitor {
    /**
     * Context shared across visits: it is set on entry to a namespace, module or class and not
     * restored on exit, so it always names the most recently entered container.
     */
    private Token currentNamespace;
    private Token currentName;
    private boolean isClass;

    @Override
    public void visit(NamespaceStatement st) throws ParseException {
        currentNamespace = st.name;
        Stream.addNamespace(currentNamespace);
        // Registering before descending matters: Stream.addModule and Stream.addClass look the
        // namespace up and throw if it has not been added yet.
        super.visit(st);
    }

    @Override
    public void visit(ModuleStatement st) throws ParseException {
        isClass = false;
        currentName = st.name;
        Stream.addModule(currentNamespace, currentName);
        super.visit(st);
    }

    @Override
    public void visit(ClassStatement st) throws ParseException {
        isClass = true;
        currentName = st.name;
        Stream.addClass(currentNamespace, currentName);
        super.visit(st);
    }

    @Override
    public void visit(VarStatement st) throws ParseException {
        // A global registers a module field and a field a class field; a local registers nothing
        // but the initializer is still walked.
        if (st.type == VarStatement.GLOBAL)
            Stream.addField(currentNamespace, currentName, st.name);
        else if (st.type == VarStatement.FIELD)
            Stream.addClassField(currentNamespace, currentName, st.name);
        super.visit(st);
    }

    @Override
    public void visit(FunctionStatement st) throws ParseException {
        // isClass picks the table: the class table after a ClassStatement was entered, the module
        // table after a ModuleStatement.
        if (isClass)
            Stream.addClassFunction(currentNamespace, currentName, st.name);
        else
            Stream.addFunction(currentNamespace, currentName, st.name);
        super.visit(st);
    }
}
