/*
 * Immutable double value with numeric conversions by Java casts and content equality so it can key
 * a MapValue.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public class FloatValue implements Value {
    private final double value;

    public FloatValue(double value) {
        this.value = value;
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        // Only exactly 1.0 is true; 0.5 and 2.0 are false.
        return value == 1;
    }

    @Override
    public int asInt() throws OneRuntimeException {
        // The cast truncates toward zero, so -2.7 gives -2, NaN gives 0 and values beyond the int
        // range clamp to its limits.
        return (int) value;
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        return value;
    }

    @Override
    public String asString() throws OneRuntimeException {
        return Double.toString(value);
    }

    @Override
    public String toString() { return Double.toString(value); }

    @Override
    public long asLong() throws OneRuntimeException {
        return (long) value;
    }


    @Override
    public int getType() {
        return Value.FLOAT;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    /**
     * Equal for the same float, so map keys are found by their content.
     */
    @Override
    public boolean equals(Object o) {
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, consistent with
        // Double.hashCode below.
        return o instanceof FloatValue && Double.compare(((FloatValue) o).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }
}
