/*
 * Compiles an expression that yields a link to a callable member rather than calling it. An
 * unresolved name is first replaced by its resolved node. The result then takes one of three
 * paths: a member reached through an object becomes a reference instruction naming the member by
 * text; a function found through an Access is pushed by the access's NID and CID plus its id; a
 * function of the current class is pushed by id alone. debug prints the same choice as text, and
 * any other target raises a ParseException at the sign token.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class ReferenceExpression implements Expression {
    public Expression expression;
    public Token sign;

    public ReferenceExpression(Token sign, Expression expression) {
        this.sign = sign;
        this.expression = expression;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {

    }

    @Override
    public void generate() throws ParseException {
        // The resolved node is stored back into the field, so later generate or debug calls see
        // the concrete kind and skip resolution.
        if (expression instanceof UnknownNameExpression) {
            expression = ((UnknownNameExpression) expression).getExpression();
        }
        if (expression instanceof FieldAccessExpression) {
            FieldAccessExpression access = (FieldAccessExpression) expression;
            // The owning object is generated before the reference instruction, which names the
            // member only by its text and so needs the object's value ahead of it.
            access.expression.generate();
            CodeGenerator.reference(access.name.getText());
        } else if (expression instanceof FunctionExpression) {
            FunctionExpression function = (FunctionExpression) expression;
            CodeGenerator.fnc_push(function.access.getNID(), function.access.getCID(), function.id);
        } else if (expression instanceof IDFunctionExpression) {
            IDFunctionExpression access = (IDFunctionExpression) expression;

            CodeGenerator.i_meth_push(access.id);
        } else {
            // A target such as a local or a literal reaches this branch, because it is neither an
            // object member nor a function.
            throw new ParseException(sign, "Cannot get function link at non object or non function value");
        }
    }

    @Override
    public void debug() throws ParseException {
        // Same unwrapping and dispatch as generate, so both paths accept and reject exactly the
        // same targets.
        if (expression instanceof UnknownNameExpression) {
            expression = ((UnknownNameExpression) expression).getExpression();
        }
        if (expression instanceof FieldAccessExpression) {
            FieldAccessExpression access = (FieldAccessExpression) expression;
            access.expression.debug();
            System.out.println("meth_acc " + access.name);
        } else if (expression instanceof FunctionExpression) {
            System.out.println("fnc_push " + ((FunctionExpression) expression).getString());
        } else if (expression instanceof IDFunctionExpression) {
            System.out.println("i_meth_push " + ((IDFunctionExpression) expression).id);
        } else {
            throw new ParseException(sign, "Cannot get function link at non object or non function value");
        }
    }
}
