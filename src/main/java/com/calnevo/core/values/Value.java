/*
 * Common contract of every script value: conversions to each Java primitive, which throw
 * OneRuntimeException when a value cannot be converted, plus a byte type tag and a primitive flag.
 * It also holds shared constant instances and the tag numbers.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

public interface Value {
	/**
	 * Shared instances that callers can reuse instead of allocating new ones.
	 */
	public static Value VOID_VALUE = new VoidValue();
	public static BooleanValue ZTRUE = new BooleanValue(true);
	public static BooleanValue ZFALSE = new BooleanValue(false);
	public static IntegerValue ONE_NUMBER = new IntegerValue(1);
	public static IntegerValue MINUS_ONE = new IntegerValue(-1);
	public static IntegerValue ZERO_NUMBER = new IntegerValue(0);

	/**
	 * Tags returned by getType are not contiguous (6, 7 and 13 are unused) and differ from the
	 * codes in Types.
	 */
	public static final byte INTEGER = 0;
	public static final byte FLOAT = 1;
	public static final byte STRING = 2;
	public static final byte BOOLEAN = 3;
	public static final byte NULL = 4;
	public static final byte OBJECT = 5;
	public static final byte ARRAY = 8;
	public static final byte VOID = 9;
	public static final byte FUNCTION = 10;
	public static final byte LONG = 11;
	public static final byte LIST = 12;
	public static final byte MAP = 14;
	public static final byte THREAD = 15;
	public static final byte TYPE = 16;

	public boolean asBoolean() throws OneRuntimeException;

	public int asInt() throws OneRuntimeException;

	public double asFloat() throws OneRuntimeException;

	public String asString() throws OneRuntimeException;

	public long asLong() throws OneRuntimeException;

	public boolean isPrimitive();	

	public int getType();
}
