/*
 * Static helpers for the value system: mapping a value's tag to its TypeValue, building nested
 * arrays, stepping numbers up or down, copying primitive values, wrapping functions, and turning
 * values or arrays into strings and vectors. Unsupported types raise OneRuntimeException naming
 * the type from typeof.
 */
package com.calnevo.core.values;

import com.calnevo.core.exceptions.OneRuntimeException;

import java.util.Vector;

public class ValueUtils {
	/**
	 * Maps a type tag to its shared TypeValue. Tags not listed, such as VOID, return null.
	 */
	public static TypeValue typeof(Value v) {
		int t = v.getType();
		switch (t) {
		case Value.INTEGER:
			return Types.Integer;
		case Value.LONG:
			return Types.Long;
		case Value.FLOAT:
			return Types.Float;
		case Value.BOOLEAN:
			return Types.Boolean;
		case Value.STRING:
			return Types.String;
		case Value.OBJECT:
			return Types.Object;
		case Value.ARRAY:
			return Types.Array;
		case Value.LIST:
			return Types.List;
		case Value.MAP:
			return Types.Map;
		case Value.FUNCTION:
			return Types.Function;
		case Value.THREAD:
			return Types.Thread;
		case Value.TYPE:
			return Types.Type;

		default:
			return null;
		}
	}

	/**
	 * Builds one array level per argument from idx onward, reading each length with asInt; with
	 * args {2, 3} and idx 0 it returns an array of 2 arrays of 3 elements each. Elements of the
	 * innermost level stay null, and a negative length throws NegativeArraySizeException.
	 */
	public static ArrayValue multiArray(Value[] args, int idx) throws OneRuntimeException {
		int length = args[idx].asInt();
		int last = args.length - 1;

		Value[] a = new Value[length];

		// Recursion stops at the last argument, which is why only the outer levels are filled.
		if (idx < last) {
			for (int i = 0; i < length; i++) {
				a[i] = multiArray(args, idx + 1);
			}
		}

		return new ArrayValue(a);
	}

	public static Value increment(Value v) throws OneRuntimeException {
		int t = v.getType();
		switch (t) {
		case Value.INTEGER:
			return new IntegerValue(v.asInt() + 1);
		case Value.FLOAT:
			return new FloatValue(v.asFloat() + 1);
		case Value.LONG:
			return new LongValue(v.asLong() + 1);
		// A boolean is stepped through asInt and comes back as an IntegerValue, not a boolean.
		case Value.BOOLEAN:
			return new IntegerValue(v.asInt() + 1);
		default:
			throw new OneRuntimeException("Cannot apply operatopn '++' to non primitive type: " + typeof(v));
		}
	}

	public static Value decrement(Value v) throws OneRuntimeException {
		int t = v.getType();
		switch (t) {
		case Value.INTEGER:
			return new IntegerValue(v.asInt() - 1);
		case Value.FLOAT:
			return new FloatValue(v.asFloat() - 1);
		case Value.LONG:
			return new LongValue(v.asLong() - 1);
		case Value.BOOLEAN:
			return new IntegerValue(v.asInt() - 1);
		default:
			throw new OneRuntimeException("Cannot apply operatopn '--' to non primitive type: " + typeof(v));
		}
	}

	/**
	 * Returns a new instance of the same primitive kind holding the same contents; every other
	 * type, including arrays and maps, throws.
	 */
	public static Value dublicate(Value v) throws OneRuntimeException {
		int t = v.getType();
		switch (t) {
		case Value.INTEGER:
			return new IntegerValue(v.asInt());
		case Value.FLOAT:
			return new FloatValue(v.asFloat());
		case Value.LONG:
			return new LongValue(v.asLong());
		case Value.BOOLEAN:
			return new BooleanValue(v.asBoolean());
		case Value.STRING:
			return new StringValue(v.asString());
		default:
			throw new OneRuntimeException("Cannot dublicate non primitive type: " + typeof(v));
		}
	}

	public static FunctionValue reference(RTFunction function) {
		return new FunctionValue(function);
	}
	
	public static String toString(Value v) throws OneRuntimeException {
		// A Java null becomes the text null instead of failing.
		if (v == null)
			return "null";
		return v.asString();
	}

	public static Vector asList(Object[] array) {
		Vector v = new Vector(array.length);
		for (int i = 0; i < array.length; i++) {
			v.addElement(array[i]);
		}
		return v;
	}
}
