package com.calnevo.compiler.parser;

import com.calnevo.core.common.TokenData;

/**
 * A token read by the Lexer: its type, its text and its 1-based place in the source.
 */
public class Token implements TokenData {
    private final TokenType type;
    private final String text;
    private final int row;
    private final int col;

    public Token(TokenType type, String text, int row, int col) {
        this.type = type;
        this.text = text;
        this.row = row;
        this.col = col;
    }

    public TokenType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /**
     * @return the name of the token's type, e.g. "<WORD>" or ";"
     */
    public String getName() {
        // The type's name, not the source text: a WORD token's text is what was read, its name
        // "<WORD>".
        return type.name();
    }

    @Override
    public int getRows() {
        // Row and column of the token's first character; both start at 1.
        return row;
    }

    @Override
    public int getCols() {
        return col;
    }

    @Override
    public String toString() {
        return text;
    }
}
