/*
 * Node for the current object: generate emits the single THIS opcode, debug prints "this", and the
 * node holds no state.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.common.Instructions;
import com.calnevo.core.exceptions.ParseException;

public class ThisExpression implements Expression {
    @Override
    public void accept(Visitor visitor) throws ParseException {

    }

    @Override
    public void generate() throws ParseException {
        CodeGenerator.opcode(Instructions.THIS);
    }

    @Override
    public void debug() throws ParseException {
        System.out.println("this");
    }
}
