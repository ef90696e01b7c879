/*
 * Runs the compiler through MainApp's main, as from the command line, and checks what it prints
 * and the image it writes. The cases are an example program, no arguments, compile errors and bad
 * -out arguments.
 */
package com.calnevo.compiler;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CommandLineTest {

    @Test
    public void compilesTheExample() throws Exception {
        File out = File.createTempFile("hello", ".bin");
        // The empty file is deleted so that only the compiler can create a file at that path.
        out.delete();
        Image.run("examples/hello.cn", "-out", out.getPath());
        Image image = Image.read(Files.readAllBytes(out.toPath()));

        // pools in the order the generator meets the values
        assertEquals(List.of(3, 0, 1, 2, 5), image.ints);
        assertEquals(List.of("<init>", "hello", "Main", "count", "main", "Hello, world "), image.strings.subList(0, 6));
        assertEquals("iload 3\nfld_set 68 0 0 0\n", image.init.listing());
        assertEquals(List.of("count"), image.module("Main").fields);
        assertEquals(List.of("x", "y"), image.clazz("Point").fields);
        assertEquals("i_fld_push 0\ni_fld_push 1\nadd\nret\n", image.function("Point", "sum").listing());
        assertTrue(image.function("Main", "main").listing().contains("iload 2\niload 5\nnewclass 0 0 2\n"));
    }

    @Test
    public void versionWithoutArguments() {
        assertEquals("Calnevo Source Compiler v 0.0.1", Image.run().trim());
    }

    /**
     * The test fails if the three compiles together take over ten seconds.
     */
    @Test(timeout = 10000)
    public void compileErrorsPrintTheirMessageAndWriteNoImage() throws Exception {
        assertNull(Image.compile("package demo;\nmodule M {\n  function f() {\n    var x = ;\n  }\n}\n"));
        // 4:13 is row 4, column 13: the ';' after "var x = " on the fourth line.
        assertEquals("Unknown expression: ;\n\tat demo::M.f(4:13)", Image.output.trim());

        assertNull(Image.compile("package demo;\nmodule M {\n  function f() {\n    goto nowhere;\n  }\n}\n"));
        assertEquals("Mark not found: nowhere", Image.output.trim());

        assertNull(Image.compile("package demo;\nmodule M {\n  function f(x) {\n    switch (x) { x = 1; case 1: }\n  }\n}\n"));
        // 4:18 is the 'x' that starts "x = 1;", where case is awaited inside the switch.
        assertEquals("Found <WORD>, but wait case\n\tat demo::M.f(4:18)", Image.output.trim());
    }

    @Test
    public void outProblemsAreLauncherMessages() throws Exception {
        String printed = Image.run("examples/hello.cn", "-out");
        // -out with nothing after it gives the message Launcher.consume builds, which names the
        // previous argument.
        assertEquals("Missing argument after '-out'", printed.trim());
        assertFalse(printed.contains("Exception"));

        File out = new File(Files.createTempDirectory("cn").toFile(), "missing/out.bin");
        printed = Image.run("examples/hello.cn", "-out", out.getPath());
        // The folder "missing" does not exist, so writing fails. The message is checked only up to
        // its reason.
        assertTrue(printed, printed.startsWith("Cannot write file " + out.getPath() + " because "));
    }
}
