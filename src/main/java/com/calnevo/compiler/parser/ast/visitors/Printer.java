/*
 * Walks the tree like its base class with one difference: variable declarations that are not
 * globals are skipped, so their initializers are never visited.
 */
package com.calnevo.compiler.parser.ast.visitors;

import com.calnevo.compiler.parser.ast.stmt.FunctionStatement;
import com.calnevo.compiler.parser.ast.stmt.ModuleStatement;
import com.calnevo.compiler.parser.ast.stmt.NamespaceStatement;
import com.calnevo.compiler.parser.ast.stmt.VarStatement;
import com.calnevo.core.exceptions.ParseException;

/**
 * The module, function and namespace overrides only delegate to the base walk, so those nodes are
 * traversed exactly as in AbstractVisitor.
 */
public class Printer extends AbstractVisitor {
    /* GLOBALS
     * -----------------------------------------*/

    @Override
    public void visit(ModuleStatement st) throws ParseException {
        super.visit(st);
    }

    @Override
    public void visit(VarStatement st) throws ParseException {
        // Only globals have their initializer walked; other types are not descended into.
        if (st.type == VarStatement.GLOBAL)
            super.visit(st);
    }

    @Override
    public void visit(FunctionStatement st) throws ParseException {
        super.visit(st);
    }

    @Override
    public void visit(NamespaceStatement st) throws ParseException {
        super.visit(st);
    }
}
