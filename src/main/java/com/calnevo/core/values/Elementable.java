/*
 * Element access shared by the array, list and map values: read, append, keyed insert and replace,
 * each keyed by a Value.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public interface Elementable {
    public Value getElement(Value index) throws OneRuntimeException;
    public void addElement(Value value) throws OneRuntimeException;
    public void putElement(Value key, Value value) throws OneRuntimeException;
    public void setElement(Value key, Value value) throws OneRuntimeException;
}
