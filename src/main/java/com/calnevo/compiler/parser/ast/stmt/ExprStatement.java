/*
 * Wraps an expression used as a statement. generate emits it and, for unary and thread expressions
 * only, adds a POP so their unused result does not stay on the stack. Other expression kinds get
 * no POP here.
 */
package com.calnevo.compiler.parser.ast.stmt;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.ast.expr.ThreadExpression;
import com.calnevo.compiler.parser.ast.expr.UnaryExpression;
import com.calnevo.core.common.Instructions;
import com.calnevo.core.exceptions.ParseException;

public class ExprStatement implements Statement {
    public final Expression expression;

    public ExprStatement(Expression expression) {
        this.expression = expression;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {

    }

    @Override
    public void debug() throws ParseException {
        this.expression.debug();
    }

    @Override
    public void generate() throws ParseException {
        // Must come before the POP, which removes the value this code leaves.
        expression.generate();
        // discard the unused result left on the stack
        if(expression instanceof UnaryExpression)
            CodeGenerator.opcode(Instructions.POP);
        if(expression instanceof ThreadExpression)
            CodeGenerator.opcode(Instructions.POP);
    }

    @Override
    public String toString() {
        // Shows only the expression text.
        return expression.toString();
    }
}
