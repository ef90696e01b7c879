package com.valvaria.launcher;

import com.valvaria.launcher.argument.Argument;
import com.valvaria.launcher.argument.ArgumentType;
import com.valvaria.launcher.common.LauncherException;

import java.util.HashMap;

/**
 * Base of a command line program: reads the arguments one by one.
 */
public abstract class Launcher {
    private String[] texts = new String[0];
    private Argument[] arguments = new Argument[0];
    private int pos;

    /**
     * Turns each argument into the keyword it names, or into a word carrying its text.
     *
     * @param args     command line arguments
     * @param keywords keyword arguments by their text
     */
    protected void init(String[] args, HashMap<String, Argument> keywords) {
        // The texts are kept beside the arguments to name them in error messages.
        texts = args;
        arguments = new Argument[args.length];
        for (int i = 0; i < args.length; i++) {
            // Lookup is by exact text; a known keyword yields the very instance from the map,
            // which match compares with ==.
            Argument keyword = keywords.get(args[i]);
            // Any other text, including an unknown option starting with "-", becomes a WORD.
            arguments[i] = keyword != null ? keyword : new Argument(ArgumentType.WORD, args[i]);
        }
        // Resets the position, so init may be called again with new arguments.
        pos = 0;
    }

    /**
     * @return true when the current argument is of that type
     */
    protected boolean look(ArgumentType type) {
        return pos < arguments.length && arguments[pos].getType() == type;
    }

    /**
     * Passes the current argument when it is that keyword.
     *
     * @return true when it was passed
     */
    protected boolean match(Argument argument) {
        // Identity, not equality: only the keyword instance given to init matches.
        if (pos < arguments.length && arguments[pos] == argument) {
            pos++;
            return true;
        }
        return false;
    }

    /**
     * Returns and passes the current argument.
     *
     * @throws LauncherException when it is missing or of another type
     */
    protected Argument consume(ArgumentType type) throws LauncherException {
        if (pos >= arguments.length) {
            // With no argument before, the message cannot name one; otherwise it names the
            // previous one, e.g. "Missing argument after '-out'".
            if (pos == 0) {
                throw new LauncherException("Missing argument");
            }
            throw new LauncherException("Missing argument after '" + texts[pos - 1] + "'");
        }
        if (arguments[pos].getType() != type) {
            throw new LauncherException("Unexpected argument '" + texts[pos] + "'");
        }
        // Returned only when the type matches; on any error the position stays put.
        return arguments[pos++];
    }

    /**
     * Runs the program.
     *
     * @throws LauncherException on a command line error
     */
    public abstract void start() throws LauncherException;
}
