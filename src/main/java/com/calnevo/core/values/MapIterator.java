/*
 * Walks a MapValue's HashMap entries, returning only each entry's value from next, never its key,
 * and reporting hasNext as Value.ZTRUE or Value.ZFALSE; as a value it converts only to the map's
 * string form.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapIterator implements IterableValue {
    Iterator<Map.Entry<Value, Value>> iterator;
    MapValue mapValue;

    public MapIterator(MapValue mapValue) {
        this.mapValue = mapValue;
        HashMap<Value, Value> map = mapValue.map;
        // Order follows the HashMap's buckets, not insertion order; changing the map structurally
        // while iterating can make later calls fail with ConcurrentModificationException.
        iterator = map.entrySet().iterator();
    }

    @Override
    public Value hasNext() {
        return iterator.hasNext() ? Value.ZTRUE : Value.ZFALSE;
    }

    @Override
    public Value next() {
        // The key is dropped here, so a script iterating a map sees values only.
        return iterator.next().getValue();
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
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public String toString() {
        return mapValue.toString();
    }
}
