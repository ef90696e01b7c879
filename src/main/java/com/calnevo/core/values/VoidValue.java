/*
 * The value of nothing: every numeric or boolean conversion throws, only asString succeeds, giving
 * "void", and it reports itself as non-primitive with the VOID tag.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public class VoidValue implements Value {
	@Override
	public boolean asBoolean() throws OneRuntimeException {
		throw new OneRuntimeException("Cannot convert void to boolean");
	}

	@Override
	public int asInt() throws OneRuntimeException {
		throw new OneRuntimeException("Cannot convert void to integer");
	}

	@Override
	public double asFloat() throws OneRuntimeException {
		throw new OneRuntimeException("Cannot convert void to float");
	}

	@Override
	public String asString() throws OneRuntimeException {
		// Returning text instead of throwing lets a void result be turned into a string, for
		// example by ValueUtils.toString.
		return "void";
	}

	@Override
	public long asLong() throws OneRuntimeException {
		throw new OneRuntimeException("Cannot convert void to long");
	}

	@Override
	public int getType() {
		return Value.VOID;
	}

	@Override
	public boolean isPrimitive() {
		return false;
	}

}
