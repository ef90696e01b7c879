/*
 * Turns a boolean literal token into a zpush instruction carrying true or false.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.TokenType;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class BooleanExpression implements Expression {

	final Token value;

	public BooleanExpression(final Token value) {
		this.value = value;
	}

	@Override
	public void accept(final Visitor visitor) {

	}

	@Override
	public void generate() throws ParseException {

		CodeGenerator.zpush(getValue());
	}

	@Override
	public void debug() {

		// Debug prints the token type name rather than the boolean, e.g. TRUE for a true literal.
		System.out.println("zpush " + value.getType().name());
	}

	@Override
	public String toString() {
		return value.getText();
	}

	/**
	 * Any token type other than TRUE yields false.
	 */
	private boolean getValue() {

		return value.getType().equals(TokenType.TRUE);
	}

}
