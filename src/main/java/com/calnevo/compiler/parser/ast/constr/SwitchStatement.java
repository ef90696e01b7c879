/*
 * Multi-way branch: the switched value is evaluated once and kept while each case value is tested
 * through case_inst. Case bodies are then laid out in list order behind their labels, and all
 * paths meet at "2", where the value is popped. It calls newLoop like the loop nodes, and its exit
 * carries the same "2" suffix that BreakStatement jumps to.
 */
package com.calnevo.compiler.parser.ast.constr;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.ast.CaseBlock;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.common.Instructions;
import com.calnevo.core.exceptions.ParseException;

import java.util.List;

public class SwitchStatement implements Statement {
    public final Expression expression;
    public final List<CaseBlock> cases;

    public SwitchStatement(Expression expression, List<CaseBlock> cases) {
        this.expression = expression;
        this.cases = cases;
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {
    }

    @Override
    public void generate() throws ParseException {
        // Evaluated once, before the dispatch; every case test works against this value.
        expression.generate();
        Stream.index++;
        String loop = Stream.newLoop();
        // First pass, the dispatch. Example: with loop label L and cases [1, default, 3], it emits
        // tests to L1.0 and L1.2 and a default to Ldef. Indexes come from list position, so the
        // default leaves index 1 unused.
        for (int i = 0; i < cases.size(); i++) {
            CaseBlock caseBlock = cases.get(i);
            if (caseBlock.expression != null) {
                caseBlock.expression.generate();
                CodeGenerator.case_inst(loop + "1." + i);
            } else CodeGenerator.default_inst(loop + "def");
        }
        // Reached when neither case_inst nor default_inst branched away, and skips every body.
        CodeGenerator.jump(loop + "2");
        // Second pass marks each body in the same order as the first. No jump follows a body, so
        // control falls into the next one unless the body itself jumps, for example by a break to
        // "2".
        for (int i = 0; i < cases.size(); i++) {
            CaseBlock caseBlock = cases.get(i);
            if (caseBlock.expression != null) {
                CodeGenerator.mark(loop + "1." + i);
                caseBlock.statements.generate();
            } else {
                CodeGenerator.mark(loop + "def");
                caseBlock.statements.generate();
            }
        }
        CodeGenerator.mark(loop + "2");
        // pop the switched value
        CodeGenerator.opcode(Instructions.POP);

        Stream.index--;
        if (Stream.index == 0) Stream.merge++;
    }

    @Override
    public void debug() throws ParseException {
        // debug prints the same layout, but shows the default as a plain goto.
        expression.debug();
        Stream.index++;
        String loop = Stream.newLoop();
        for (int i = 0; i < cases.size(); i++) {
            CaseBlock caseBlock = cases.get(i);
            if (caseBlock.expression != null) {
                caseBlock.expression.debug();
                System.out.println("case " + loop + "1." + i);
            } else System.out.println("goto " + loop + "def");
        }
        System.out.println("goto " + loop + "2");
        for (int i = 0; i < cases.size(); i++) {
            CaseBlock caseBlock = cases.get(i);
            if (caseBlock.expression != null) {
                System.out.println("; case statements " + i);
                System.out.println(loop + "1." + i);
                caseBlock.statements.debug();
            } else {
                System.out.println(loop + "def");
                caseBlock.statements.debug();
            }
        }
        System.out.println(loop + "2");
        System.out.println("pop");

        Stream.index--;
        if (Stream.index == 0) Stream.merge++;
    }
}
