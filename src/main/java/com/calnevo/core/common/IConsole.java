package com.calnevo.core.common;

/**
 * Interface to use the software's console.
 * A easier way to link the vm to the software's console.
 */
public interface IConsole {
    /**
     * A simple print interface.
     * @param a text to print
     */
    void print(String a);

    /**
     * A simple println interface.
     * @param a text to print
     */
    void println(String a);

    /**
     * An interface of the wait function of a console.
     * @return waited data
     */
    String input();
    /**
     * A line-based counterpart of input(), used by the INPUTLN op-code.
     */
    String inputln();
}
