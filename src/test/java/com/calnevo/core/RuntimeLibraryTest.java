/*
 * Exercises the runtime value operations directly: arithmetic with int-to-long widening, string
 * operands and powers, then comparisons and bitwise operations. It also covers typeof names,
 * copying and stepping values, map keys, object fields, nested arrays and console input. Because
 * operations take the right operand first, each expected value reads as second argument op first
 * argument. The show helper pairs the typeof name with the value text, so each assertion also
 * checks the result type.
 */
package com.calnevo.core;

import com.calnevo.core.exceptions.OneRuntimeException;
import com.calnevo.core.operations.Arithmetic;
import com.calnevo.core.operations.Bitwise;
import com.calnevo.core.operations.Conditional;
import com.calnevo.core.utils.ListMap;
import com.calnevo.core.utils.SystemConsole;
import com.calnevo.core.values.ArrayValue;
import com.calnevo.core.values.BooleanValue;
import com.calnevo.core.values.FloatValue;
import com.calnevo.core.values.FunctionValue;
import com.calnevo.core.values.IntegerValue;
import com.calnevo.core.values.ListValue;
import com.calnevo.core.values.LongValue;
import com.calnevo.core.values.MapValue;
import com.calnevo.core.values.ObjectValue;
import com.calnevo.core.values.StringValue;
import com.calnevo.core.values.Types;
import com.calnevo.core.values.Value;
import com.calnevo.core.values.ValueUtils;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The runtime library as a virtual machine uses it. Binary operations take the right operand first.
 */
public class RuntimeLibraryTest {

    private static Value i(int v) { return new IntegerValue(v); }

    private static Value l(long v) { return new LongValue(v); }

    /** Type name and text of a value. */
    private static String show(Value v) throws OneRuntimeException {
        return ValueUtils.typeof(v).asString() + " " + v.asString();
    }

    @Test
    public void arithmetic() throws OneRuntimeException {
        // int overflow goes to long both ways, and longs stay longs
        assertEquals("Long 2147483649", show(Arithmetic.add(i(1), Arithmetic.add(i(1), i(Integer.MAX_VALUE)))));
        // The nested add above gives Integer.MAX_VALUE + 1 as a Long, and adding 1 to it stays
        // Long. This call is Integer.MIN_VALUE + (-1) = -2147483649, one below the int range, so
        // it widens too.
        assertEquals("Long -2147483649", show(Arithmetic.add(i(-1), i(Integer.MIN_VALUE))));
        assertEquals("Long -4294967296", show(Arithmetic.mult(i(-65536), i(65536))));
        assertEquals("Integer -4", show(Arithmetic.mult(i(2), i(-2))));
        // Reads 4294967296 - 1. A Long operand keeps the result Long even though it would fit in
        // an int.
        assertEquals("Long 4294967295", show(Arithmetic.sub(i(1), l(4294967296L))));
        // Integer division truncates 7 / 2 to 3, and a Float operand gives 3.5 instead.
        assertEquals("Long 3", show(Arithmetic.div(i(2), l(7))));
        assertEquals("Integer 3", show(Arithmetic.div(i(2), i(7))));
        assertEquals("Integer 1", show(Arithmetic.mod(i(2), i(7))));
        assertEquals("Float 3.5", show(Arithmetic.div(new FloatValue(2), i(7))));
        // strings
        assertEquals("String a1", show(Arithmetic.add(i(1), new StringValue("a"))));
        assertEquals("String ababab", show(Arithmetic.mult(i(3), new StringValue("ab"))));
        // power
        assertEquals("Integer 125", show(Arithmetic.pow(i(3), i(5))));
        assertEquals("Integer 4", show(Arithmetic.pow(i(2), i(-2))));
        assertEquals("Long 4294967296", show(Arithmetic.pow(i(32), i(2))));
        assertEquals("Long -8589934592", show(Arithmetic.pow(i(33), i(-2))));
        assertEquals("Float 0.25", show(Arithmetic.pow(new FloatValue(-2), i(2))));
        // Arithmetic on an object is rejected with OneRuntimeException.
        try {
            Arithmetic.add(i(1), new ObjectValue("P"));
            fail();
        } catch (OneRuntimeException expected) {
            // left (the second parameter) is named first
            assertEquals("Cannot apply operation '+' to non primitive types: Object and Integer", expected.getMessage());
        }
    }

    @Test
    public void conditionalAndBitwise() throws OneRuntimeException {
        // Comparisons return the shared ZTRUE and ZFALSE instances, which assertSame checks. They
        // read with the second argument on the left, so "1" equals 1, lt is 1 < 1.5 and gteq is 1
        // >= 5000000000.
        assertSame(Value.ZTRUE, Conditional.equals(new StringValue("1"), i(1)));
        assertSame(Value.ZTRUE, Conditional.noteq(i(2), i(1)));
        assertSame(Value.ZTRUE, Conditional.lt(new FloatValue(1.5), i(1)));
        assertSame(Value.ZFALSE, Conditional.gt(new StringValue("aa"), new StringValue("b")));
        assertSame(Value.ZTRUE, Conditional.lteq(i(1), i(1)));
        assertSame(Value.ZFALSE, Conditional.gteq(l(5000000000L), i(1)));
        assertFalse(Conditional.and(new BooleanValue(false), Value.ZTRUE).asBoolean());
        assertTrue(Conditional.or(new BooleanValue(false), Value.ZTRUE).asBoolean());

        // Bitwise results widen the same way. 3 ^ 6 = 5 is Long because one operand is Long, and 1
        // << 33 = 8589934592 needs Long.
        assertEquals("Integer 2", show(Arithmetic.band(i(6), i(3))));
        assertEquals("Integer 7", show(Arithmetic.bor(i(6), i(3))));
        assertEquals("Long 5", show(Arithmetic.bxor(l(6), i(3))));
        assertEquals("Long 8589934592", show(Bitwise.lshift(i(33), l(1))));
        // -4 >> 1 keeps the sign, giving -2. -1 >>> 28 shifts in zeros over 32 bits, giving 15, so
        // Integer shifts stay at int width.
        assertEquals("Integer -2", show(Bitwise.rshift(i(1), i(-4))));
        assertEquals("Integer 15", show(Bitwise.urshift(i(28), i(-1))));
    }

    @Test
    public void typeofEachKind() throws OneRuntimeException {
        // Types.Long is itself a value whose typeof is Type, while VOID_VALUE has no type and
        // gives null.
        Value[] values = {i(1), l(1), new FloatValue(1), Value.ZTRUE, new StringValue("s"), new ObjectValue("P"),
                new ArrayValue(new Value[0]), new ListValue(new ArrayList<>()), new MapValue(),
                new FunctionValue(args -> null), Types.Long};
        StringBuilder names = new StringBuilder();
        for (Value v : values) {
            names.append(ValueUtils.typeof(v).asString()).append(' ');
        }
        assertEquals("Integer Long Float Boolean String Object Array List Map Function Type ", names.toString());
        assertNull(ValueUtils.typeof(Value.VOID_VALUE));
    }

    @Test
    public void copiesAndStepsKeepTheType() throws OneRuntimeException {
        // increment, decrement and dublicate keep a Long outside the int range as Long and a Float
        // as Float. dublicate refuses objects.
        assertEquals("Long 5000000001", show(ValueUtils.increment(l(5000000000L))));
        assertEquals("Long 4999999999", show(ValueUtils.decrement(l(5000000000L))));
        assertEquals("Long 5000000000", show(ValueUtils.dublicate(l(5000000000L))));
        assertEquals("Boolean true", show(ValueUtils.dublicate(Value.ZTRUE)));
        assertEquals("Float 2.5", show(ValueUtils.increment(new FloatValue(1.5))));
        try {
            ValueUtils.dublicate(new ObjectValue("P"));
            fail();
        } catch (OneRuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("Cannot dublicate non primitive type"));
        }
    }

    @Test
    public void mapKeysAreFoundByTheirContent() throws OneRuntimeException {
        // Keys match by type and content. The second "k" replaces the first value, so the size
        // stays 2, and Integer 7 does not find the Long 7 key.
        MapValue map = new MapValue();
        map.putElement(new StringValue("k"), i(1));
        map.putElement(l(7), i(2));
        map.putElement(new StringValue("k"), i(3));
        assertEquals(3, map.getElement(new StringValue("k")).asInt());
        assertEquals(2, map.getElement(l(7)).asInt());
        assertNull(map.getElement(i(7)));
        assertEquals(2, map.getSize().asInt());
    }

    @Test
    public void objectFields() throws OneRuntimeException {
        // Fields can be reached by name or by index in the order they were added, so index 0 is x.
        ObjectValue object = new ObjectValue("Point", new com.calnevo.core.values.Fields(), new ListMap<>());
        object.addField("x", i(1));
        object.addField("y", i(5));
        object.set("x", i(10));
        assertEquals(10, object.get("x").asInt());
        // increment and decrement return the old and the new value as a pair. y goes from 5 to 6,
        // and x, already set to 10, goes to 9.
        Value[] up = object.increment("y");
        assertEquals(5, up[0].asInt());
        assertEquals(6, up[1].asInt());
        Value[] down = object.decrement(0);
        assertEquals(9, down[1].asInt());
        assertEquals(9, object.get(0).asInt());
        assertTrue(object.hasField("y"));
        assertFalse(object.hasField("z"));
        try {
            object.get("z");
            fail();
        } catch (OneRuntimeException expected) {
            assertEquals("Field z not found in class Point", expected.getMessage());
        }
    }

    @Test
    public void multiArray() throws OneRuntimeException {
        // The dimensions are read from the given index onward, so the leading 9 is skipped. The
        // result is an array of 2 arrays of 3 elements, and those elements start as null.
        ArrayValue array = ValueUtils.multiArray(new Value[]{i(9), i(2), i(3)}, 1);
        assertEquals(2, array.elements.length);
        ArrayValue inner = (ArrayValue) array.elements[1];
        assertEquals(3, inner.elements.length);
        assertNull(inner.elements[2]);
    }

    @Test
    public void inputlnReadsTheWholeLine() {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // inputln takes the whole line including its space, input takes only the next word,
            // and neither prints a prompt.
            System.setIn(new ByteArrayInputStream("two words\nnext one\n".getBytes()));
            System.setOut(new PrintStream(printed));
            SystemConsole console = new SystemConsole();
            assertEquals("two words", console.inputln());
            assertEquals("next", console.input());
        } finally {
            // Both standard streams are restored in finally so later tests use the real console.
            System.setIn(in);
            System.setOut(out);
        }
        assertEquals("", printed.toString());
    }
}
