/*
 * Generates a pre-tested loop: a label ending in 1 comes before the condition, an ifne jump to the
 * label ending in 2 follows it, then the body, then a jump back to label 1, with label 2 placed
 * last. Both generate and debug use the shared Stream.index counter as nesting depth and bump
 * Stream.merge once the outermost loop closes.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

public class WhileStatement implements Statement {

	public final Expression condition;
	public final Statement block;

	public WhileStatement(Expression condition, Statement block) {
		this.condition = condition;
		this.block = block;
	}

	@Override
	public void accept(Visitor visitor) throws ParseException {

	}


	@Override
	public void generate() throws ParseException {


		// Depth goes up on entry and down on exit, so a loop nested in the body runs with an index
		// one higher than this one.
		Stream.index++;
		String loop = Stream.newLoop();

		CodeGenerator.mark(loop + "1");
		condition.generate();

		// The jump target is the end label, so reaching it skips the body and the jump back.
		CodeGenerator.ifne(loop + "2");
		block.generate();

		CodeGenerator.jump(loop + "1");
		CodeGenerator.mark(loop + "2");

		Stream.index--;
		// Only when the depth returns to 0, after an outermost loop, does Stream.merge grow; a
		// loop nested two deep adds nothing.
		if(Stream.index == 0){
			Stream.merge++;
		}
	}

	@Override
	public void debug() throws ParseException {

		Stream.index++;
		String loop = Stream.newLoop();

		System.out.println(loop + "1");
		condition.debug();
		System.out.println("ifnt " + loop +"2");
		block.debug();
		System.out.println("goto " + loop + "1");
		System.out.println(loop+ "2");

		Stream.index--;
		if(Stream.index == 0){
			Stream.merge++;
		}
	}
}
