/*
 * Refers to a library member by library name, id and a type code: FIELD pushes it with lfl_push,
 * FUNC invokes it with zero arguments through invl_fnc. FunctionChainExpression reads the same
 * fields to call it with arguments.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class LibraryAccessExpression implements Expression {

	public static final int FIELD = 0;
	public static final int FUNC = 1;

	final String lib;
	final int id, type;

	public LibraryAccessExpression(final String lib, final int id, final int type) {
		this.lib = lib;
		this.id = id;
		this.type = type;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		// A type value other than 0 or 1 emits nothing.
		if (type == FIELD) {
			CodeGenerator.lfl_push(lib, id);
		} else if (type == FUNC) {
			CodeGenerator.invl_fnc(lib, id, 0);
		}
	}

	@Override
	public void debug() throws ParseException {

		// Debug prints lfldpush whatever the type.
		System.out.println("lfldpush " + lib + " " + id);
	}

	public String getString() {
		return lib + " " + id;
	}
}
