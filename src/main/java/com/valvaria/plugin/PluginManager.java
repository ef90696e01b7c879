package com.valvaria.plugin;

/**
 * Keeps the loaded plugins by name.
 */
public interface PluginManager {

    boolean hasPlugin(String name);

    /**
     * In the default manager, null when no plugin of that name was added.
     */
    Plugin getPlugin(String name);

    void addPlugin(Plugin plugin);
}
