/*
 * Creates an object either from a library class, named by library and class id, or from a class
 * reached through Access. Arguments are generated first in order, then newlbcl or newclass takes
 * their count; a null access selects the library form, so the chosen constructor fixes which path
 * runs.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Access;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;

public class NewClassExpression implements Expression {

	public final String library;

	public final int classID;

	public final ArrayList<Expression> args;

	private final Access access;

	public NewClassExpression(final String library, final int classID, final ArrayList<Expression> args) {
		this.library = library;
		this.classID = classID;
		this.args = args;

		// A null access is what generate tests to take the library path.
		this.access = null;
	}

	public NewClassExpression(final Access access, final ArrayList<Expression> args) {

		this.library = null;
		// In this form the library fields hold null and -1 and are not read by generate.
		this.classID = -1;
		this.args = args;
		this.access = access;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		for (final Expression arg : args) {
			arg.generate();
		}

		if (access == null) {
			CodeGenerator.newlbcl(library, classID, args.size());
		} else {
			// access.init() is called before the namespace and container ids are read; debug does
			// not call it.
			access.init();
			CodeGenerator.newclass(access.getNID(), access.getCID(), args.size());
		}
	}

	@Override
	public void debug() throws ParseException {

		// Debug lists the arguments first to last, as generate pushes them.
		for (final Expression arg : args) {
			arg.debug();
		}

		if (access == null) {
			System.out.println("newlibclass " + library + " " + classID + " " + args.size());
		} else {

			System.out.println("newclass " + access.getString() + " " + args.size());
		}

	}


}
