/*
 * Emits postfix code for a binary operation: the left operand, then the right, then the operator's
 * instruction, so nested nodes keep left-to-right evaluation.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.Operator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class BinaryExpression implements Expression {

	public Expression expr1;

	public Expression expr2;

	public Operator operation;

	public BinaryExpression(final Operator operation, final Expression expr1, final Expression expr2) {
		this.operation = operation;
		this.expr1 = expr1;
		this.expr2 = expr2;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		expr1.generate();
		expr2.generate();
		// The operator maps to a VM instruction through getInstruction, while debug and toString
		// use its getCode text.
		CodeGenerator.opcode(operation.getInstruction());

	}

	@Override
	public void debug() throws ParseException {

		expr1.debug();
		expr2.debug();
		System.out.println(operation.getCode());
	}

	@Override
	public String toString() {
		// getCode sits between the operands with no spacing or brackets, so nested nodes lose
		// their grouping in this string.
		return expr1.toString() + operation.getCode() + expr2.toString();
	}
}
