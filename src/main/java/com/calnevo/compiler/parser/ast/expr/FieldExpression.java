/*
 * Pushes a field addressed by namespace, container and field number: generate takes the namespace
 * and container ids from Access and emits fld_push with the stored id, while debug prints the
 * namespace, container and id instead.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Access;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class FieldExpression implements Expression {

	public final Access access;
	public final Token field;
	/**
	 * Not final, so the field number can be reassigned after construction; generate reads the
	 * current value.
	 */
	public int id;


	public FieldExpression(final Access access, Token field, int id) {
		this.access = access;
		this.field = field;
		this.id = id;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		CodeGenerator.fld_push(access.getNID(), access.getCID(), id);
	}

	@Override
	public void debug() throws ParseException {

		System.out.println("fld_push " + getString());
	}

	/**
	 * Joins the namespace and container values with spaces and puts the id last.
	 */
	public String getString() throws ParseException {
		return access.getNamespace() + " " + access.getContainer() + " " + id;
	}
}
