/*
 * Try statement in which try_op names the handler entry "except", the body follows, and a normal
 * finish jumps to "out_except". At "except", each ExceptBlock in list order emits a test targeting
 * label plus its index; if none branches away, exception and trow throw again. The handler bodies
 * follow at those labels, each ending with a jump to "out_except".
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

import java.util.List;

public class TryExceptStatement implements Statement {
    final Statement tryStatement;
    final List<ExceptBlock> excepts;

    public TryExceptStatement(Statement tryStatement, List<ExceptBlock> excepts) {
        this.tryStatement = tryStatement;
        this.excepts = excepts;
    }

    @Override
    public void debug() throws ParseException {
        Stream.label++;
        String label = Stream.label();
        System.out.println("try " + label + "except");
        tryStatement.debug();
        System.out.println("goto " + label + "out_except");
        System.out.println(label + "except");
        int i = 0;
        for (ExceptBlock except : excepts) {
            except.debugExcept(label + i);
            i++;
        }
        System.out.println("exception");
        System.out.println("throw");
        i = 0;
        for (ExceptBlock except : excepts) {
            except.debugStatement(label + i);
            System.out.println("jump" + label + "out_except");
            i++;
        }
        System.out.println(label + "out_except");
    }

    @Override
    public void generate() throws ParseException {
        Stream.label++;
        String label = Stream.label();
        // Example: if label() returns L, the entry is Lexcept, two handlers get L0 and L1, and
        // both end at Lout_except.
        CodeGenerator.try_op(label + "except");
        tryStatement.generate();
        // A body that completes normally skips the handlers.
        CodeGenerator.jump(label + "out_except");
        CodeGenerator.mark(label + "except");
        int i = 0;
        for (ExceptBlock except : excepts) {
            except.generateExcept(label + i);
            i++;
        }
        // Reached only when no except test branched, so CodeGenerator.exception is followed by
        // trow to throw again.
        CodeGenerator.exception();
        CodeGenerator.trow();
        i = 0;
        // Bodies reuse the indexes of the tests above, so both loops must walk excepts in the same
        // order.
        for (ExceptBlock except : excepts) {
            except.generateStatement(label + i);
            CodeGenerator.jump(label + "out_except");
            i++;
        }
        CodeGenerator.mark(label + "out_except");
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }
}
