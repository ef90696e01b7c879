/*
 * Holds a sequence of expressions appended through add and generates or prints them one after
 * another in insertion order, with no instruction of its own between or after them.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;
import java.util.List;

public class BlockExpression implements Expression {

	public List<Expression> expressions = new ArrayList<>();

	/**
	 * The order of calls to add is the order of generation.
	 */
	public void add(Expression st) {
		expressions.add(st);
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		for (Expression expression : expressions) {
			expression.generate();
		}
	}

	@Override
	public void debug() throws ParseException {

		for (Expression expression : expressions) {
			expression.debug();
		}
	}
}
