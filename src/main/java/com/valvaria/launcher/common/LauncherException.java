package com.valvaria.launcher.common;

/**
 * A command line error; its message is meant for the user.
 */
public class LauncherException extends Exception {

    public LauncherException(String message) {
        // The message alone is shown; the command line test checks that no exception name is
        // printed.
        super(message);
    }
}
