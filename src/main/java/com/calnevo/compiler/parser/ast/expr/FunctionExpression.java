/*
 * Names a function by Access plus a member id. Its generate and debug emit nothing; callers
 * instead read getIndices or getString, or call codegen to emit fnc_push.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Access;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Indices;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class FunctionExpression implements Expression {

	private final Token token;

	public final Access access;

	public final int id;

	public FunctionExpression(final Access access, final Token token, int id) {
		this.access = access;
		this.token = token;
		this.id = id;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {


	}

	@Override
	public void debug() throws ParseException {


	}

	/**
	 * Emits fnc_push with the namespace and container ids from Access and the member id.
	 */
	public void codegen() throws ParseException {

		CodeGenerator.fnc_push(access.getNID(), access.getCID(), id);
	}

	public String getString() throws ParseException {
		// Uses the token text of namespace and container, unlike the numeric ids in getIndices.
		return access.getNamespace().getText() + " " + access.getContainer().getText() + " " + id;
	}

	/**
	 * Builds a fresh Indices on each call; FunctionChainExpression reads it to emit inv_fnc.
	 */
	public Indices getIndices() throws ParseException {
		return new Indices(access.getNID(), access.getCID(), id);
	}
}
