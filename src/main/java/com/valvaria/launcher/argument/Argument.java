package com.valvaria.launcher.argument;

/**
 * One command line argument.
 */
public class Argument {
    private final ArgumentType type;
    private final String text;

    /**
     * @param type type of the argument
     */
    public Argument(ArgumentType type) {
        // A keyword made this way has null text.
        this(type, null);
    }

    /**
     * @param type type of the argument
     * @param text text of the argument
     */
    public Argument(ArgumentType type, String text) {
        this.type = type;
        this.text = text;
    }

    public ArgumentType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
