/*
 * Builds an array or list from a list of expressions, each generated in order before one closing
 * instruction. When isNew is set, the count picks the instruction: none gives newlist, one gives
 * newarr, more gives newnarr with the count; otherwise arg_arr gathers that many values.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.List;

public class ArrayExpression implements Expression {
	
	/**
	 * Chooses between allocating by the listed sizes and building from the listed values.
	 */
	private final boolean isNew;

	public final List<Expression> sizes;

	public ArrayExpression(final List<Expression> expressions, final boolean isNew) {
		this.sizes = expressions;

		this.isNew = isNew;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		final int size = sizes.size();
		
		for (Expression expr : sizes) {
			expr.generate();
		}

		if (isNew) {
			// For example, two size expressions give a count of 2 and emit newnarr 2 after both
			// are pushed.
			if (size == 0) {
				CodeGenerator.newlist();
			} else if (size == 1) {
				CodeGenerator.newarr();
			} else if (size > 1) {
				CodeGenerator.newnarr(size);
			}
		} else {
			// Here the list holds element values, so an empty list emits arg_arr 0.
			CodeGenerator.arg_arr(size);
		}
		
	}

	@Override
	public void debug() throws ParseException {

		final int size = sizes.size();
		
		for (Expression expr : sizes) {
			expr.debug();
		}


		if (isNew) {
			if (size == 0) {
				System.out.println("list");
			} else if (size == 1) {
				System.out.println("array");
			} else if (size > 1) {
				System.out.println("narray " + size);
			}
		} else {
			System.out.println("arg_arr " + size);
		}
	}
}
