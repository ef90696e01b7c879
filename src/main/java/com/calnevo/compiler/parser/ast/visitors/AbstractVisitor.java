/*
 * Walks a parsed syntax tree depth-first without doing any work of its own, so subclasses override
 * only the nodes they need and call super to keep descending. A namespace is walked as usings,
 * then modules, then classes. Modules and classes are walked as fields, then functions. A function
 * is walked as its body, then its arguments, and a variable only through its initializer.
 */
package com.calnevo.compiler.parser.ast.visitors;

import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.ast.stmt.BlockStatement;
import com.calnevo.compiler.parser.ast.stmt.ClassStatement;
import com.calnevo.compiler.parser.ast.stmt.FunctionStatement;
import com.calnevo.compiler.parser.ast.stmt.ModuleStatement;
import com.calnevo.compiler.parser.ast.stmt.NamespaceStatement;
import com.calnevo.compiler.parser.ast.stmt.UsingStatement;
import com.calnevo.compiler.parser.ast.stmt.VarStatement;
import com.calnevo.core.exceptions.ParseException;

public class AbstractVisitor implements Visitor {
    @Override
    public void visit(BlockStatement st) throws ParseException {
        // Children are visited in list order, and a ParseException from any child stops the whole
        // walk at once.
        for (Statement bst : st.statements)
            bst.accept(this);
    }

    @Override
    public void visit(NamespaceStatement st) throws ParseException {
        for (Statement ust : st.usings)
            ust.accept(this);
        for (Statement ust : st.modules)
            ust.accept(this);
        for (Statement ust : st.classes)
            ust.accept(this);
    }

    @Override
    public void visit(UsingStatement st) {
        // do nothing...
    }

    @Override
    public void visit(ModuleStatement st) throws ParseException {
        for (Statement s : st.fields)
            s.accept(this);
        for (Statement s : st.functions)
            s.accept(this);
    }

    @Override
    public void visit(FunctionStatement st) throws ParseException {
        st.block.accept(this);
        st.arguments.accept(this);
    }

    @Override
    public void visit(VarStatement st) throws ParseException {
        // Declarations without an initializer leave assignExpr null, so this guard keeps the walk
        // from calling accept on null.
        if (st.assignExpr != null)
            st.assignExpr.accept(this);
    }

    @Override
    public void visit(ClassStatement st) throws ParseException {
        for (Statement s : st.fields)
            s.accept(this);
        for (Statement s : st.functions)
            s.accept(this);
    }
}
