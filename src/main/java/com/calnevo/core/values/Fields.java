/*
 * Ordered name-to-value store on a ListMap, reachable by name or by numeric index; a name is
 * turned into an index with id and then read or written by that index, so a caller may resolve a
 * name once and reuse the index.
 */
package com.calnevo.core.values;

import com.calnevo.core.utils.ListMap;

import java.util.ArrayList;

public class Fields {
    private final ListMap<String, Value> values;

    public Fields(ListMap<String, Value> values) {
        this.values = values;
    }

    public Fields(ArrayList<String> names, ArrayList<Value> values) {
        this.values = new ListMap<>(names, values);
    }

    public Fields() {
        values = new ListMap<>();
    }

    public Value get(int index) {
        return values.get(index);
    }

    public Value get(String name) {
        int index = id(name);
        return values.get(index);
    }

    public void set(int index, Value value) {
        values.set(index, value);
    }

    public void set(String name, Value value) {
        int index = id(name);
        values.set(index, value);
    }

    /**
     * Returns the position from the ListMap's indexOf; ObjectValue treats -1 as not found.
     */
    public int id(String name) {
        return values.indexOf(name);
    }

    public void put(String name, Value value) {
        values.put(name, value);
    }
}
