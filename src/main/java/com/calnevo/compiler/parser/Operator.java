/*
 * Defines one shared Operator per operator of the language, pairing a short text code with the
 * instruction byte it compiles to; other code reads the two through getCode and getInstruction.
 */
package com.calnevo.compiler.parser;

import com.calnevo.core.common.Instructions;

/**
 * Operator definition
 *
 */
public class Operator {

    public static Operator ADD = new Operator("add", Instructions.ADD);
    public static Operator SUBTRACT = new Operator("sub", Instructions.SUB);
    public static Operator MULTIPLY = new Operator("mult", Instructions.MULT);
    public static Operator DIVIDE = new Operator("div", Instructions.DIV);

    public static Operator REMAINDER = new Operator("rem", Instructions.REM);

    /**
     * The bitwise operators use the b_ prefix in their codes, keeping them apart from the logical
     * AND and OR below.
     */
    public static Operator B_AND = new Operator("b_and", Instructions.BAND);
    public static Operator B_OR = new Operator("b_or", Instructions.BOR);
    public static Operator B_XOR = new Operator("b_xor", Instructions.BXOR);
    public static Operator LSHIFT = new Operator("lshft", Instructions.LSHIFT);
    public static Operator RSHIFT = new Operator("rshft", Instructions.RSHIFT);
    public static Operator URSHIFT = new Operator("urshft", Instructions.URSHIFT);

    /**
     * Instructions follow no source order: MOD is unused here, and POW and AT are defined out of
     * sequence.
     */
    public static Operator AT = new Operator("at", Instructions.AT);

    public static Operator POWER = new Operator("pow", Instructions.POW);

    public static Operator AND = new Operator("and", Instructions.AND);
    public static Operator OR = new Operator("or", Instructions.OR);

    public static Operator EQ = new Operator("eq", Instructions.EQ);
    public static Operator NTEQ = new Operator("nteq", Instructions.NTEQ);

    public static Operator LT = new Operator("lt", Instructions.LT);
    public static Operator LTEQ = new Operator("lteq", Instructions.LTEQ);
    public static Operator GT = new Operator("gt", Instructions.GT);
    public static Operator GTEQ = new Operator("gteq", Instructions.GTEQ);

    /**
     * All four increment and decrement operators carry byte 0, so getInstruction cannot tell them
     * apart; only their code strings differ.
     */
    public static Operator PS_INC = new Operator("inc_ps", (byte) 0);
    public static Operator PR_INC = new Operator("inc_pr", (byte) 0);
    public static Operator PS_DEC = new Operator("dec_ps", (byte) 0);
    public static Operator PR_DEC = new Operator("dec_pr", (byte) 0);

    public static Operator NEG = new Operator("neg", Instructions.NEG);
    public static Operator COMP = new Operator("comp", Instructions.COMP);
    /**
     * Its code is spelled "nt", so anything that matches operators by code must use that text.
     */
    public static Operator NOT = new Operator("nt", Instructions.NOT);

    /**
     * SET, TYPEOF and LOAD sit alongside the arithmetic operators, each with its own Instructions
     * constant.
     */
    public static Operator SET = new Operator("set", Instructions.SET);
    public static Operator TYPEOF = new Operator("typeof", Instructions.TYPEOF);

    public static Operator LOAD = new Operator("load", Instructions.LOAD);

    private final String code;
    private final byte instruction;

    /**
     * Nothing checks for duplicates: two operators may share a code or an instruction byte, as the
     * four with byte 0 above do.
     */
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
