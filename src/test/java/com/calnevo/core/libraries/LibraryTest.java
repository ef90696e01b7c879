/*
 * Checks that the Sample library packed by LibraryFile is found at compile time, both from an
 * explicit -libpath and from lib in a separate JVM's working folder. A missing library must stop
 * compilation with the parser message. Once loaded, the library's constant, function and Counter
 * class must run. Listings are compared by prefix, and the except handler is checked separately.
 */
package com.calnevo.core.libraries;

import com.calnevo.compiler.Image;
import com.calnevo.compiler.launcher.MainApp;
import com.calnevo.core.values.IntegerValue;
import com.calnevo.core.values.ObjectValue;
import com.calnevo.core.values.Value;
import com.valvaria.plugin.PluginLoader;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LibraryTest {

    private static final String SOURCE = "package u;\nusing Sample;\nmodule M {\n function f() {\n"
            + "  var c = new Sample.Counter(5);\n"
            + "  writeln(Sample.VERSION, Sample.twice(4), c.next());\n"
            + "  try { throw 1; } except (Sample.Counter) { writeln(\"counter\"); }\n }\n}";

    /**
     * Library members are addressed by library name and index. VERSION, twice and Counter are each
     * the only member of their kind, so all use index 0, followed by the argument count where a
     * call is made.
     */
    private static final String LISTING = "iload 5\nnewlbcl \"Sample\" 0 1\nloc_set 68 1\n"
            + "lfl_push \"Sample\" 0\niload 4\ninvl_fnc \"Sample\" 0 1\nloc_push 1\ninv_obj \"next\" 0\nprintln 3\n";

    @Test
    public void sourceUsesALibraryFromLibpath() throws Exception {
        File libs = Files.createTempDirectory("libs").toFile();
        LibraryFile.pack(libs);
        Image image = Image.compile(new String[]{"-libpath", libs.getPath()}, SOURCE);
        String listing = image.function("M", "f").listing();
        assertTrue(listing, listing.startsWith(LISTING));
        assertTrue(listing, listing.contains("except_lib \"Sample\" 0 @"));
    }

    @Test
    public void missingLibrariesGiveTheParserMessage() throws Exception {
        assertNull(Image.compile(new String[]{"-libpath", "no-such-folder"}, SOURCE));
        // The position 2:7 is the library name after using on the second source line.
        assertEquals("Library \"Sample\" not exists.\n\tat u(2:7)", Image.output.trim());
    }

    @Test
    public void standardLibrariesComeFromLibOfTheWorkingFolder() throws Exception {
        File work = Image.folder(SOURCE);
        LibraryFile.pack(new File(work, "lib"));
        String classes = new File(MainApp.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // MainApp runs in its own process from the test classes' location, with the temporary
        // folder as working directory. Stderr is merged so the printed output can serve as the
        // failure message.
        Process process = new ProcessBuilder("java", "-cp", classes, MainApp.class.getName(), "src0.cn", "-out", "out.bin")
                .directory(work).redirectErrorStream(true).start();
        String printed = new String(process.getInputStream().readAllBytes());
        assertEquals(printed, 0, process.waitFor());
        Image image = Image.read(Files.readAllBytes(new File(work, "out.bin").toPath()));
        assertTrue(image.function("M", "f").listing().startsWith(LISTING));
    }

    @Test
    public void loadedLibraryRunsItsMembers() throws Exception {
        File file = LibraryFile.pack(Files.createTempDirectory("libs").toFile());
        Class<?> main = new PluginLoader().loadPlugin(file).getMain();
        // The main class comes from the packed bytes through PluginLoader, so it is a different
        // Class object from the one on the test class path.
        assertNotSame(SampleLibrary.class, main);
        Library library = (Library) main.getDeclaredConstructor().newInstance();
        library.init();

        assertEquals(3, library.constant(library.getConstant("VERSION")).asInt());
        assertEquals(8, library.execute(library.getMethod("twice"), new Value[]{new IntegerValue(4)}).asInt());
        ObjectValue counter = (ObjectValue) library.newClass(library.getClass("Counter"), new Value[]{new IntegerValue(5)});
        assertEquals("Counter", counter.asString());
        assertEquals(6, counter.invoke("next", new Value[0]).asInt());
        assertEquals(6, counter.get("count").asInt());
        // A second Counter starts from its own argument, unaffected by next on the first.
        ObjectValue other = (ObjectValue) library.newClass(library.getClass("Counter"), new Value[]{new IntegerValue(1)});
        assertEquals(1, other.get("count").asInt());
    }
}
