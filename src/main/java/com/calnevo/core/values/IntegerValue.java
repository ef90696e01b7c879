/*
 * Immutable int value that widens exactly to long and double and compares by content so it can key
 * a MapValue.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public class IntegerValue implements Value {
    private final int value;

    public IntegerValue(int value) {
        this.value = value;
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        // Only 1 is true; 0, 2 and -1 are all false.
        return value == 1;
    }

    @Override
    public int asInt() throws OneRuntimeException {
        return value;
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        return value;
    }

    @Override
    public String asString() throws OneRuntimeException { return toString(); }

    @Override
    public long asLong() throws OneRuntimeException {
        return value;
    }

    @Override
    public String toString() { return Integer.toString(value); }

    @Override
    public int getType() {
        // Type code 0; LongValue has its own code, 11.
        return Value.INTEGER;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    /**
     * Equal for the same integer, so map keys are found by their content.
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof check keeps IntegerValue 1, LongValue 1 and FloatValue 1.0 as three
        // different map keys.
        return o instanceof IntegerValue && ((IntegerValue) o).value == value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(value);
    }
}
