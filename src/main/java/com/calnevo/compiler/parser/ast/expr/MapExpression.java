/*
 * Generates a map: with no element list it emits newmap, otherwise it generates every element in
 * order and emits arg_map with half the element count, reading the list as key and value pairs.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

import java.util.ArrayList;

public class MapExpression implements Expression {

	public ArrayList<Expression> elements;

	public MapExpression(final ArrayList<Expression> elements) {

		this.elements = elements;
	}

	public MapExpression() {


		// A null list is what generate tests to choose newmap over arg_map.
		this.elements = null;
	}

	@Override
	public void accept(final Visitor visitor) throws ParseException {

	}

	@Override
	public void generate() throws ParseException {

		if (elements == null) {
			CodeGenerator.newmap();
		} else {
			for (final Expression expression : elements) {
				expression.generate();
			}

			// Integer division gives the pair count, e.g. six elements give arg_map 3.
			CodeGenerator.arg_map(elements.size() / 2);
		}
	}

	@Override
	public void debug() throws ParseException {

		System.out.println("map");
	}
}
