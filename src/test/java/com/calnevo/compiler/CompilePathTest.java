/*
 * Compiles small programs through the command-line helper in Image and checks the decoded
 * instructions. Most tests look at where jumps land: in initialisers, loops, switch, foreach,
 * break and continue. Others check precedence, literals, except, and how fields, methods and
 * module members are reached. compile fails at once when no image was written. jumps turns byte
 * targets into instruction indexes, so a test can state its control flow as one short string.
 */
package com.calnevo.compiler;

import com.calnevo.compiler.Image.Function;
import com.calnevo.compiler.Image.Ins;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Programs compiled from the command line, checked on their images.
 */
public class CompilePathTest {

    private static Image compile(String... sources) throws Exception {
        Image image = Image.compile(sources);
        // Image.output is the assertion message, so a failed compile shows the compiler's own
        // error.
        assertNotNull(Image.output, image);
        return image;
    }

    private static int offsetOf(Function f, String text) {
        // Gives the offset of the first instruction whose text starts with the given text, and
        // throws when there is none.
        return f.find(text).get(0).offset;
    }

    /** Each jump as "index>index of the instruction it lands on", the end counting as the last index plus one. */
    private static String jumps(Function f) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < f.code.size(); i++) {
            // A target of -1 marks an instruction that is not a jump.
            if (f.code.get(i).target >= 0) {
                int at = 0;
                // Searches for the instruction that starts at the target offset; "5>23" means
                // instruction 5 jumps to instruction 23.
                while (at < f.code.size() && f.code.get(at).offset != f.code.get(i).target) {
                    at++;
                }
                sb.append(i).append('>').append(at).append(' ');
            }
        }
        return sb.toString();
    }

    @Test
    public void globalInitialisersKeepTheirModuleAndJumps() throws Exception {
        Image image = compile("package a;\nclass C { function m() -> 1; }",
                "package b;\nmodule M {\n var g = 1;\n function f() -> g;\n}\n"
                        + "module N { var h = true ? 1 : 2; }");
        assertEquals("f", image.module("M").functions.get(0).name);
        assertEquals(1, image.module("M").functions.size());
        // N's initialiser makes no function of its own; its code goes into init along with M's.
        assertEquals(0, image.module("N").functions.size());

        Function init = image.init;
        assertEquals("iload 1\nfld_set 68 1 0 0\ntrue\nifne\niload 1\njump\niload 2\nfld_set 68 1 1 0\n",
                init.listing().replaceAll(" @\\d+", ""));
        // The false branch of the conditional starts at "iload 2".
        assertEquals(offsetOf(init, "iload 2"), init.find("ifne").get(0).target);
        // Instruction 7 is the second fld_set, so both branches meet at the store of h.
        assertEquals(init.code.get(7).offset, init.find("jump").get(0).target);
    }

    @Test
    public void calculateGoesIntoInit() throws Exception {
        Image image = compile("calculate: 1 + 2 * 3");
        // mult comes before add: 2 * 3 is computed before it is added to 1.
        assertEquals("iload 1\niload 2\niload 3\nmult\nadd\n", image.init.listing());
        assertTrue(image.namespaces.isEmpty());
    }

    @Test
    public void loopsAfterASwitchHaveTheirOwnLabels() throws Exception {
        Function f = compile("package s;\nmodule M {\n function f(x) {\n"
                + "  switch (x) { case 1: writeln(1); break; default: writeln(2); }\n"
                + "  while (x < 3) { x += 1; }\n"
                + "  while (x < 6) { x += 2; }\n }\n}").function("M", "f");
        // There is one ifne for each while loop.
        List<Ins> exits = f.find("ifne");
        assertEquals(2, exits.size());
        for (Ins exit : exits) {
            assertTrue(exit.toString(), exit.target > exit.offset);
        }
        List<Ins> backs = f.find("jump");
        // A jump is one opcode byte and a four-byte target, so offset + 5 is the byte right after
        // the first loop's jump back. The first loop's exit lands there.
        assertEquals(exits.get(0).target, backs.get(backs.size() - 2).offset + 5);
        // The second loop jumps back to that same offset, so its test starts where the first loop
        // exits.
        assertEquals(exits.get(0).target, backs.get(backs.size() - 1).target);
    }

    @Test
    public void nestedForeachLoopsKeepTheirIterators() throws Exception {
        Function f = compile("package s;\nmodule M {\n function f(a) {\n"
                + "  foreach (var x : a) { foreach (var y : x) { writeln(y); } }\n }\n}").function("M", "f");
        List<String> stores = new java.util.ArrayList<>();
        for (int i = 0; i < f.code.size(); i++) {
            if (f.code.get(i).text.equals("iterator")) {
                // The instruction after iterator stores it; the two loops must store to different
                // places.
                stores.add(f.code.get(i + 1).text);
            }
        }
        assertEquals(2, stores.size());
        assertNotEquals(stores.get(0), stores.get(1));
        assertEquals(5, f.locals);
    }

    @Test
    public void hexLiteralsAreBase16() throws Exception {
        Image image = compile("calculate: 0xff + 0x10 + 0x100000000");
        // 0x100000000 is 4294967296, past the int range, so it goes to the long pool. 255 and 16
        // stay in the int pool.
        assertEquals(List.of(255, 16), image.ints);
        assertEquals(4294967296.0, image.longs.get(0), 0);
    }

    @Test
    public void exceptOfAProgramClass() throws Exception {
        Function f = compile("package e;\nclass Oops { }\nclass Other { }\n"
                + "module M { function f() { try { throw new Oops(); } except (e.Other) writeln(\"other\"); } }")
                .function("M", "f");
        // Other, declared second, shows as 1 here; Oops, declared first, gives 0 in the next test.
        assertEquals(1, f.find("except_class 0 1 @").size());
    }

    @Test
    public void exceptOfAProgramClassTakesABlock() throws Exception {
        Function f = compile("package e;\nclass Oops { }\n"
                + "module M { function f() {\n try { throw new Oops(); }\n"
                + " except (e.Oops) { writeln(\"oops\"); return 1; }\n except { return 2; }\n } }")
                .function("M", "f");
        assertEquals(1, f.find("except_class 0 0 @").size());
        assertEquals(1, f.find("except_any @").size());
    }

    @Test
    public void putOfOneElementIsAnArrayPut() throws Exception {
        Function f = compile("package p;\nmodule M { function f() { var l = [1]; l <- 5; } }").function("M", "f");
        assertTrue(f.listing(), f.listing().endsWith("iload 5\nloc_push 1\narray_put 1\n"));
    }

    @Test
    public void referenceToAMethodPushesTheMethod() throws Exception {
        Function r = compile("package k;\nclass K {\n function m() -> 1;\n function r() -> ::m;\n}").function("K", "r");
        assertEquals("i_meth_push 0\nret\n", r.listing());
    }

    @Test
    public void moduleMemberOfANamespaceInsideAClass() throws Exception {
        Function g = compile("package tools;\nmodule Util { function twice(x) -> x * 2; }\n"
                + "class P { function g(x) -> tools::Util.twice(x); }").function("P", "g");
        assertEquals("loc_push 1\ninv_fnc 0 0 0 1\nret\n", g.listing());
    }

    @Test
    public void stepsOfAFieldThroughThis() throws Exception {
        Image image = compile("package c;\nclass P {\n var x;\n"
                + " function bump() { ++this.x; this.x--; }\n function bare() { ++x; x--; }\n}");
        String bare = image.function("P", "bare").listing();
        // Both forms use the instructions with _ifl in their names, so steps through this.x
        // compile exactly like steps of a bare x.
        assertTrue(bare, bare.contains("_ifl"));
        assertEquals(bare, image.function("P", "bump").listing());
    }

    @Test
    public void siblingLoopsInsideALoopKeepTheirOwnLabels() throws Exception {
        Function f = compile("package t;\nmodule Main {\n function main() {\n  var i = 0;\n"
                + "  while (i < 3) {\n   while (i < 1) { i += 1; }\n   while (i < 2) { i += 1; }\n   i += 1;\n  }\n }\n}")
                .function("Main", "main");
        // outer test at 2, inner tests at 6 and 13; each exit lands past its own jump back
        assertEquals("5>23 9>13 12>6 16>20 19>13 22>2 ", jumps(f));
    }

    @Test
    public void breakAndContinueReachTheirLoop() throws Exception {
        Image image = compile("package t;\nmodule M {\n"
                + " function b(x) { while (x < 3) { try { break; } except { x = 1; } } writeln(x); }\n"
                + " function f() { for (var j = 0; j < 3; j += 1) { continue; } }\n"
                + " function d(k) { do { continue; } while (k < 3); }\n}");
        // break (5) inside try lands with the while's exit (3) past its jump back (13), and the
        // end of the try body (6) skips the handlers
        assertEquals("3>14 4>7 5>14 6>13 7>10 12>13 13>0 ", jumps(image.function("M", "b")));
        // continue in for runs the step (at 7), in do the test (at 1)
        assertEquals("5>10 6>7 9>2 ", jumps(image.function("M", "f")));
        assertEquals("0>1 4>0 ", jumps(image.function("M", "d")));
    }
}
