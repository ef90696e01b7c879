/*
 * Immutable boolean value that converts to 1 or 0 as a number and to "true" or "false" as text,
 * and compares by content so it can key a MapValue.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public class BooleanValue implements Value {
    private final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        return value;
    }

    @Override
    public int asInt() throws OneRuntimeException {
        return value ? 1 : 0;
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        return value ? 1 : 0;
    }

    @Override
    public String asString() throws OneRuntimeException {
        return Boolean.toString(value);
    }

    @Override
    public long asLong() throws OneRuntimeException {
        return value ? 1 : 0;
    }

    @Override
    public int getType() {
        return Value.BOOLEAN;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }

    /**
     * Equal for the same boolean, so map keys are found by their content.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BooleanValue && ((BooleanValue) o).value == value;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal booleans give equal hashes, which HashMap lookups need. A
        // BooleanValue true and an IntegerValue 1 stay different keys even though both convert to
        // 1.
        return Boolean.hashCode(value);
    }
}
