package com.calnevo.compiler.parser;

/**
 * Operator definition
 *
 */
public class Operator {

    /**
     * The byte is the instruction emitted for the operator; the string is its short name.
     */
    public static Operator ADD = new Operator("add", (byte) 33);
    public static Operator SUBTRACT = new Operator("sub", (byte) 34);
    public static Operator MULTIPLY = new Operator("mult", (byte) 35);
    public static Operator DIVIDE = new Operator("div", (byte) 36);

    public static Operator REMAINDER = new Operator("rem", (byte) 39);

    public static Operator B_AND = new Operator("b_and", (byte) 41);
    public static Operator B_OR = new Operator("b_or", (byte) 42);
    public static Operator B_XOR = new Operator("b_xor", (byte) 43);
    public static Operator LSHIFT = new Operator("lshft", (byte) 44);
    public static Operator RSHIFT = new Operator("rshft", (byte) 45);
    public static Operator URSHIFT = new Operator("urshft", (byte) 46);

    /**
     * Instruction numbers follow no source order: 37 is unused here, and 38 and 40 are defined out
     * of sequence.
     */
    public static Operator AT = new Operator("at", (byte) 40);

    public static Operator POWER = new Operator("pow", (byte) 38);

    public static Operator AND = new Operator("and", (byte) 47);
    public static Operator OR = new Operator("or", (byte) 48);

    public static Operator EQ = new Operator("eq", (byte) 49);
    public static Operator NTEQ = new Operator("nteq", (byte) 50);

    public static Operator LT = new Operator("lt", (byte) 51);
    public static Operator LTEQ = new Operator("lteq", (byte) 52);
    public static Operator GT = new Operator("gt", (byte) 53);
    public static Operator GTEQ = new Operator("gteq", (byte) 54);

    /**
     * The increment and decrement operators all share instruction 0, so their instruction alone
     * does not tell them apart.
     */
    public static Operator PS_INC = new Operator("inc_ps", (byte) 0);
    public static Operator PR_INC = new Operator("inc_pr", (byte) 0);
    public static Operator PS_DEC = new Operator("dec_ps", (byte) 0);
    public static Operator PR_DEC = new Operator("dec_pr", (byte) 0);

    public static Operator NEG = new Operator("neg", (byte) 55);
    public static Operator COMP = new Operator("comp", (byte) 56);
    public static Operator NOT = new Operator("nt", (byte) 57);

    public static Operator SET = new Operator("set", (byte) 68);
    public static Operator TYPEOF = new Operator("typeof", (byte) 69);

    /**
     * These fields are public and not final, so any code can reassign them.
     */
    public static Operator LOAD = new Operator("load", (byte) 110);

    private final String code;
    private final byte instruction;

    public Operator(String code, byte instruction) {
        this.code = code;
        this.instruction = instruction;
    }

    public String getCode() {
        return this.code;
    }

    public byte getInstruction() {
        return this.instruction;
    }
}
