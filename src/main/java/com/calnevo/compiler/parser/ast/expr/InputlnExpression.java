/*
 * Generates each expression in order, then emits inputln with their count, so three expressions
 * give inputln 3 after all three values are pushed.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;

public class InputlnExpression implements Expression {

	/**
	 * Package-private and not final, so code in this package can replace the list before
	 * generation.
	 */
	ArrayList<Expression> expressions;

	public InputlnExpression(final ArrayList<Expression> arguments) {

		expressions = arguments;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {
	}

	@Override
	public void generate() throws ParseException {


		for (final Expression expression : expressions) {
			expression.generate();
		}

		// The count is read at generation time, so it always matches the number of expressions
		// just generated.
		CodeGenerator.inputln(expressions.size());
		
	}

	@Override
	public void debug() throws ParseException {
		for (final Expression expression : expressions) {
			expression.debug();
		}
		System.out.println("inputln " + expressions.size());
	}
}
