package com.valvaria.plugin;

/**
 * A plugin file could not be loaded.
 */
public class LoaderException extends Exception {

    public LoaderException(String message) {
        // Only a message; no cause is kept.
        super(message);
    }
}
