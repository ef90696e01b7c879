/*
 * Generates a call: it first swaps an unresolved name or id wrapper for the expression it resolves
 * to, pushes every argument in order, then emits the call instruction that fits the callee's kind.
 * Library functions use invl_fnc, module functions inv_fnc with namespace, module and member
 * indices, methods named on an object inv_obj after generating that object, id methods i_meth_inv,
 * and any other callee is generated and invoked through inv_chn. debug mirrors the same dispatch
 * with printed names.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Indices;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.List;

public class FunctionChainExpression implements Expression {

	public Expression expression;

	public final List<Expression> arguments;

	public FunctionChainExpression(final Expression expression, final List<Expression> arguments) {
		this.expression = expression;
		this.arguments = arguments;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		// The resolved node is written back into expression, so later calls see it; since the id
		// check follows the name check, a name wrapper that yields an id wrapper is unwrapped by
		// both.
		if (expression instanceof UnknownNameExpression) {
			expression = ((UnknownNameExpression) expression).getExpression();
		}

		if (expression instanceof UnknownIDExpression) {
			expression = ((UnknownIDExpression) expression).getExpression();
		}

		// Arguments are pushed before any callee code for every kind, and each call instruction
		// receives arguments.size() as its count.
		for (final Expression argument : arguments) {
			argument.generate();
		}

		if (expression instanceof LibraryAccessExpression) {

			final LibraryAccessExpression lib = (LibraryAccessExpression) expression;
			// A library entry whose type is FIELD gets no call instruction here, leaving only the
			// pushed arguments.
			if (lib.type == LibraryAccessExpression.FUNC) {
				CodeGenerator.invl_fnc(lib.lib, lib.id, arguments.size());
			}

		} else if (expression instanceof FunctionExpression) {
			final FunctionExpression func = (FunctionExpression) expression;
			Indices idc = func.getIndices();
			// Namespace, module and member come from the function's Access ids and member id
			// through getIndices.
			CodeGenerator.inv_fnc(idc.namespace, idc.module, idc.member, arguments.size());
		} else if (expression instanceof FieldAccessExpression) {
			final FieldAccessExpression func = (FieldAccessExpression) expression;
			// The receiver object is generated after the arguments, and the field name is passed
			// as the method name.
			func.expression.generate();
			CodeGenerator.inv_obj(func.name.getText(), arguments.size());
		} else if (expression instanceof IDFunctionExpression) {
			
			final IDFunctionExpression func = (IDFunctionExpression) expression;
			CodeGenerator.i_meth_inv(func.id, arguments.size());
		} else {

			// Any other callee, for example one that is itself a FunctionChainExpression, is
			// generated as a value after the arguments and invoked by inv_chn with the argument
			// count.
			expression.generate();
			CodeGenerator.inv_chn(arguments.size());
		}
		
	}

	@Override
	public void debug() throws ParseException {

		// debug performs the same unwrapping and writes back too, so whichever method runs first
		// leaves expression resolved for the other.
		if (expression instanceof UnknownNameExpression) {
			expression = ((UnknownNameExpression) expression).getExpression();
		}

		if (expression instanceof UnknownIDExpression) {
			expression = ((UnknownIDExpression) expression).getExpression();
		}

		for (final Expression e : arguments) {
			e.debug();
		}

		if (expression instanceof LibraryAccessExpression) {

			final LibraryAccessExpression lib = (LibraryAccessExpression) expression;
			if (lib.type == LibraryAccessExpression.FUNC) {
				System.out.println("inv_libfunc " + lib.getString() + " " + arguments.size());
			}

		} else if (expression instanceof FunctionExpression) {
			final FunctionExpression func = (FunctionExpression) expression;
			System.out.println("inv_func " + func.getString() + " " + arguments.size());
		} else if (expression instanceof FieldAccessExpression) {
			final FieldAccessExpression func = (FieldAccessExpression) expression;
			func.expression.debug();
			System.out.println("inv_obj " + func.name.getText() + " " + arguments.size());
		} else if (expression instanceof IDFunctionExpression) {
			
			final IDFunctionExpression func = (IDFunctionExpression) expression;
			System.out.println("i_meth_inv " + func.id + " " + arguments.size());
		} else {
			expression.debug();
			System.out.println("inv_chain " +arguments.size());	
		}
	}
}
