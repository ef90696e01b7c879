/*
 * Compiles one source through MainProcess in debug mode and compares the printed listing with the
 * expected instructions. The listing helper initialises the libraries and captures System.out
 * while startDebug runs. It then appends the success flag, so a failed compile shows up in the
 * compared text.
 */
package com.calnevo.compiler.process;

import com.calnevo.core.libraries.Libraries;
import com.calnevo.core.utils.SystemConsole;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

/**
 * The listing of startDebug follows what generate emits.
 */
public class DebugListingTest {

    private static String listing(String source) {
        Libraries.init();
        MainProcess process = new MainProcess(new SystemConsole());
        process.addProcess(new FileProcess("d.cn", "", source));
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            process.startDebug();
        } finally {
            // System.out is restored even when startDebug throws, so later tests print to the real
            // console.
            System.setOut(old);
        }
        return bytes.toString() + "success " + process.isSuccess() + "\n";
    }

    @Test
    public void listsAProgram() {
        String source = "package d;\nmodule M {\n  var g = 1;\n  function f(a) {\n"
                + "    var t = a ? 1 : 2;\n    writeln(a, t);\n    var r = read(\"x\");\n    var s = readln();\n"
                + "    var p = new P(1, 2);\n    g = 3;\n    writeln(p.sum(4));\n    var q = ::p.sum;\n"
                + "    return ::f;\n  }\n  function v() { return; }\n}\n"
                + "class P {\n  var x;\n  constructor(a, b) { x = a; this.x = b; }\n  function sum(k) -> ::sum;\n}\n";
        // Locals are numbered from 1 in declaration order: parameter a is 1, then t, r, s, p and q
        // take 2 to 6. The ternary becomes ifnt and goto around two labels. writeln, read and new
        // carry their argument count.
        assertEquals("ipush 1\nset_fld d::M0\n"
                // ternary, println, read, readln
                + "put_loc 1\nifnt #lab_1_1\nipush 1\ngoto #lab_1_2\n#lab_1_1\nipush 2\n#lab_1_2\nset_loc 2\n"
                + "put_loc 1\nput_loc 2\nprintln 2\n"
                + "spush \"x\"\ninput 1\nset_loc 3\ninputln 0\nset_loc 4\n"
                // new class, module field store, call on an object, references, returns
                + "ipush 1\nipush 2\nnewclass d::P 2\nset_loc 5\n"
                + "ipush 3\nset_fld d M 0\n"
                + "ipush 4\nput_loc 5\ninv_obj sum 1\nprintln 1\n"
                + "put_loc 5\nmeth_acc sum\nset_loc 6\n"
                + "fnc_push d M 0\nret\n"
                + "vret\n"
                // class: method reference, stores to its own field
                + "i_meth_push 0\nret\n"
                + "put_loc 1\ni_fld_set 0\nput_loc 2\ni_fld_set 0\n"
                + "success true\n", listing(source));
    }

    @Test
    public void listsACalculation() {
        // Operands come out in postfix order, so 2 * 3 is multiplied before the addition.
        assertEquals("ipush 1\nipush 2\nipush 3\nmult\nadd\nsuccess true\n", listing("calculate: 1 + 2 * 3"));
    }
}
