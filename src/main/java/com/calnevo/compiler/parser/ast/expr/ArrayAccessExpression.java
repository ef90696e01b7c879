/*
 * Emits an indexed read: the array value is generated first, then the index, then arrac.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class ArrayAccessExpression implements Expression {

	public final Expression expression;

	public final Expression index;

	public ArrayAccessExpression(final Expression expression, final Expression index) {
		this.expression = expression;
		this.index = index;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		// The order of these two calls sets the operand order arrac receives, so swapping them
		// would reverse array and index.
		expression.generate();
		index.generate();
		CodeGenerator.arrac();

	}

	@Override
	public void debug() throws ParseException {

		expression.debug();
		index.debug();
		System.out.println("arr_access");
	}
}
