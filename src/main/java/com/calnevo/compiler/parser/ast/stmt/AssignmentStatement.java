/*
 * Compiles an assignment by resolving its target and picking the store that fits it: a local slot,
 * a static field, a field read off an object, an array element or a field by id. debug prints a
 * text form of the code and generate emits it through CodeGenerator. Both first unwrap the
 * unresolved name and id wrappers, then evaluate the value before any target operands. A target of
 * any other kind raises a ParseException at the operator token.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Operator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.ast.expr.ArrayAccessExpression;
import com.calnevo.compiler.parser.ast.expr.FieldAccessExpression;
import com.calnevo.compiler.parser.ast.expr.FieldExpression;
import com.calnevo.compiler.parser.ast.expr.IDFieldExpression;
import com.calnevo.compiler.parser.ast.expr.LocalExpression;
import com.calnevo.compiler.parser.ast.expr.UnknownIDExpression;
import com.calnevo.compiler.parser.ast.expr.UnknownNameExpression;
import com.calnevo.core.exceptions.ParseException;

public class AssignmentStatement implements Statement {
    /**
     * Not final because debug and generate replace an unresolved wrapper with the expression it
     * stands for. The replacement is kept, so a later call starts from the resolved target.
     */
    public Expression targetExpr;
    public final Expression value;
    /**
     * Supplies both the prefix of each debug line and the instruction passed to each store.
     */
    public final Operator op;
    /**
     * The assignment operator, where an error about the target is reported.
     */
    final Token sign;

    public AssignmentStatement(Operator op, Expression targetExpr, Expression value, Token sign) {
        this.targetExpr = targetExpr;
        this.value = value;
        this.op = op;
        this.sign = sign;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {

    }

    @Override
    public void debug() throws ParseException {
        // If the name wrapper's expression is itself an id wrapper, the next check unwraps that
        // too, so this order matters.
        if (targetExpr instanceof UnknownNameExpression)
            targetExpr = ((UnknownNameExpression) this.targetExpr).getExpression();
        if (targetExpr instanceof UnknownIDExpression)
            targetExpr = ((UnknownIDExpression) this.targetExpr).getExpression();

        if (targetExpr instanceof LocalExpression) {
            value.debug();
            System.out.println(op.getCode() + "_loc " + ((LocalExpression) this.targetExpr).localID);
            return;
        } else if (targetExpr instanceof FieldExpression) {
            FieldExpression field = (FieldExpression) targetExpr;
            value.debug();
            System.out.println(op.getCode() + "_fld " + field.getString());
            return;
        } else if( targetExpr instanceof FieldAccessExpression) {
            FieldAccessExpression field = (FieldAccessExpression) targetExpr;
            Expression target = field.expression;

            // The value is printed first, then the object whose field is set; the field is named
            // by its token.
            value.debug();
            target.debug();
            System.out.println(op.getCode() + "_obj_field " + field.name);
            return;
        } else if (targetExpr instanceof ArrayAccessExpression) {
            ArrayAccessExpression arr = (ArrayAccessExpression) targetExpr;
            Expression target = arr.expression;

            // Printed in the order value, array, index, matching the order generate emits them.
            value.debug();
            target.debug();
            arr.index.debug();
            System.out.println(op.getCode() + "_arr");
            return;
        } else if (targetExpr instanceof IDFieldExpression) {
            // This branch has no return, but nothing follows the chain, so the method ends here
            // anyway.
            value.debug();
            System.out.println("i_fld_" + op.getCode() + " " + ((IDFieldExpression) targetExpr).id);
        } else {
            throw new ParseException(sign, "Cannot assign to a non variable value");
        }
    }

    @Override
    public void generate() throws ParseException {
        if (targetExpr instanceof UnknownNameExpression)
            targetExpr = ((UnknownNameExpression) this.targetExpr).getExpression();
        if (targetExpr instanceof UnknownIDExpression)
            targetExpr = ((UnknownIDExpression) this.targetExpr).getExpression();

        if (targetExpr instanceof LocalExpression) {
            value.generate();

            CodeGenerator.loc_set(op.getInstruction(), ((LocalExpression) this.targetExpr).localID);
            return;
        } else if(targetExpr instanceof FieldExpression) {
            FieldExpression field = (FieldExpression) targetExpr;
            value.generate();

            // The static store is addressed by the namespace id and class id from the field's
            // access, plus the field id.
            CodeGenerator.fld_set(op.getInstruction(), field.access.getNID(), field.access.getCID(), field.id);
            return;
        } else if( targetExpr instanceof FieldAccessExpression) {
            FieldAccessExpression field = (FieldAccessExpression) targetExpr;
            Expression target = field.expression;

            // The value is emitted before the object, and the field is named by its token text.
            value.generate();
            target.generate();

            CodeGenerator.fldac_set(op.getInstruction(), field.name.getText());
            return;
        } else if (targetExpr instanceof ArrayAccessExpression) {
            ArrayAccessExpression arr = (ArrayAccessExpression) targetExpr;
            Expression target = arr.expression;

            // Emits value, then array, then index, in that order, ahead of the element store.
            value.generate();
            target.generate();
            arr.index.generate();

            CodeGenerator.arac_set(op.getInstruction());
            return;
        }
        // A separate if rather than an else-if, but every earlier branch returns, so this runs
        // only when none of them matched.
        if (targetExpr instanceof IDFieldExpression) {
            IDFieldExpression idfe = (IDFieldExpression) targetExpr;

            value.generate();

            CodeGenerator.i_fld_set(op.getInstruction(), idfe.id);
            return;
        }
        // A function, library member or other value cannot be assigned.
        throw new ParseException(sign, "Cannot assign to a non variable value");
    }
}
