/*
 * Growable list value backed by a java.util.List that it keeps without copying: elements are read
 * and replaced by integer index, appended at the end, and counted by getSize.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

import java.util.Arrays;
import java.util.List;

public class ListValue implements Value, Elementable, Sizable {
    public final List<Value> elements;

    public ListValue(List<Value> list) {
        elements = list;
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        // False whatever the list holds, even when it is non-empty.
        return false;
    }

    @Override
    public int asInt() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert list to integer");
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert list to float");
    }

    @Override
    public String asString() throws OneRuntimeException {
        return toString();
    }

    @Override
    public long asLong() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert list to long");
    }

    @Override
    public int getType() {
        return Value.LIST;
    }

    @Override
    public Value getElement(Value index) throws OneRuntimeException {
        // The index goes through asInt; indexes outside 0..size-1 raise IndexOutOfBoundsException
        // from the List, not OneRuntimeException.
        return elements.get(index.asInt());
    }

    @Override
    public void setElement(Value index, Value value) throws OneRuntimeException {
        elements.set(index.asInt(), value);
    }

    @Override
    public void addElement(Value value) throws OneRuntimeException {
        // Needs a list that supports add; a fixed-size list such as one from Arrays.asList throws
        // UnsupportedOperationException.
        elements.add(value);
    }

    @Override
    public void putElement(Value key, Value value) throws OneRuntimeException {
    }

    @Override
    public Value getSize() {
        return new IntegerValue(elements.size());
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public String toString() {
        // Prints like an array, e.g. [1, 2].
        return Arrays.toString(elements.toArray());
    }
}
