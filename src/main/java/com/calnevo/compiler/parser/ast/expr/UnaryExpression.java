/*
 * Compiles a unary operator. Every operator other than the four prefix and postfix increments and
 * decrements generates its operand and then emits the operator's own instruction. The increment
 * and decrement forms instead need a storage location. Their target is first resolved out of
 * unknown name and id nodes, then dispatched by kind to an instruction family for that location: a
 * local, a field reached through an Access, a member named through an object, an array element, or
 * a field of the current class by id. debug only prints the operand followed by the operator code.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Operator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class UnaryExpression implements Expression {
    /**
     * Public and not final, because generate overwrites it with the resolved node.
     */
    public Expression targetExpr;
    Operator operation;

    public UnaryExpression(Operator operation, Expression expr) {
        this.operation = operation;
        this.targetExpr = expr;
    }

    @Override
    public void debug() throws ParseException {
        targetExpr.debug();
        // debug prints the operand and the operator code for every operator, including increments,
        // without the storage dispatch used by generate.
        System.out.println(operation.getCode());
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {

    }

    @Override
    public String toString() {
        // The operator code always comes before the operand text, whichever form the operator is.
        return operation.getCode() + targetExpr.toString();
    }


    @Override
    public void generate() throws ParseException {
        // A negation, for example, takes this branch; ++x and x-- fall through to the location
        // handling below.
        if (!operation.equals(Operator.PR_INC)
                && !operation.equals(Operator.PR_DEC)
                && !operation.equals(Operator.PS_INC)
                && !operation.equals(Operator.PS_DEC)) {
            targetExpr.generate();
            CodeGenerator.opcode(operation.getInstruction());
            return;
        }
        // Unresolved names and IDs (such as this.x) are replaced by their resolved nodes, in that
        // order, so the storage kind below can be chosen.
        if (targetExpr instanceof UnknownNameExpression)
            targetExpr = ((UnknownNameExpression) targetExpr).getExpression();
        if (targetExpr instanceof UnknownIDExpression)
            targetExpr = ((UnknownIDExpression) targetExpr).getExpression();
        // Locals, fields, ID fields and array elements generate their current value before the
        // in-place instruction, which takes the location id as an operand. A target of any other
        // kind, such as a call, emits nothing.
        if (targetExpr instanceof LocalExpression) {
            targetExpr.generate();
            // The local slot id becomes the operand of the in-place instruction.
            int loc = ((LocalExpression) targetExpr).localID;
            if (operation.equals(Operator.PR_INC))
                CodeGenerator.pr_inc_loc(loc);
            else if (operation.equals(Operator.PR_DEC))
                CodeGenerator.pr_dec_loc(loc);
            else if (operation.equals(Operator.PS_INC))
                CodeGenerator.ps_inc_loc(loc);
            else if (operation.equals(Operator.PS_DEC))
                CodeGenerator.ps_dec_loc(loc);
        } else if (targetExpr instanceof FieldExpression) {
            targetExpr.generate();
            FieldExpression field = (FieldExpression) targetExpr;
            // A field reached through an Access is addressed by three operands: the access's NID
            // and CID and the field's id.
            int n = field.access.getNID();
            int m = field.access.getCID();
            int f = field.id;
            if (operation.equals(Operator.PR_INC))
                CodeGenerator.pr_inc_fld(n, m, f);
            else if (operation.equals(Operator.PR_DEC))
                CodeGenerator.pr_dec_fld(n, m, f);
            else if (operation.equals(Operator.PS_INC))
                CodeGenerator.ps_inc_fld(n, m, f);
            else if (operation.equals(Operator.PS_DEC))
                CodeGenerator.ps_dec_fld(n, m, f);
        } else if (targetExpr instanceof FieldAccessExpression) {
            FieldAccessExpression field = (FieldAccessExpression) targetExpr;
            // Only the owning object is generated here, not the member itself, because the
            // instruction names the member by its text.
            field.expression.generate();
            if (operation.equals(Operator.PR_INC))
                CodeGenerator.pr_inc_fac(field.name.getText());
            else if (operation.equals(Operator.PR_DEC))
                CodeGenerator.pr_dec_fac(field.name.getText());
            else if (operation.equals(Operator.PS_INC))
                CodeGenerator.ps_inc_fac(field.name.getText());
            else if (operation.equals(Operator.PS_DEC))
                CodeGenerator.ps_dec_fac(field.name.getText());
        } else if (targetExpr instanceof ArrayAccessExpression) {
            targetExpr.generate();
            ArrayAccessExpression access = (ArrayAccessExpression) targetExpr;
            // The array and index follow the element's current value, so the array instructions
            // take no id operand and get their location from these two values instead.
            access.expression.generate();
            access.index.generate();
            if (operation.equals(Operator.PR_INC))
                CodeGenerator.pr_inc_arac();
            else if (operation.equals(Operator.PR_DEC))
                CodeGenerator.pr_dec_arac();
            else if (operation.equals(Operator.PS_INC))
                CodeGenerator.ps_inc_arac();
            else if (operation.equals(Operator.PS_DEC))
                CodeGenerator.ps_dec_arac();
        } else if (targetExpr instanceof IDFieldExpression) {
            targetExpr.generate();
            IDFieldExpression field = (IDFieldExpression) targetExpr;
            // A field of the current class needs only its id as the operand.
            int n = field.id;
            if (operation.equals(Operator.PR_INC))
                CodeGenerator.pr_inc_ifl(n);
            else if (operation.equals(Operator.PR_DEC))
                CodeGenerator.pr_dec_ifl(n);
            else if (operation.equals(Operator.PS_INC))
                CodeGenerator.ps_inc_ifl(n);
            else if (operation.equals(Operator.PS_DEC))
                CodeGenerator.ps_dec_ifl(n);
        }
    }
}
