/*
 * Loads a classpath resource or a file into a String, returning null when the source is missing or
 * unreadable; the file variant also prints the failure to standard output.
 */
package com.calnevo.core.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SourceLoader {
    public static String resource(String res) {
        // The name is resolved relative to this class's package unless it starts with a slash.
        InputStream stream = SourceLoader.class.getResourceAsStream(res);
        if (stream == null) {
            return null;
        }
        try (stream) {
            // The buffer is sized from available() and filled by one read call, and the bytes are
            // decoded with the platform default charset.
            byte[] data = new byte[stream.available()];
            stream.read(data);
            return new String(data);
        } catch (IOException ex) {
            return null;
        }
    }

    public static String file(String location) {
        try (FileInputStream fis = new FileInputStream(location)) {
            byte[] raw = new byte[fis.available()];
            fis.read(raw);

            return new String(raw);
        } catch (Exception ex) {
            System.out.println("Cannot open file " + location + " because " + ex.getMessage());
            return null;
        }
    }
}
