package com.calnevo.bridge;

/**
 * Lets a host program drive the compiler.
 */
public interface Bridge {

    /**
     * @return the controller of the compiler
     */
    Controller getController();

    /**
     * Runs the compiler as its command line would.
     */
    void process();
}
