/*
 * Turns a floating-point literal token into an fpush of its double value.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class FloatExpression implements Expression {

	final Token value;

	public FloatExpression(final Token value) {
		this.value = value;
	}

	@Override
	public void accept(final Visitor visitor) {

	}

	@Override
	public void generate() throws ParseException {

		// The text is parsed on every generate call, so text Double.parseDouble rejects throws
		// NumberFormatException here, not at construction.
		CodeGenerator.fpush(Double.parseDouble(value.getText()));
	}

	@Override
	public void debug() {

		System.out.println("fpush " + value.getText());
	}

	@Override
	public String toString() {
		return value.getText();
	}

}
