/*
 * Defines the token kinds the parser works with as shared instances. Each instance carries the
 * text it is known by. Operators and value keywords that map directly to a VM instruction also
 * carry a byte opcode from Instructions, and all other kinds get -1. The class does not override
 * equals or hashCode, so two kinds compare equal only when they are the same object.
 */
package com.calnevo.compiler.parser;

import com.calnevo.core.common.Instructions;

public class TokenType {
    public static TokenType CALCULATE = new TokenType("calculate");

    // keywords
    //区域
    public static TokenType NAMESPACE = new TokenType("package");
    public static TokenType USING = new TokenType("using");
    public static TokenType MODULE = new TokenType("module");
    public static TokenType CLASS = new TokenType("class");
    public static TokenType VAR = new TokenType("var");
    public static TokenType CONST = new TokenType("const");
    public static TokenType FUNCTION = new TokenType("function");
    public static TokenType RECORD = new TokenType("record");
    public static TokenType CONSTRUCTOR = new TokenType("constructor");
    /**
     * Unlike the word keywords above, CAGE has the single symbol "#" as its name text.
     */
    public static TokenType CAGE = new TokenType("#");

    // literal types
    public static TokenType INTEGER = new TokenType("<INTEGER>");
    public static TokenType FLOAT = new TokenType("<FLOAT>");
    public static TokenType BOOLEAN = new TokenType("<BOOLEAN>");
    public static TokenType HEX_NUMBER = new TokenType("<HEX_NUMBER>");
    public static TokenType WORD = new TokenType("<WORD>");
    public static TokenType TEXT = new TokenType("<TEXT>");
    //输入输出
    public static TokenType PRINT = new TokenType("write");
    public static TokenType PRINTLN = new TokenType("writeln");
    public static TokenType INPUT = new TokenType("read");
    public static TokenType INPUTLN = new TokenType("readln");
    //流程
    public static TokenType IF = new TokenType("if");
    public static TokenType ELSE = new TokenType("else");
    public static TokenType TRY = new TokenType("try");
    public static TokenType EXCEPT = new TokenType("except");
    public static TokenType THROW = new TokenType("throw");
    //循环
    public static TokenType WHILE = new TokenType("while");
    public static TokenType FOR = new TokenType("for");
    public static TokenType FOREACH = new TokenType("foreach");     //遍历数组
    public static TokenType RESET = new TokenType("reset");
    public static TokenType DO = new TokenType("do");
    public static TokenType BREAK = new TokenType("break");
    public static TokenType CONTINUE = new TokenType("continue");
    //ret
    public static TokenType RETURN = new TokenType("return");
    public static TokenType SWITCH = new TokenType("switch");
    public static TokenType CASE = new TokenType("case");
    public static TokenType DEFAULT = new TokenType("default");
    public static TokenType JUMP = new TokenType("goto");
    public static TokenType TYPEOF = new TokenType("typeof");
    /**
     * Arithmetic operators carry their instruction opcode, but their name text is a word (PLUS is
     * "plus"), whereas the comparison and bitwise operators below use their symbol as name text.
     */
    public static TokenType PLUS = new TokenType("plus", Instructions.ADD);
    public static TokenType MINUS = new TokenType("minus", Instructions.SUB);
    public static TokenType STAR = new TokenType("star", Instructions.MULT);
    public static TokenType SLASH = new TokenType("slash", Instructions.DIV);
    public static TokenType PERCENT = new TokenType("persent", Instructions.MOD);
    public static TokenType AT = new TokenType("at");
    public static TokenType INSTANCEOF = new TokenType("instanceof");
    /**
     * Plain assignment has no opcode, so opcode() returns -1 for it; equality is the separate kind
     * EQEQ, which maps to Instructions.EQ.
     */
    public static TokenType EQ = new TokenType("=");   //赋值
    public static TokenType EQEQ = new TokenType("==", Instructions.EQ);
    public static TokenType EXCL = new TokenType("!", Instructions.NOT);
    public static TokenType EXCLEQ = new TokenType("!=", Instructions.NTEQ);
    public static TokenType LTEQ = new TokenType("<=", Instructions.LTEQ);

    public static TokenType LT = new TokenType("<", Instructions.LT);
    public static TokenType GT = new TokenType(">", Instructions.GT);
    public static TokenType GTEQ = new TokenType(">=", Instructions.GTEQ);
    /**
     * Every compound-assignment kind from here through MINUSMINUS is built without an opcode, so
     * opcode() returns -1 for each of them.
     */
    public static TokenType PLUSEQ = new TokenType("+=");
    public static TokenType MINUSEQ = new TokenType("-=");
    public static TokenType STAREQ = new TokenType("*=");
    public static TokenType SLASHEQ = new TokenType("/=");
    public static TokenType PERCENTEQ = new TokenType("%=");
    public static TokenType ATEQ = new TokenType("@=");
    public static TokenType AMPEQ = new TokenType("&=");
    public static TokenType CARETEQ = new TokenType("^=");
    public static TokenType BAREQ = new TokenType("|=");
    public static TokenType COLONCOLONEQ = new TokenType("::=");
    public static TokenType LTLTEQ = new TokenType("<<=");
    public static TokenType GTGTEQ = new TokenType(">>=");
    public static TokenType GTGTGTEQ = new TokenType(">>>=");
    public static TokenType PLUSPLUS = new TokenType("++");
    public static TokenType MINUSMINUS = new TokenType("--");
    /**
     * The shifts map to three distinct instructions: LSHIFT for <<, RSHIFT for >> and URSHIFT for
     * >>>.
     */
    public static TokenType LTLT = new TokenType("<<", Instructions.LSHIFT); //左移
    public static TokenType GTGT = new TokenType(">>", Instructions.RSHIFT); //右移
    public static TokenType GTGTGT = new TokenType(">>>", Instructions.URSHIFT);
    public static TokenType DOTDOT = new TokenType("..");
    public static TokenType STARSTAR = new TokenType("**", Instructions.POW);
    public static TokenType QUESTIONCOLON = new TokenType("?:");
    /**
     * The single-character & | ^ ~ kinds map to bitwise instructions (BAND, BOR, BXOR, COMP),
     * while the doubled && and || map to the logical AND and OR instructions.
     */
    public static TokenType TILDE = new TokenType("~", Instructions.COMP);  //按位取反
    public static TokenType CARET = new TokenType("^", Instructions.BXOR);  //XOR，异或运算
    public static TokenType BAR = new TokenType("|", Instructions.BOR);  //OR，或运算
    public static TokenType BARBAR = new TokenType("||", Instructions.OR);   //逻辑或
    public static TokenType AMP = new TokenType("&", Instructions.BAND);  //AND，与运算
    public static TokenType AMPAMP = new TokenType("&&", Instructions.AND);  //逻辑与
    public static TokenType QUESTION = new TokenType("?");
    public static TokenType COLON = new TokenType(":");
    public static TokenType SEMICOLON = new TokenType(";");
    //域作用符
    public static TokenType COLONCOLON = new TokenType("::");
    //put操作符
    public static TokenType PUT = new TokenType("<-");
    public static TokenType FUNCTIONAL = new TokenType("->");
    public static TokenType LPAREN = new TokenType("(");
    public static TokenType RPAREN = new TokenType(")");
    public static TokenType LBRACKET = new TokenType("[");
    public static TokenType RBRACKET = new TokenType("]");
    public static TokenType LBRACE = new TokenType("{");
    public static TokenType RBRACE = new TokenType("}");
    public static TokenType COMMA = new TokenType(",");
    public static TokenType DOT = new TokenType(".");
    public static TokenType EOF = new TokenType("<EOF>");
    //多线程
    public static TokenType THREAD = new TokenType("thread");
    //New对象
    public static TokenType NEW = new TokenType("new");

    public static TokenType LOAD = new TokenType("load");
    public static TokenType TYPE = new TokenType("type");
    //关键字
    public static TokenType STRUCT = new TokenType("struct");

    /**
     * The value keywords carry the opcode that pushes their value: ZTRUE, ZFALSE, NULPUSH and
     * THIS.
     */
    public static TokenType TRUE = new TokenType("true", Instructions.ZTRUE); //true
    public static TokenType FALSE = new TokenType("false", Instructions.ZFALSE);  //false
    public static TokenType NULL = new TokenType("null", Instructions.NULPUSH);
    public static TokenType THIS = new TokenType("this", Instructions.THIS);
    /**
     * Holds a byte opcode from Instructions, or -1 when the kind has no direct instruction.
     */
    private final byte opcode;
    private final String name;

    public TokenType(String name, byte opcode) {
        this.name = name;
        this.opcode = opcode;
    }

    /**
     * Kinds built with this constructor get opcode -1, which marks them as having no direct
     * instruction.
     */
    public TokenType(String name) {
        this.name = name;
        this.opcode = -1;
    }

    public String name() {
        return name;
    }

    public byte opcode() {
        return opcode;
    }

    @Override
    public String toString() {
        return "TokenType{" + name + '}';
    }

}
