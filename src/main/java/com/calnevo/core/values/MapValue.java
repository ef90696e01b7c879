/*
 * Map value over a HashMap keyed by Value, so lookups depend on each key's equals and hashCode:
 * the primitive value classes compare by content, while classes such as ArrayValue, ListValue and
 * ObjectValue, which define neither, match only the same instance.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

import java.util.HashMap;

public class MapValue implements Value, Elementable, Sizable {
    public final HashMap<Value, Value> map;

    public MapValue(HashMap<Value, Value> map) {
        this.map = map;
    }

    public MapValue() {
        this.map = new HashMap<>();
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        return false;
    }

    @Override
    public int asInt() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert map to integer");
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert map to float");
    }

    @Override
    public String asString() throws OneRuntimeException {
        return toString();
    }

    @Override
    public long asLong() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert map to long");
    }

    @Override
    public int getType() {
        return Value.MAP;
    }

    @Override
    public Value getElement(Value index) throws OneRuntimeException {
        // A missing key yields null rather than an error.
        return map.get(index);
    }

    @Override
    public void setElement(Value index, Value value) throws OneRuntimeException {
        // replace changes only keys already present; an absent key leaves the map unchanged.
        map.replace(index, value);
    }

    @Override
    public void addElement(Value value) throws OneRuntimeException {
        // Stores the value as a key mapped to null, so getElement on it also returns null.
        map.put(value, null);
    }

    @Override
    public void putElement(Value key, Value value) throws OneRuntimeException {
        // Inserts a new key or overwrites the value of an existing one.
        map.put(key, value);
    }

    @Override
    public Value getSize() {
        return new IntegerValue(map.size());
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
