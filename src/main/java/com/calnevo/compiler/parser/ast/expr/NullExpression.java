/*
 * Pushes the null value through nulpush and prints null in debug.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class NullExpression implements Expression {

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		// No operands or fields, so every instance generates this same single instruction.
		CodeGenerator.nulpush();
	}

	@Override
	public void debug() throws ParseException {

		System.out.println("null");
	}
}
