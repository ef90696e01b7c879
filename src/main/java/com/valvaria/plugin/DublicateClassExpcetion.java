package com.valvaria.plugin;

/**
 * A plugin class could not be defined, most often because it is already loaded.
 */
public class DublicateClassExpcetion extends Exception {
}
