package com.calnevo.core.utils;

import java.util.ArrayList;

/**
 * A map that keeps its entries in insertion order, so each entry is also reached by its position.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class ListMap<K, V> {
    private final ArrayList<K> keys;
    private final ArrayList<V> values;

    public ListMap() {
        keys = new ArrayList<>();
        values = new ArrayList<>();
    }

    /**
     * @param keys   the keys, in order
     * @param values the value of each key, at the same position
     */
    public ListMap(ArrayList<K> keys, ArrayList<V> values) {
        // Copies both lists, so later changes to the given lists do not show here; entries pair by
        // position.
        this.keys = new ArrayList<>(keys);
        this.values = new ArrayList<>(values);
    }

    /**
     * Replaces the value of a known key, else appends the entry.
     */
    public void put(K key, V value) {
        // Linear search with equals, so put and get cost the number of keys; a null key is
        // allowed.
        int index = keys.indexOf(key);
        if (index == -1) {
            keys.add(key);
            values.add(value);
        } else {
            values.set(index, value);
        }
    }

    /**
     * @return the value of the key, or null for an unknown key
     */
    public V get(K key) {
        return get(keys.indexOf(key));
    }

    /**
     * @return the value at the position, or null for -1
     */
    public V get(int index) {
        // Only -1 gives null; any other position out of range throws IndexOutOfBoundsException.
        return index < 0 ? null : values.get(index);
    }

    /**
     * Replaces the value at a position; the key there stays.
     */
    public void set(int index, V value) {
        values.set(index, value);
    }

    /**
     * @return the position of the key, or -1 when it is absent
     */
    public int indexOf(K key) {
        return keys.indexOf(key);
    }

    public boolean contains(K key) {
        return keys.contains(key);
    }

    public int size() {
        return keys.size();
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    /**
     * @return the values, in order
     */
    public ArrayList<V> elements() {
        // A copy, so changing it does not change the map.
        return new ArrayList<>(values);
    }
}
