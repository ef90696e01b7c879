/*
 * Field access by name or by numeric slot; increment and decrement return an array, which
 * ObjectValue fills with the old value followed by the new one.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public interface Accessible {
    public Value get(String name) throws OneRuntimeException;
    public void set(String name, Value value) throws OneRuntimeException;
    public Value[] increment(String name) throws OneRuntimeException;
    public Value[] decrement(String name) throws OneRuntimeException;

    public Value get(int i) throws OneRuntimeException;
    public void set(int i, Value value) throws OneRuntimeException;
    public Value[] increment(int i) throws OneRuntimeException;
    public Value[] decrement(int i) throws OneRuntimeException;
}
