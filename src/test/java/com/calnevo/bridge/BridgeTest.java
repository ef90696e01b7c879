/*
 * Drives one MainApp through its controller, as a host would. A good compile leaves a binary that
 * write saves byte for byte. A second compile on the same controller with a faulty source prints
 * to the host's console and leaves no binary.
 */
package com.calnevo.bridge;

import com.calnevo.compiler.Image;
import com.calnevo.compiler.launcher.MainApp;
import com.calnevo.core.common.IConsole;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class BridgeTest {

    /** A host's console that records what it is given. */
    static class Recorder implements IConsole {
        final StringBuilder text = new StringBuilder();

        public void print(String a) { text.append(a); }
        public void println(String a) { text.append(a).append('\n'); }
        public String input() { return ""; }
        public String inputln() { return ""; }
    }

    @Test
    public void hostCompilesThroughTheController() throws Exception {
        // The two sources become src0.cn and src1.cn; the second has no expression after "->".
        File dir = Image.folder("package h;\nmodule M { function f() -> 1; }", "package h;\nmodule M { function f() -> ; }");
        Bridge bridge = new MainApp(new String[0]);
        CompilerLauncherController controller = (CompilerLauncherController) bridge.getController();
        Recorder console = new Recorder();
        controller.setConsole(console);

        controller.setFiles(new ArrayList<>(List.of(new File(dir, "src0.cn").getPath())));
        controller.compile();
        byte[] binary = controller.getBinary();
        assertNotNull(binary);
        File out = new File(dir, "out.bin");
        controller.write(out.getPath());
        assertArrayEquals(binary, java.nio.file.Files.readAllBytes(out.toPath()));

        controller.setFiles(new ArrayList<>(List.of(new File(dir, "src1.cn").getPath())));
        controller.compile();
        // 2:28 is row 2, column 28 of src1.cn, the ';' where the expression should start.
        assertEquals("Unknown expression: ;\n\tat h::M.f(2:28)\n", console.text.toString());
        assertNull(controller.getBinary());
    }
}
