/*
 * Shift operators on primitive Values: the left operand is the value shifted and the right operand
 * is the distance. LONG on either side gives a LongValue, otherwise the result is int. Java masks
 * the distance to its low five bits for int and six bits for long, so int 1 << 33 gives 2.
 */
package com.calnevo.core.operations;

import com.calnevo.core.exceptions.OneRuntimeException;
import com.calnevo.core.values.IntegerValue;
import com.calnevo.core.values.LongValue;
import com.calnevo.core.values.Value;
import com.calnevo.core.values.ValueUtils;

public class Bitwise {

	public static Value rshift(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				// The long distance is cast to int before shifting. >> keeps the sign, so -8 >> 1
				// gives -4.
				return new LongValue(left.asLong() >> (int) right.asLong());
			} else {
				return new IntegerValue(left.asInt() >> right.asInt());
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '>>' to non primitive types: " + ValueUtils.typeof(left) + " \u0438 " + ValueUtils.typeof(right));
		}
	}

	public static Value lshift(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				return new LongValue(left.asLong() << (int) right.asLong());
			} else {
				return new IntegerValue(left.asInt() << right.asInt());
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '<<' to non primitive types: " + ValueUtils.typeof(left) + " \u0438 " + ValueUtils.typeof(right));
		}
	}

	public static Value urshift(Value right, Value left) throws OneRuntimeException {
		if (left.isPrimitive() && right.isPrimitive()) {
			if (left.getType() == Value.LONG || right.getType() == Value.LONG) {
				// Unlike >>, this fills with zeros, so for ints -8 >>> 28 gives 15.
				return new LongValue(left.asLong() >>> (int) right.asLong());
			} else {
				return new IntegerValue(left.asInt() >>> right.asInt());
			}
		} else {
			throw new OneRuntimeException("Cannot apply operation '>>>' to non primitive types: " + ValueUtils.typeof(left) + " \u0438 " + ValueUtils.typeof(right));
		}
	}

}
