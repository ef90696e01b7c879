/*
 * Writes a library archive: the library name, the plugin type, the main class name, then each
 * class as a length-prefixed block of bytes read from the class path.
 */
package com.calnevo.core.libraries;

import com.valvaria.plugin.Plugin;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test helper: packs the Sample library into a .adm file in the layout PluginLoader.loadPlugin reads.
 */
public class LibraryFile {

    public static File pack(File folder) throws IOException {
        folder.mkdirs();
        File file = new File(folder, "Sample.adm");
        Class<?>[] classes = {SampleLibrary.class, CounterActivator.class};
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            writeText(out, "Sample");
            out.writeInt(Plugin.PLUGIN);
            writeText(out, SampleLibrary.class.getName());
            out.writeInt(classes.length);
            for (Class<?> c : classes) {
                // Class bytes are looked up beside the class in its package by simple name, which
                // finds the compiled file of these top-level classes.
                try (InputStream in = c.getResourceAsStream(c.getSimpleName() + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    out.writeInt(bytes.length);
                    out.write(bytes);
                }
            }
        }
        return file;
    }

    private static void writeText(DataOutputStream out, String text) throws IOException {
        // The length is the char count, and writeChars stores two bytes per char, so a reader must
        // read that many chars, not bytes.
        out.writeInt(text.length());
        out.writeChars(text);
    }
}
