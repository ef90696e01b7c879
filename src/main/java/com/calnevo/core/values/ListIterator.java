/*
 * Walks a ListValue using the Java iterator of its backing list, giving ZTRUE or ZFALSE from
 * hasNext and each element from next; as a value it converts only to the list's string form.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

import java.util.Iterator;

public class ListIterator implements IterableValue {
    ListValue listValue;
    Iterator<Value> iterator;

    public ListIterator(ListValue list) {
        listValue = list;
        // The iterator is taken once here; how it reacts if the list is changed during iteration
        // depends on that List implementation.
        iterator = list.elements.iterator();
    }

    @Override
    public Value hasNext() {
        return iterator.hasNext() ? ZTRUE : ZFALSE;
    }

    @Override
    public Value next() {
        // Past the end the Java iterator throws NoSuchElementException, so check hasNext first.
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
        return toString();
    }

    @Override
    public long asLong() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert iterator to long");
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public String toString() {
        return listValue.toString();
    }
}
