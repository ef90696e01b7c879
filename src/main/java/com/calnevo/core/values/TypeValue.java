/*
 * A named runtime type whose numeric conversions all return its code, so Types.String.asInt()
 * gives 4.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public class TypeValue implements Value {
	private final String name;
	private final int code;	
	
	public TypeValue(String name, int code) {
		this.name = name;
		this.code = code;
	}

	@Override
	public boolean asBoolean() throws OneRuntimeException {
		// A type is never truthy.
		return false;
	}

	@Override
	public int asInt() throws OneRuntimeException {
		// This code follows the TypeValue numbering, which is separate from the Value tags:
		// String's code is 4 while Value.STRING is 2.
		return this.code;
	}

	@Override
	public double asFloat() throws OneRuntimeException {
		return this.code;
	}

	@Override
	public String asString() throws OneRuntimeException {
		return this.name;
	}

	@Override
	public long asLong() throws OneRuntimeException {
		return this.code;
	}

	@Override
	public boolean isPrimitive() {
		return true;
	}

	@Override
	public int getType() {
		return Value.TYPE;
	}

	@Override
	public String toString() {
		return this.name;
	}

}
