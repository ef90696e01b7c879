/*
 * Pushes the local variable slot localID with loc_push; debug prints it under the name put_loc.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class LocalExpression implements Expression {

	/**
	 * Slot number passed unchanged to loc_push.
	 */
	public final int localID;

	public LocalExpression(final int localID) {
		this.localID = localID;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		CodeGenerator.loc_push(localID);
	}

	@Override
	public void debug() throws ParseException {

		System.out.println("put_loc " + localID);
	}
}
