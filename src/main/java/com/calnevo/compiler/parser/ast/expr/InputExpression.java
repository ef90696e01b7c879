/*
 * Generates each expression in order, then emits input with their count, so two expressions give
 * input 2 after both values are pushed.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;

public class InputExpression implements Expression {


	/**
	 * The list is held by reference, so changes the caller makes after construction reach the
	 * generated code.
	 */
	final ArrayList<Expression> expressions;

	public InputExpression(final ArrayList<Expression> expressions) {
		this.expressions = expressions;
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
		CodeGenerator.input(expressions.size());
		
	}

	@Override
	public void debug() throws ParseException {
		for (final Expression expression : expressions) {
			expression.debug();
		}
		System.out.println("input " + expressions.size());
	}
}
