/*
 * Reads a plugin file in a fixed binary layout, defines its classes in this class loader and
 * registers the resulting Plugin with a plugin manager. The layout is a length-prefixed namespace
 * of chars, then an int magic. A length-prefixed main class name follows only when the magic is
 * Plugin.PLUGIN. Last comes a count of length-prefixed class byte arrays. Every length passes
 * through readLength, which bounds it by the file size.
 */
package com.valvaria.plugin;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PluginLoader extends ClassLoader {
    private static final PluginLoader LOADER = new PluginLoader();

    /**
     * Returns PluginLoader singleton.
     * @return PluginLoader
     */
    public static PluginLoader getPluginLoader() {
        return LOADER;
    }

    PluginManager manager = new DefaultPluginManager();

    public PluginLoader() {}

    /**
     * Creates a PluginLoader with custom plugin manager.
     * @param manager plugin manager.
     */
    public PluginLoader(PluginManager manager) {
        this.manager = manager;
    }

    /**
     * Loads plugin from file.
     * @param file plugin file.
     * @return Plugin instance.
     * @throws LoaderException on internal error (for example if file doesn't exists).
     */
    public Plugin loadPlugin(File file) throws LoaderException {
        try (FileInputStream fis = new FileInputStream(file);
             DataInputStream dis = new DataInputStream(fis)) {
            int len;
            int magic = 0;
            String namespace = null;
            String mainClass = null;

            final long size = file.length();

            // Lengths count chars, not bytes: readChar consumes two bytes each, so a namespace of
            // length 5 takes 10 bytes.
            len = readLength(dis, size);
            char[] chars = new char[len];
            for (int i = 0; i < len; i++) {
                chars[i] = dis.readChar();
            }
            namespace = new String(chars);
            magic = dis.readInt();
            Plugin plugin = new Plugin(namespace, magic);

            if (magic == Plugin.PLUGIN) {
                len = readLength(dis, size);
                chars = new char[len];
                for (int i = 0; i < len; i++) {
                    chars[i] = dis.readChar();
                }
                mainClass = new String(chars);
            }

            // If the manager already knows this namespace, nothing more is read. The stored plugin
            // is returned when this file named a main class, otherwise null, and no classes are
            // defined again.
            if (manager.hasPlugin(namespace)) {
                if (mainClass != null) return manager.getPlugin(namespace);
                else return null;
            }
            manager.addPlugin(plugin);

            len = readLength(dis, size);
            for (int i = 0; i < len; i++) {
                int plen = readLength(dis, size);
                byte[] bytes = new byte[plen];
                for (int j = 0; j < plen; j++) {
                    bytes[j] = dis.readByte();
                }
                try {
                    // A class whose definition raises a LinkageError is skipped, for example when
                    // its name is already defined here. It is not added to the plugin and cannot
                    // become main.
                    final Class cl = loadClass(bytes);
                    plugin.addClass(cl);

                    if (mainClass != null && cl.getTypeName().equals(mainClass))
                        plugin.setMain(cl);
                } catch (DublicateClassExpcetion ex) { }
            }

            return plugin;
        } catch (IOException ex) {
            throw new LoaderException("Error on loading plugin '"
                    + file.getAbsolutePath() + "': " + ex);
        }
    }

    /**
     * Rejects negative lengths and any above the file size: with a 100-byte file, 100 passes and
     * 101 throws.
     */
    private static int readLength(DataInputStream dis, long limit) throws IOException {
        int len = dis.readInt();
        if (len < 0 || len > limit) {
            throw new IOException("Invalid length: " + len);
        }
        return len;
    }

    private Class loadClass(byte[] bytes) throws DublicateClassExpcetion {
        try {
            return defineClass(null, bytes, 0, bytes.length);
        } catch (LinkageError e) {
            throw new DublicateClassExpcetion();
        }
    }
}
