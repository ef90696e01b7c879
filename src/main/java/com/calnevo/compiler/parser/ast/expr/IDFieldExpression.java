/*
 * Pushes a field known only by its numeric id through i_fld_push.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class IDFieldExpression implements Expression {

	public final int id;

	public IDFieldExpression(final int id) {
		this.id = id;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {
		
		CodeGenerator.i_fld_push(id);
	}

	@Override
	public void debug() throws ParseException {
		
		// Prints the id in decimal, e.g. id_fld_push 3 for id 3.
		System.out.println("id_fld_push " + id);
	}
}
