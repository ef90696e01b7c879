/*
 * Turns an integer literal, decimal or hex, into ipush or lpush. The constructor parses the token
 * once to decide whether the value fits in an int; generate parses it again and emits lpush for
 * out-of-range values and ipush otherwise, while debug prints the decimal value under the matching
 * name.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.TokenType;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class IntegerExpression implements Expression {

	final boolean isLong;
	final Token value;

	public IntegerExpression(final Token value) {
		this.value = value;
		// Parsing here means text Long.parseLong rejects, including values beyond the long range,
		// throws NumberFormatException at construction.
		final long l = getLong();
		isLong = (l < Integer.MIN_VALUE) || (l > Integer.MAX_VALUE);
	}

	@Override
	public void accept(final Visitor visitor) {

	}

	@Override
	public void generate() throws ParseException {

		// getInt is reached only for values in int range, e.g. 2147483648 goes to lpush while
		// 2147483647 goes to ipush.
		if (isLong) {
			CodeGenerator.lpush(getLong());
		} else {
			CodeGenerator.ipush(getInt());
		}
	}

	@Override
	public void debug() {

		if (isLong) {
			System.out.println("lpush " + getValue());
		} else {
			System.out.println("ipush " + getValue());
		}
	}

	@Override
	public String toString() {
		return value.getText();
	}

	private long getLong() {

		long number;

		if (value.getType() == TokenType.HEX_NUMBER) {
			// The hex text is parsed base 16 as it stands, e.g. FF gives 255 and 80000000 gives
			// 2147483648, which is past Integer.MAX_VALUE and so uses lpush.
			number = Long.parseLong(value.getText(), 16);
		} else {
			number = Long.parseLong(value.getText());
		}

		return number;
	}

	private int getInt() {

		// The narrowing cast keeps the low 32 bits, which within int range is the value itself.
		return (int) getLong();

	}

	private String getValue() {

		String number;

		// Debug shows hex literals converted to decimal, while decimal text is printed unchanged.
		if (value.getType() == TokenType.HEX_NUMBER) {
			number = Long.toString(Long.parseLong(value.getText(), 16));
		} else {
			number = value.getText();
		}

		return number;
	}
}
