/*
 * Immutable long value with numeric conversions by Java casts and content equality for use as a
 * map key.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public class LongValue implements Value {
    private final long value;

    public LongValue(long value) {
        this.value = value;
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        // Only 1 is true.
        return value == 1;
    }

    @Override
    public int asInt() throws OneRuntimeException {
        // The cast keeps the low 32 bits, so 4294967297 becomes 1 and 2147483648 becomes
        // -2147483648.
        return (int) value;
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        // Widening to double can lose precision above 2^53.
        return value;
    }

    @Override
    public String asString() throws OneRuntimeException {
        return Long.toString(value);
    }

    @Override
    public long asLong() throws OneRuntimeException {
        return value;
    }

    @Override
    public int getType() {
        return Value.LONG;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    @Override
    public String toString() { return Long.toString(value); }

    /**
     * Equal for the same long, so map keys are found by their content.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof LongValue && ((LongValue) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }
}
