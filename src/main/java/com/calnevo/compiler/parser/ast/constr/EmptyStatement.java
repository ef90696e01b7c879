/*
 * Statement whose debug, generate and accept emit nothing. It can fill any required Statement
 * slot, such as a ForStatement part that is always called, without producing code.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.core.exceptions.ParseException;

public class EmptyStatement implements Statement {

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
    }

    @Override
    public void debug() throws ParseException {
    }
}
