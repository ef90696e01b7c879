/*
 * Reads big-endian integers from a byte array through a public cursor, pos, that each read
 * advances; reading past the end yields 0 bytes instead of failing.
 */
package com.calnevo.core.utils;

public class CodeReader {
    private final byte[] code;

    private final int size;

    public int pos;

    public CodeReader(byte[] code) {

        this.code = code;
        this.size = code.length;
        this.pos = 0;
    }

    public int readByte() {
        if (pos >= size) return 0;
        return code[pos++] & 0xFF;
    }

    public int readInt() {
        int a = readByte();
        int b = readByte();
        int c = readByte();
        int d = readByte();
        // Bytes 01 02 03 04 give 0x01020304; a first byte of 0x80 or more makes the result
        // negative.
        return (a << 24) + (b << 16) + (c << 8) + (d << 0);
    }

    public short readShort() {
        int a = readByte();
        int b = readByte();
        return (short) ((a << 8) + (b << 0));
    }

    public void position(int newPos) {
        pos = newPos;
    }
}
