package com.valvaria.plugin;

import java.util.HashMap;

public class Plugin<Type> {
    /**
     * Plugin information
     * {@link PluginLoader} will set magic variable.
     * If PLUGIN magic will be set the plugin loader will try to load main class.
     * If LIBRARY magic will be set the plugin loader won't do anything extra.
     */
    public static final int PLUGIN = 208337789;
    public static final int LIBRARY = 177070121;

    private final String name;
    private Class<Type> main;
    /**
     * Keyed by getTypeName, so a second class with the same type name replaces the first.
     */
    private final HashMap<String, Class> classes;
    private final int magic;

    /**
     * Plugin info.
     * @param name Plugin name
     * @param magic Plugin info magic
     */
    public Plugin(String name, int magic) {
        this.name = name;
        this.magic = magic;
        // Stays null for LIBRARY plugins and when no loaded class matches the main name.
        main = null;
        classes = new HashMap<>();
    }

    /**
     * Setter to set up the main class instance in plugin.
     * @param cl main class.
     */
    public void setMain(Class cl) {
        // Unchecked: the class is not verified to match Type.
        main = cl;
    }

    /**
     * Returns main class.
     * @return main class
     */
    public Class<Type> getMain() {
        return main;
    }

    /**
     * Returns plugin name.
     * @return plugin name
     */
    public String getName() {
        return name;
    }

    /**
     * Return plugin info magic.
     * @return plugin info magic
     */
    public int getMagic() {
        return magic;
    }

    /**
     * Adds class to plugin class hash map.
     * @param cl class instance.
     */
    public void addClass(Class cl) {
        classes.put(cl.getTypeName(), cl);
    }

    /**
     * Get plugin classes by class name.
     * @param className class name.
     * @return class instance or null it doesn't exists.
     */
    public Class getClass(String className) {
        return classes.get(className);
    }

    /**
     * Compares plugin instance with another plugin instance.
     * @param plugin another plugin instance.
     * @return true if plugin is equals to another plugin
     * otherwise false.
     */
    public boolean equals(Plugin plugin) {
        return name.equals(plugin.getName());
    }

    /**
     * Compares plugin instance name with another plugin name.
     * @param name another plugin name.
     * @return true if plugin is equals to another plugin
     * name otherwise false.
     */
    public boolean equals(String name) {
        return this.name.equals(name);
    }
}
