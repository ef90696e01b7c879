/*
 * Declares a single no-argument destroy() method that returns nothing.
 */
package com.calnevo.core.common;

public interface Destroyable {
    void destroy();
}
