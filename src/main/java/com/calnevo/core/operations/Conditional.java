/*
 * Logical, equality and ordering operators on Values, each returning a boolean Value. Equality
 * goes through bequals, which compares as text when either side is a string, numerically via
 * asFloat for other primitives, and with equals for anything else. Orderings compare two strings
 * by length and every other primitive pair numerically. Only equality accepts non-primitive
 * operands; the other operators reject them.
 */
package com.calnevo.core.operations;

import com.calnevo.core.exceptions.OneRuntimeException;
import com.calnevo.core.values.BooleanValue;
import com.calnevo.core.values.Value;
import com.calnevo.core.values.ValueUtils;

public class Conditional {

	/**
	 * The operands arrive already evaluated, so && here only skips right.asBoolean when left is
	 * false.
	 */
	public static Value and(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			return new BooleanValue(left.asBoolean() && right.asBoolean());
		} else {
			throw new OneRuntimeException("Cannot apply operation '&&' to non primitive types: " + ValueUtils.typeof(left) + " \u0438 " + ValueUtils.typeof(right));
		}
	}

	public static Value or(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			return new BooleanValue(left.asBoolean() || right.asBoolean());
		} else {
			throw new OneRuntimeException("Cannot apply operation '||' to non primitive types: " + ValueUtils.typeof(left) + " \u0438 " + ValueUtils.typeof(right));
		}
	}

	/**
	 * Passes the operands in the order opposite to bequals' parameter names, so its non-primitive
	 * case calls equals on this method's right operand. The result is one of the shared
	 * Value.ZTRUE and Value.ZFALSE, not a new BooleanValue.
	 */
	public static Value equals(Value right, Value left) throws OneRuntimeException {
		return bequals(left, right) ? Value.ZTRUE : Value.ZFALSE;
	}

	public static Value noteq(Value right, Value left) throws OneRuntimeException {
		return !bequals(left, right) ? Value.ZTRUE : Value.ZFALSE;
	}

	public static Value gt(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.STRING && right.getType() == Value.STRING) {
				// Two strings compare by length, not content: "abc" > "zz" is true, and "ab" >
				// "zz" is false.
				return left.asString().length() > right.asString().length() ? Value.ZTRUE : Value.ZFALSE;
			} else {
				// A string with a number, or two numbers, compare through asFloat, so 2 > 1.5 is
				// true.
				return left.asFloat() > right.asFloat() ? Value.ZTRUE : Value.ZFALSE;
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '<' to non primitive types: " + ValueUtils.typeof(left) + " \u0438 " + ValueUtils.typeof(right));
		}
	}

	public static Value lt(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.STRING && right.getType() == Value.STRING) {
				return left.asString().length() < right.asString().length() ? Value.ZTRUE : Value.ZFALSE;
			} else {
				return left.asFloat() < right.asFloat() ? Value.ZTRUE : Value.ZFALSE;
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '>' to non primitive types: " + ValueUtils.typeof(left) + " \u0438 " + ValueUtils.typeof(right));
		}
	}

	public static Value lteq(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.STRING && right.getType() == Value.STRING) {
				return left.asString().length() <= right.asString().length() ? Value.ZTRUE : Value.ZFALSE;
			} else {
				return left.asFloat() <= right.asFloat() ? Value.ZTRUE : Value.ZFALSE;
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '<=' to non primitive types: " + ValueUtils.typeof(left) + " \u0438 " + ValueUtils.typeof(right));
		}
	}

	public static Value gteq(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.STRING && right.getType() == Value.STRING) {
				return left.asString().length() >= right.asString().length() ? Value.ZTRUE : Value.ZFALSE;
			} else {
				return left.asFloat() >= right.asFloat() ? Value.ZTRUE : Value.ZFALSE;
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '>' to non primitive types: " + ValueUtils.typeof(left) + " \u0438 " + ValueUtils.typeof(right));
		}
	}

	public static boolean bequals(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.STRING || right.getType() == Value.STRING) {
				// When one side is a string and the other is not, they are equal exactly when
				// their asString texts match.
				return left.asString().equals(right.asString());
			} else {
				// Numbers compare through asFloat, so integer 2 equals float 2.0.
				return left.asFloat() == right.asFloat();
			}
		} else {
			// Non-primitive values use Java equals, which means identity unless the value class
			// overrides it.
			return left.equals(right);
		}
	}

}
