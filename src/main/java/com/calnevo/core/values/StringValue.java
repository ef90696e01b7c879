/*
 * Wraps a Java string as a script value, converts it to other primitives by parsing, and compares
 * by content so it can serve as a map key.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public class StringValue implements Value, Sizable {
	private final String value;

	public StringValue(String value) {
		this.value = value;
	}

	public StringValue(char ch) {
		this.value = new String(new char[] { ch });
	}

	@Override
	public boolean asBoolean() throws OneRuntimeException {
		// Only the text true, in any letter case, gives true; every other string, including the
		// empty one, gives false without an error.
		return value.toLowerCase().equals("true");
	}

	@Override
	public int asInt() throws OneRuntimeException {
		try {
			// A parse failure becomes a OneRuntimeException, so "12" gives 12 while "1.5" or ""
			// throws.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new OneRuntimeException("Cannot convert string to integer");
		}
	}

	@Override
	public double asFloat() throws OneRuntimeException {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new OneRuntimeException("Cannot convert string to float");
		}

	}
	
	@Override
	public String asString() throws OneRuntimeException {
		return value;
	}
	
	@Override
	public long asLong() throws OneRuntimeException {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			throw new OneRuntimeException("Cannot convert string to long");
		}
	}

	@Override
	public int getType() {
		return Value.STRING;
	}

	@Override
	public boolean isPrimitive() {
		return true;
	}
	
	@Override
	public String toString() {
		return value;
	}

	@Override
	public Value getSize() {
		// Size is the count of UTF-16 chars, so "abc" gives 3.
		return new IntegerValue(value.length());
	}

	/**
	 * Equal for the same string, so map keys are found by their content.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof StringValue && ((StringValue) o).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
