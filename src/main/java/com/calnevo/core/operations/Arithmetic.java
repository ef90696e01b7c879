/*
 * Implements the arithmetic and bitwise operators on Values. Each operator is a static method that
 * checks the operand types, picks a result type, and either returns a new value or throws
 * OneRuntimeException naming both types. Strings take part only in + (concatenation) and *
 * (repetition); the other operators need isPrimitive on both operands. For numbers, FLOAT outranks
 * LONG and LONG outranks INTEGER. The int-by-int paths of +, * and ** compute in a wider type and
 * return a LongValue when the result leaves the int range.
 */
package com.calnevo.core.operations;

import com.calnevo.core.exceptions.OneRuntimeException;
import com.calnevo.core.values.FloatValue;
import com.calnevo.core.values.IntegerValue;
import com.calnevo.core.values.LongValue;
import com.calnevo.core.values.StringValue;
import com.calnevo.core.values.Value;
import com.calnevo.core.values.ValueUtils;

/**
 * Binary operators take the right operand first and the left second; the type codes INTEGER, FLOAT,
 * STRING and LONG are used with IntegerValue, FloatValue, StringValue and LongValue results.
 */
public class Arithmetic {

	/**
	 * Adds right to left
	 */
	public static Value add(Value right, Value left) throws OneRuntimeException {
		// This string test comes before the primitive check, so a string joins with a value of any
		// type, including a non-primitive one. The left operand's text always comes first.
		if (left.getType() == Value.STRING || right.getType() == Value.STRING) {
			return new StringValue(new StringBuilder(left.asString()).append(right.asString()).toString());
		} else if (left.isPrimitive() && right.isPrimitive()) {
			// FLOAT on either side gives a float result, even when the other operand is LONG.
			if (left.getType() == Value.FLOAT || right.getType() == Value.FLOAT) {
				return new FloatValue(left.asFloat() + right.asFloat());
			}
			if (left.getType() == Value.INTEGER) {
				if (right.getType() == Value.INTEGER) {
					// Widened to long before adding so an int overflow is caught: 2147483647 + 1
					// gives a LongValue 2147483648, and -2147483648 + -1 a LongValue -2147483649.
					long temp = (long) left.asInt() + right.asInt();
					if (temp > Integer.MAX_VALUE || temp < Integer.MIN_VALUE) {
						return new LongValue(temp);
					}
					return new IntegerValue((int) temp);
				} else if (right.getType() == Value.LONG) {
					return new LongValue(left.asInt() + right.asLong());
				}
			}
			// Covers long plus long and long plus int. Any other pairing of primitive types
			// reaches the throw below.
			if (left.getType() == Value.LONG && (right.getType() == Value.LONG || right.getType() == Value.INTEGER)) {
				return new LongValue(left.asLong() + right.asLong());
			}
			throw new OneRuntimeException("Cannot apply operation '+' types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		} else {
			throw new OneRuntimeException("Cannot apply operation '+' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}

	/**
	 * Subtracts right from left
	 */
	public static Value sub(Value right, Value left) throws OneRuntimeException {
		// The same FLOAT, then LONG, then INTEGER order applies here. For example, 7 - 10.5 gives
		// FloatValue -3.5, and 7 - 10 gives IntegerValue -3.
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.FLOAT || right.getType() == Value.FLOAT) {
				return new FloatValue(left.asFloat() - right.asFloat());
			} else if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				return new LongValue(left.asLong() - right.asLong());
			} else if (left.getType() == Value.INTEGER && right.getType() == Value.INTEGER) {
				return new IntegerValue(left.asInt() - right.asInt());
			} else {
				throw new OneRuntimeException("Cannot apply operation '-' types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '-' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}

	/**
	 * Divides left by right
	 */
	public static Value div(Value right, Value left) throws OneRuntimeException {
		// Integer and long quotients truncate toward zero: 7 / 2 gives 3, and -7 / 2 gives -3. A
		// zero integer or long divisor raises Java's ArithmeticException, not OneRuntimeException.
		// Floating division by zero gives infinity or NaN instead.
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.FLOAT || right.getType() == Value.FLOAT) {
				return new FloatValue(left.asFloat() / right.asFloat());
			} else if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				return new LongValue(left.asLong() / right.asLong());
			} else if (left.getType() == Value.INTEGER && right.getType() == Value.INTEGER) {
				return new IntegerValue(left.asInt() / right.asInt());
			} else {
				throw new OneRuntimeException("Cannot apply operation '/' types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '/' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}

	/**
	 * Multiplies left by right
	 */
	public static Value mult(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.FLOAT || right.getType() == Value.FLOAT) {
				return new FloatValue(left.asFloat() * right.asFloat());
			} else if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				return new LongValue(left.asLong() * right.asLong());
			} else if (left.getType() == Value.STRING
					&& (right.getType() == Value.INTEGER || right.getType() == Value.FLOAT || right.getType() == Value.LONG)) {
				// Repeats the left string right.asInt() times, so "ab" * 3 gives "ababab".
				return new StringValue(multString(left.asString(), right.asInt()));
			} else if (left.getType() == Value.INTEGER) {
				// int times int is computed in long, so 65536 * 65536 = 4294967296 comes back as a
				// LongValue.
				long temp = (long) left.asInt() * right.asInt();
				if (temp > Integer.MAX_VALUE || temp < Integer.MIN_VALUE) {
					return new LongValue(temp);
				}
				return new IntegerValue((int) temp);
			} else {
				throw new OneRuntimeException("Cannot apply operation '*' types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '*' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}

	/**
	 * Remainder of left divided by right
	 */
	public static Value mod(Value right, Value left) throws OneRuntimeException {
		// The result takes the sign of the left operand: -7 % 3 gives -1, and 7 % -3 gives 1.
		// Floats work too: 5.5 % 2 gives 1.5.
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.FLOAT || right.getType() == Value.FLOAT) {
				return new FloatValue(left.asFloat() % right.asFloat());
			} else if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				return new LongValue(left.asLong() % right.asLong());
			} else if (left.getType() == Value.INTEGER && right.getType() == Value.INTEGER) {
				return new IntegerValue(left.asInt() % right.asInt());
			} else {
				throw new OneRuntimeException("Cannot apply operation '%' types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '%' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}

	/**
	 * Division with no float branch. LONG on either side gives a long quotient; otherwise left
	 * must be INTEGER, and a FLOAT left operand raises the error. 7 idiv 2 gives 3.
	 */
	public static Value idiv(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				return new LongValue(left.asLong() / right.asLong());
			} else if (left.getType() == Value.INTEGER) {
				return new IntegerValue(left.asInt() / right.asInt());
			} else {
				throw new OneRuntimeException("Cannot apply operation '/' types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '/' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}

	/**
	 * Every case computes through the double-valued power, then narrows to the result type.
	 */
	public static Value pow(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.FLOAT || right.getType() == Value.FLOAT) {
				return new FloatValue(power(left.asFloat(), right.asFloat()));
			} else if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				// Casting to long drops any fraction, and Java clamps values beyond the long range
				// to Long.MIN_VALUE or Long.MAX_VALUE.
				return new LongValue((long) power(left.asFloat(), right.asFloat()));
			} else if (left.getType() == Value.INTEGER && right.getType() == Value.INTEGER) {
				double temp = power(left.asFloat(), right.asFloat());
				// 2 ** 31 = 2147483648.0 lies above Integer.MAX_VALUE, so it becomes LongValue
				// 2147483648. 2 ** -1 = 0.5 stays in range and narrows to IntegerValue 0.
				if (temp > Integer.MAX_VALUE || temp < Integer.MIN_VALUE) {
					return new LongValue((long) temp);
				}
				else return new IntegerValue((int) temp);
			} else {
				throw new OneRuntimeException("Cannot apply operation '**' types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '**' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}
	
	/**
	 * Any non-long primitive pair is combined through asInt, so FLOAT operands are accepted as
	 * well. For example, 6 & 3 gives 2.
	 */
	public static Value band(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				return new LongValue(left.asLong() & right.asLong());
			} else {
				return new IntegerValue(left.asInt() & right.asInt());
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '&' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}
	
	/**
	 * For example, 6 | 3 gives 7.
	 */
	public static Value bor(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				return new LongValue(left.asLong() | right.asLong());
			} else {
				return new IntegerValue(left.asInt() | right.asInt());
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '&' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}
	
	/**
	 * For example, 6 ^ 3 gives 5.
	 */
	public static Value bxor(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				return new LongValue(left.asLong() ^ right.asLong());
			} else {
				return new IntegerValue(left.asInt() ^ right.asInt());
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '^' to non primitive types: " + ValueUtils.typeof(left) + " and " + ValueUtils.typeof(right));
		}
	}

	/**
	 * Appends the text once per count. A count of zero or less skips the loop and returns "".
	 */
	private static String multString(String text, int value) {
		String newstr = "";
		for (int i = 0; i < value; i++) {
			newstr += text;
		}
		return newstr;
	}

	/**
	 * The exact power: 5 ** 3 gives 125 and -2 ** 2 gives 4.
	 */
	private static double power(double v1, double v2) {
		return Math.pow(v1, v2);
	}

}
