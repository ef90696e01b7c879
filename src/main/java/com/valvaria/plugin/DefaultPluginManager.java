/*
 * Keeps plugins in a hash map keyed by the name each plugin reports.
 */
package com.valvaria.plugin;

import java.util.HashMap;

/**
 * Plugin manager on a map keyed by the plugin's name.
 */
public class DefaultPluginManager implements PluginManager {
    private final HashMap<String, Plugin> plugins = new HashMap<>();

    @Override
    public boolean hasPlugin(String name) {
        return plugins.containsKey(name);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void addPlugin(Plugin plugin) {
        // A plugin whose name is already present replaces the earlier one. getPlugin gives null
        // for an unknown name.
        plugins.put(plugin.getName(), plugin);
    }
}
