/*
 * Iteration protocol for interpreter values; hasNext answers with a Value, not a Java boolean.
 */
package com.calnevo.core.values;

public interface IterableValue extends Value {
    public Value hasNext();
    public Value next();
}
