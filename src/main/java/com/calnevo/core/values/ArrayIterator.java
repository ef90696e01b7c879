/*
 * Walks the elements of an ArrayValue for the interpreter, reporting hasNext as the ZTRUE or
 * ZFALSE values rather than a Java boolean. As a value it converts only to a string, which shows
 * the array.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

import java.util.Arrays;
import java.util.Iterator;

public class ArrayIterator implements IterableValue {
    private final ArrayValue array;
    private final Iterator<Value> iterator;

    public ArrayIterator(ArrayValue array) {
        this.array = array;
        // Arrays.asList is a fixed-size view backed by the same array, so slots replaced before
        // the cursor reaches them are seen.
        iterator = Arrays.asList(array.elements).iterator();
    }

    @Override
    public Value hasNext() {
        return iterator.hasNext() ? ZTRUE : ZFALSE;
    }

    @Override
    public Value next() {
        // Past the end the Java iterator throws NoSuchElementException, so callers check hasNext
        // first.
        return iterator.next();
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        return false;
    }

    @Override
    public int asInt() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert iterator to integer");
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert iterator to float");
    }

    @Override
    public String asString() throws OneRuntimeException {
        return array.toString();
    }

    @Override
    public long asLong() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert iterator to long");
    }

    @Override
    public int getType() { return -1; }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
