/*
 * Holds the byte values of the instruction op-codes and type references as public static final
 * constants, with no methods and no state. Every initializer is a constant expression, so Java
 * treats each field as a compile-time constant: referencing classes copy the value in when they
 * are compiled, the names can serve as switch case labels, and changing a value means recompiling
 * the classes that use it. All values are distinct, so a byte matches at most one constant.
 * Op-codes rise by one from zero, while the type references count down from the top of the
 * unsigned byte range.
 */
package com.calnevo.core.common;

/**
 * A class that contains instructions op-codes.
 */
public class Instructions {
    /**
     * EOF is zero, the start of an unbroken run that climbs by one per constant up to NOT at 57.
     */
    public static final byte EOF            = 0b00000000;
    public static final byte NULPUSH        = 0b00000001;
    public static final byte FNC_PUSH       = 0b00000010;
    public static final byte REC_PUSH       = 0b00000011;
    public static final byte FLD_PUSH       = 0b00000100;
    public static final byte LOC_PUSH       = 0b00000101;
    public static final byte LFL_PUSH       = 0b00000110;
    public static final byte LRC_PUSH       = 0b00000111;
    public static final byte LFC_PUSH       = 0b00001000;
    public static final byte LOC_SET        = 0b00001001;
    public static final byte FLD_SET        = 0b00001010;
    public static final byte ARAC_SET       = 0b00001011;
    public static final byte FLDAC_SET      = 0b00001100;
    public static final byte INV_FNC        = 0b00001101;
    public static final byte INV_REC        = 0b00001110;
    public static final byte INVL_REC       = 0b00001111;
    public static final byte INVL_FNC       = 0b00010000;
    public static final byte INV_CHN        = 0b00010001;
    public static final byte NEWARR         = 0b00010010;
    public static final byte NEWLIST        = 0b00010011;
    public static final byte NEWNARR        = 0b00010100;
    public static final byte NEW_LIB_CLASS  = 0b00010101;

    /**
     * JUMP continues the count at 22, directly after NEW_LIB_CLASS at 21; the blank line separates
     * the groups only visually.
     */
    public static final byte JUMP           = 0b00010110;
    public static final byte MARK           = 0b00010111;
    public static final byte IFNE           = 0b00011000;
    public static final byte IFEQ           = 0b00011001;
    public static final byte ITERATOR       = 0b00011010;
    public static final byte IT_HAS_NEXT    = 0b00011011;
    public static final byte IT_NEXT        = 0b00011100;
    public static final byte PRINT          = 0b00011101;
    public static final byte PRINTLN        = 0b00011110;
    public static final byte RET            = 0b00011111;
    public static final byte THREAD         = 0b00100000;

    /**
     * ADD is 33, one past THREAD at 32, so this group keeps the same run without a gap.
     */
    public static final byte ADD            = 0b00100001;
    public static final byte SUB            = 0b00100010;
    public static final byte MULT           = 0b00100011;
    public static final byte DIV            = 0b00100100;
    public static final byte MOD            = 0b00100101;
    public static final byte POW            = 0b00100110;
    public static final byte REM            = 0b00100111;
    public static final byte AT             = 0b00101000;
    public static final byte BAND           = 0b00101001;
    public static final byte BOR            = 0b00101010;
    public static final byte BXOR           = 0b00101011;
    public static final byte LSHIFT         = 0b00101100;
    public static final byte RSHIFT         = 0b00101101;
    public static final byte URSHIFT        = 0b00101110;
    public static final byte AND            = 0b00101111;
    public static final byte OR             = 0b00110000;
    public static final byte EQ             = 0b00110001;
    public static final byte NTEQ           = 0b00110010;
    public static final byte LT             = 0b00110011;
    public static final byte LTEQ           = 0b00110100;
    public static final byte GT             = 0b00110101;
    public static final byte GTEQ           = 0b00110110;
    public static final byte NEG            = 0b00110111;
    public static final byte COMP           = 0b00111000;
    /**
     * NOT, at 57, closes the first run; the values 58 through 62 are given to no constant here.
     */
    public static final byte NOT            = 0b00111001;

    /**
     * ZTRUE resumes at 63, and from here each constant again adds one, through ANY at 124.
     */
    public static final byte ZTRUE          = 0b00111111;
    public static final byte ZFALSE         = 0b01000000;
    public static final byte CASE           = 0b01000001;
    public static final byte ARRAC          = 0b01000010;
    public static final byte FLDAC          = 0b01000011;
    public static final byte SET            = 0b01000100;
    public static final byte TYPEOF         = 0b01000101;
    public static final byte NAMESPACE      = 0b01000110;
    public static final byte FUNCTION       = 0b01000111;
    public static final byte RECORD         = 0b01001000;
    public static final byte MODULE         = 0b01001001;
    public static final byte ILOAD          = 0b01001010;
    public static final byte FLOAD          = 0b01001011;
    public static final byte LLOAD          = 0b01001100;
    public static final byte ALOAD          = 0b01001101;
    public static final byte NEWMAP         = 0b01001110;
    public static final byte NEW_ARG_ARR    = 0b01001111;
    public static final byte NEW_ARG_MAP    = 0b01010000;
    public static final byte POP            = 0b01010001;
    public static final byte PR_INC_LOC     = 0b01010010;
    public static final byte PR_INC_FLD     = 0b01010011;
    public static final byte PR_INC_FAC     = 0b01010100;
    public static final byte PR_INC_ARAC    = 0b01010101;
    public static final byte PR_DEC_LOC     = 0b01010110;
    public static final byte PR_DEC_FLD     = 0b01010111;
    public static final byte PR_DEC_FAC     = 0b01011000;
    public static final byte PR_DEC_ARAC    = 0b01011001;

    /**
     * PS_INC_LOC is 90, one past PR_DEC_ARAC at 89, so the PR_ and PS_ blocks hold eight
     * consecutive values each, 82 to 89 and 90 to 97.
     */
    public static final byte PS_INC_LOC     = 0b01011010;
    public static final byte PS_INC_FLD     = 0b01011011;
    public static final byte PS_INC_FAC     = 0b01011100;
    public static final byte PS_INC_ARAC    = 0b01011101;
    public static final byte PS_DEC_LOC     = 0b01011110;
    public static final byte PS_DEC_FLD     = 0b01011111;
    public static final byte PS_DEC_FAC     = 0b01100000;
    public static final byte PS_DEC_ARAC    = 0b01100001;
    public static final byte INV_OBJ        = 0b01100010;
    public static final byte METH_ACC      = 0b01100011;
    public static final byte CLASS          = 0b01100100;
    /**
     * PR_INC_IFL through PS_DEC_IFL take 101 to 104, after CLASS at 100, apart from the other PR_
     * and PS_ blocks.
     */
    public static final byte PR_INC_IFL     = 0b01100101;
    public static final byte PR_DEC_IFL     = 0b01100110;
    public static final byte PS_INC_IFL     = 0b01100111;
    public static final byte PS_DEC_IFL     = 0b01101000;
    public static final byte I_FLD_SET      = 0b01101001;
    public static final byte I_FLD_PUSH     = 0b01101010;
    public static final byte NEWCLASS       = 0b01101011;
    public static final byte THIS           = 0b01101100;
    public static final byte VRET           = 0b01101101;
    public static final byte LOAD           = 0b01101110;
    public static final byte I_METH_PUSH    = 0b01101111;
    public static final byte I_METH_INV     = 0b01110000;
    public static final byte ARRAY_PUT      = 0b01110001;
    public static final byte MAP_PUT        = 0b01110010;
    public static final byte DEFAULT        = 0b01110011;
    public static final byte INPUT          = 0b01110100;
    public static final byte INPUTLN        = 0b01110101;
    public static final byte TRY            = 0b01110110;
    public static final byte EXCEPT         = 0b01110111;
    public static final byte EXCEPTION      = 0b01111000;
    public static final byte THROW          = 0b01111001;
    public static final byte LIBRARY        = 0b01111010;
    public static final byte TEXT           = 0b01111011;
    /**
     * ANY at 124 is the last op-code; the type references start directly after it.
     */
    public static final byte ANY            = 0b01111100;

    //types references
    public static final byte TYPE_INT       = 0b01111101;
    /**
     * TYPE_INT above is 125; TYPE_STRING at 126 and TYPE_FLOAT at 127 still fit a signed byte,
     * whose largest value is 127, so these literals need no cast.
     */
    public static final byte TYPE_STRING    = 0b01111110;
    public static final byte TYPE_FLOAT     = 0b01111111;
    /**
     * Literals above 127 are int values a byte cannot hold, so the explicit (byte) cast is
     * required; it keeps the low eight bits, turning 0b11111110 (254) into -2 and 0b11111101 into
     * -3.
     */
    public static final byte TYPE_LONG      = (byte) 0b11111110;
    public static final byte TYPE_BOOL      = (byte) 0b11111101;

    /**
     * The count goes on downward: TYPE_OBJ is -4 and TYPE_MAP -8, each one less than the line
     * above; 0b11111111, which would be -1, is given to no constant.
     */
    public static final byte TYPE_OBJ       = (byte) 0b11111100;
    public static final byte TYPE_ARRAY     = (byte) 0b11111011;
    public static final byte TYPE_LIST      = (byte) 0b11111010;
    public static final byte TYPE_FUNCTION  = (byte) 0b11111001;
    public static final byte TYPE_MAP       = (byte) 0b11111000;
    /**
     * TYPE_TYPE is 0b11110110, which is -10 after the cast, so it skips 0b11110111 (-9), a value
     * given to no constant here.
     */
    public static final byte TYPE_TYPE      = (byte) 0b11110110;
    /**
     * TYPE_THREAD ends the table at -11; a byte holding any of these type values is negative, so
     * comparing it with an int literal such as 245 fails while comparing it with the constant
     * matches.
     */
    public static final byte TYPE_THREAD    = (byte) 0b11110101;
}
