/*
 * Resolves a name through an Access at code-generation time instead of at parse time.
 * getExpression initializes the access, tries the token as a field and then as a function, and
 * returns a node that addresses it by id. generate and debug resolve again on every call and
 * delegate to the result; debug also prints the resolved node first.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Access;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class UnknownIDExpression implements Expression {

    Access access;
    Token token;

    public UnknownIDExpression(Access access, Token token) {
        this.access = access;
        this.token = token;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {

    }

    @Override
    public void generate() throws ParseException {
        Expression expression = getExpression();
        expression.generate();
    }

    @Override
    public void debug() throws ParseException {
        Expression expression = getExpression();
        System.out.println("expression: " + expression);
        expression.debug();
    }

    public Expression getExpression() throws ParseException {
        // init is called before the lookups. Each lookup returns -1 when the name is absent.
        access.init();
        int id = access.getFieldID(token);
        // The field lookup comes first, so a name that is both a field and a function resolves as
        // the field.
        if (id != -1) {
            return new IDFieldExpression(id);
        }
        id = access.getFunctionID(token);
        if (id != -1) {
            return new IDFunctionExpression(id);
        }
        // Reached only when both lookups return -1; the message names the class and the missing
        // member.
        throw new ParseException(token, "class " + access.getString() + " has't field or function " + token.getText());
    }
}
