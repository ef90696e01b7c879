/*
 * Fixed-length array value: elements are read and replaced by integer index but the length never
 * changes, and size, string form and an Enumeration all come from the same backing array.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

import java.util.Arrays;
import java.util.Enumeration;

public class ArrayValue implements Value, Elementable, Sizable {
    /**
     * Shared with whoever passed it to the constructor, since the constructor keeps the reference;
     * a null argument becomes an empty array.
     */
    public final Value[] elements;

    public ArrayValue(Value[] array) {
        if (array == null) elements = new Value[0];
        else elements = array;
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        // Unlike the list, map and object values, which report false, an array refuses boolean
        // conversion.
        throw new OneRuntimeException("Cannot convert array to to boolean");
    }

    @Override
    public int asInt() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert array to integer");
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert array to float");
    }

    @Override
    public String asString() throws OneRuntimeException {
        return this.toString();
    }

    @Override
    public long asLong() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert array to long");
    }

    @Override
    public int getType() {
        return Value.ARRAY;
    }

    @Override
    public Value getElement(Value index) throws OneRuntimeException {
        // The index is converted with asInt, so a FloatValue 2.7 reads slot 2; indexes outside
        // 0..length-1 raise ArrayIndexOutOfBoundsException rather than OneRuntimeException.
        return elements[index.asInt()];
    }

    @Override
    public void setElement(Value index, Value value) throws OneRuntimeException {
        elements[index.asInt()] = value;
    }

    @Override
    public void addElement(Value value) throws OneRuntimeException {
    }

    @Override
    public void putElement(Value key, Value value) throws OneRuntimeException {
    }

    @Override
    public Value getSize() {
        return new IntegerValue(elements.length);
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public String toString() {
        return Arrays.toString(elements);
    }

    public Enumeration iterator() {
        // Builds the Enumeration from a list made by ValueUtils.asList over the elements.
        return ValueUtils.asList(this.elements).elements();
    }
}
