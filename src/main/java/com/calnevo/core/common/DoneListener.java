/*
 * Declares a single no-argument done() callback that returns nothing.
 */
package com.calnevo.core.common;

public interface DoneListener {
    void done();
}
