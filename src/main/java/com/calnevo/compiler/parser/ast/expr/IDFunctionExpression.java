/*
 * Holds a method id that FunctionChainExpression reads to emit i_meth_inv; the constructor is
 * package-private, so only classes in this package create one.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class IDFunctionExpression implements Expression {

	final int id;

	IDFunctionExpression(final int id) {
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
		
		// Prints the call as if it took zero arguments.
		System.out.println("i_meth_inv " + id +" 0");
	}
}
