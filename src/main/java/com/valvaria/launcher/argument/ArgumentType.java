package com.valvaria.launcher.argument;

/**
 * Kinds of command line argument.
 */
public enum ArgumentType {
    /**
     * A keyword the launcher knows, such as "-out".
     */
    KEYWORD,
    /**
     * Any other text, such as a file name.
     */
    WORD
}
