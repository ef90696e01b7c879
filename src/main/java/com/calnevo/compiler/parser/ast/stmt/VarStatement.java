/*
 * Declares a variable of one of three kinds and optionally gives it a first value. A local is
 * registered in Locals under a new slot and set with a local store. A global becomes a static
 * field whose initialiser goes into the init code. A field becomes an instance field whose
 * initialiser goes into the constructor. debug prints a text form of the same stores.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Locals;
import com.calnevo.compiler.parser.Operator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Access;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class VarStatement implements Statement {
    /**
     * Values for type. generate treats any value other than LOCAL or GLOBAL like FIELD, while
     * debug skips it.
     */
    public final static int LOCAL = 0;
    public final static int GLOBAL = 1;
    public final static int FIELD = 2;

    public final int type;
    public final Token name;
    /**
     * Null means no initialiser, so only the declaration is made.
     */
    public Expression assignExpr;
    /**
     * GLOBAL and FIELD call init on this, so they need it. Of the constructors, only the
     * four-argument one sets it.
     */
    public Access accessName;

    private boolean isaccess = false;

    public VarStatement(Token name, int type) {
        this.name = name;
        this.type = type;

        assignExpr = null;
    }

    public VarStatement(Access access, Token name, int type, Expression assignExpr) {
        this.accessName = access;
        this.name = name;
        this.type = type;
        this.assignExpr = assignExpr;

        isaccess = true;
    }

    public VarStatement(Token name, int type, Expression assignExpr) {
        this.name = name;
        this.type = type;
        this.assignExpr = assignExpr;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
        visitor.visit(this);
    }

    @Override
    public void debug() throws ParseException{
        if (type == GLOBAL) {
            accessName.init();
            if (assignExpr != null) {
                assignExpr.debug();
                System.out.println("set_fld " + accessName.getString() + accessName.getFieldID(name));
            }
        } else if (type == LOCAL) {
            // Locals is cleared per function, so a name is rejected if it is already used anywhere
            // earlier in the same function, parameters included.
            if (Locals.exists(name.getText()))
                throw new ParseException(name, "Variable \"" + name.getText() + "\" already defined.");

            Locals.add(name.getText());
            int id = Locals.get(name.getText());

            if (assignExpr != null) {
                assignExpr.debug();
                System.out.println("set_loc " + id);
            }
        } else if (type == FIELD) {
            accessName.init();
            if (assignExpr != null) {
                assignExpr.debug();
                System.out.println("i_fld_set " + accessName.getFieldID(name));
            }
        }
    }

    @Override
    public void generate() throws ParseException {
        if (type == GLOBAL) {
            accessName.init();

            CodeGenerator.field(name.getText());

            if (assignExpr != null) {
                // Initialiser code goes into the init output, and setCurrent then switches back.
                CodeGenerator.setInit();

                assignExpr.generate();
                CodeGenerator.fld_set(Operator.SET.getInstruction(), accessName.getNID(), accessName.getCID(), accessName.getFieldID(name));

                CodeGenerator.setCurrent();
            }
        } else if (type == LOCAL) {
            if (Locals.exists(name.getText()))
                throw new ParseException(name, "Variable \"" + name.getText() + "\" already defined.");

            Locals.add(name.getText());
            int id = Locals.get(name.getText());

            if (assignExpr != null) {
                assignExpr.generate();
                CodeGenerator.loc_set(Operator.SET.getInstruction(), id);
            }
        } else {
            accessName.init();

            CodeGenerator.field(name.getText());

            if (assignExpr != null) {
                // The initialiser goes into the constructor instead and is stored by field id
                // alone.
                CodeGenerator.setConstructor();

                assignExpr.generate();
                CodeGenerator.i_fld_set(Operator.SET.getInstruction(), accessName.getFieldID(name));

                CodeGenerator.setCurrent();
            }
        }
    }

    @Override
    public String toString() {

        // Gives, for example, "x = " followed by the expression text, or just "x".
        return assignExpr != null ? (name.getText() + " = " + assignExpr.toString()) : name.getText();
    }
}
