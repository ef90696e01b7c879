/*
 * Stores values into an array or map. All value expressions are generated first, then the target,
 * then a single put instruction whose operand depends on the type code.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.List;

public class PutStatement implements Statement {
    public static final int ARRAY_PUT = 0;
    public static final int MAP_PUT = 1;
    private final int type;
    private final List<Expression> expressions;
    private final Expression targetExpr;

    public PutStatement(int type, Expression targetExpr, List<Expression> expressions) {
        this.type = type;
        this.targetExpr = targetExpr;
        this.expressions = expressions;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        for (Expression expression : expressions) {
            expression.generate();
        }
        targetExpr.generate();
        // ARRAY_PUT passes the number of expressions, one per element.
        if (type == ARRAY_PUT) CodeGenerator.array_put(expressions.size());
        // MAP_PUT passes half the count, reading the list as key and value pairs. Four expressions
        // give map_put 2, and integer division turns an odd count such as 5 into 2.
        if (type == MAP_PUT) CodeGenerator.map_put(expressions.size() / 2);
    }

    @Override
    public void debug() throws ParseException {
        for (Expression expression : expressions) {
            expression.debug();
        }
        targetExpr.debug();
        if (type == ARRAY_PUT) System.out.println("array_put " + expressions.size());
        if (type == MAP_PUT) System.out.println("map_put " + expressions.size() / 2);
    }
}
