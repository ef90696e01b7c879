/*
 * One handler clause of a try statement, matching by class access, by library and class id, by an
 * expression string, or by anything. Each constructor sets the type and only that form's fields.
 * TryExceptStatement first calls generateExcept on every block to emit the tests, then
 * generateStatement on each to lay out the bodies behind the same labels.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Access;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.core.exceptions.ParseException;

public class ExceptBlock {
    public static final int LIBRARY = 0;
    public static final int NAME = 1;
    public static final int CLASS = 2;
    /**
     * Public and not final, so the handler body can be replaced after construction.
     */
    public Statement code;
    /**
     * Holds one of LIBRARY, NAME or CLASS, or -1 for the catch-all form. That value matches none
     * of the constants, so it falls to the final else in both generateExcept and debugExcept.
     */
    private final int type;
    private Access access;
    private int classid;
    private String library;
    private String expr;

    public ExceptBlock(Access access, Statement code) {
        this.access = access;
        this.code = code;
        this.type = CLASS;
    }

    public ExceptBlock(String library, int classid, Statement code) {
        this.library = library;
        this.classid = classid;
        this.code = code;
        this.type = LIBRARY;
    }

    public ExceptBlock(String expr, Statement code) {
        this.expr = expr;
        this.code = code;
        this.type = NAME;
    }

    public ExceptBlock(Statement code) {
        this.code = code;
        this.type = -1;
    }

    /**
     * Emits this form's match test and passes label to CodeGenerator.except; TryExceptStatement
     * later marks that label for this block's body.
     */
    public void generateExcept(String label) throws ParseException {
        if (type == CLASS) {
            access.init();
            CodeGenerator.except(access.getNID(), access.getCID(), label);
        } else if (type == LIBRARY) {
            CodeGenerator.except(library, classid, label);
        } else if (type == NAME) {
            CodeGenerator.except(expr, label);
        } else {
            CodeGenerator.except(label);
        }
    }

    /**
     * Marks the label that generateExcept targeted, then emits the handler body directly after it.
     */
    public void generateStatement(String label) throws ParseException {
        CodeGenerator.mark(label);
        this.code.generate();
    }

    /**
     * The CLASS form calls access.init() before reading its ids, as generateExcept does.
     */
    public void debugExcept(String label) throws ParseException {
        if (type == CLASS) {
            access.init();
            System.out.println("except class " + access.getNID() + "::" + access.getCID() + " " + label);
        } else if (type == LIBRARY) {
            System.out.println("except library " + library + "." + classid + " " + label);
        } else if (type == NAME) {
            System.out.println("except expr " + expr + " " + label);
        } else {
            System.out.println("except any " + label);
        }
    }

    public void debugStatement(String label) throws ParseException {
        System.out.println(label);
        this.code.debug();
    }
}
