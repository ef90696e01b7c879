/*
 * Reads a named field from another expression's value: the target is generated first, then fldac
 * takes the field name from the token text.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class FieldAccessExpression implements Expression {

	public final Token name;

	public final Expression expression;

	public FieldAccessExpression(final Expression expression, final Token field) {
		this.expression = expression;
		this.name = field;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		expression.generate();
		CodeGenerator.fldac(name.getText());

	}

	@Override
	public void debug() throws ParseException {

		expression.debug();
		// The Token itself is concatenated, so the printed text comes from its toString rather
		// than getText as in generate.
		System.out.println("fld_access " + name);

	}
}
