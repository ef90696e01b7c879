/*
 * Scans source text once, left to right, into tokens that carry their type, their text and their
 * 1-based start row and column. A table built once from the public constants of TokenType serves
 * both keyword and operator lookup. run picks a scanner by the current character, and every
 * scanner consumes through next, so row and col stay in step with pos. peek gives '\0' past the
 * end, which is neither a letter nor a digit, so the inner loops stop there without their own
 * bounds check.
 */
package com.calnevo.compiler.parser;

import com.calnevo.core.exceptions.ParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns source text into the tokens the Parser reads.
 */
public class Lexer {
    /**
     * Every token type of TokenType, keyed by its name.
     */
    private static final TokenList TYPES = new TokenList();

    /**
     * The longest operator, ">>>=".
     */
    private static final int MAX_OPERATOR = 4;

    static {
        // Only public static fields whose type is TokenType itself are taken into the table.
        for (Field field : TokenType.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == TokenType.class) {
                try {
                    TYPES.put((TokenType) field.get(null));
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        // the operators whose type names are words
        TYPES.put("+", TokenType.PLUS);
        TYPES.put("-", TokenType.MINUS);
        TYPES.put("*", TokenType.STAR);
        TYPES.put("/", TokenType.SLASH);
        TYPES.put("%", TokenType.PERCENT);
        TYPES.put("@", TokenType.AT);
        // These names are removed after the symbols are added. Left as keys, these word-like names
        // would make word give an identifier spelled like one of them the operator's type.
        TYPES.remove(TokenType.PLUS.name());
        TYPES.remove(TokenType.MINUS.name());
        TYPES.remove(TokenType.STAR.name());
        TYPES.remove(TokenType.SLASH.name());
        TYPES.remove(TokenType.PERCENT.name());
        TYPES.remove(TokenType.AT.name());
    }

    private final String input;
    private final List<Token> tokens = new ArrayList<>();
    private int pos;
    private int row = 1;
    private int col = 1;

    private Lexer(String input) {
        this.input = input;
    }

    /**
     * @param input source text; null has no tokens
     * @return the tokens, without an end of file token
     * @throws ParseException on an unterminated text or an unknown character
     */
    public static List<Token> tokenize(String input) throws ParseException {
        // Null is scanned as empty input, which gives an empty list.
        Lexer lexer = new Lexer(input == null ? "" : input);
        lexer.run();
        return lexer.tokens;
    }

    private void run() throws ParseException {
        while (pos < input.length()) {
            char c = peek(0);
            // The place is taken before anything is consumed, so each token reports where it
            // starts.
            int startRow = row;
            int startCol = col;
            if (Character.isWhitespace(c)) {
                next();
            } else if (c == '/' && peek(1) == '/') {
                while (pos < input.length() && peek(0) != '\n') {
                    next();
                }
            } else if (c == '/' && peek(1) == '*') {
                next();
                next();
                while (pos < input.length() && !(peek(0) == '*' && peek(1) == '/')) {
                    next();
                }
                // pass the closing "*/" when there is one
                for (int i = 0; i < 2 && pos < input.length(); i++) {
                    next();
                }
            } else if (isWordStart(c)) {
                word(startRow, startCol);
            } else if (isDigit(c)) {
                number(startRow, startCol);
            } else if (c == '"') {
                text(startRow, startCol);
            } else {
                operator(startRow, startCol);
            }
        }
    }

    private void word(int startRow, int startCol) {
        StringBuilder sb = new StringBuilder();
        // Only ASCII letters, digits and '_' continue a word. A non-ASCII letter ends it and then
        // goes to operator.
        while (isWordStart(peek(0)) || isDigit(peek(0))) {
            sb.append(next());
        }
        String text = sb.toString();
        TokenType type = TYPES.get(text);
        tokens.add(new Token(type != null ? type : TokenType.WORD, text, startRow, startCol));
    }

    private void number(int startRow, int startCol) {
        StringBuilder sb = new StringBuilder();
        // A hex digit must follow "0x": "0x" alone gives INTEGER "0" and then the word "x". The
        // prefix is dropped, so "0xff" gives a HEX_NUMBER whose text is "ff".
        if (peek(0) == '0' && (peek(1) == 'x' || peek(1) == 'X') && Character.digit(peek(2), 16) != -1) {
            next();
            next();
            while (Character.digit(peek(0), 16) != -1) {
                sb.append(next());
            }
            tokens.add(new Token(TokenType.HEX_NUMBER, sb.toString(), startRow, startCol));
            return;
        }
        while (isDigit(peek(0))) {
            sb.append(next());
        }
        TokenType type = TokenType.INTEGER;
        // A fraction needs a digit after the dot. "1.5" is FLOAT, but "1.x" gives INTEGER "1" and
        // leaves the dot to operator. No exponent is read.
        if (peek(0) == '.' && isDigit(peek(1))) {
            type = TokenType.FLOAT;
            sb.append(next());
            while (isDigit(peek(0))) {
                sb.append(next());
            }
        }
        tokens.add(new Token(type, sb.toString(), startRow, startCol));
    }

    private void text(int startRow, int startCol) throws ParseException {
        StringBuilder sb = new StringBuilder();
        next();
        while (true) {
            // Input that ends before the closing quote throws, with the place of the opening
            // quote.
            if (pos >= input.length()) {
                throw new ParseException(new Token(TokenType.TEXT, "", startRow, startCol), "Unterminated text");
            }
            char c = next();
            if (c == '"') {
                break;
            }
            // A trailing backslash is appended as is, and the next round then throws for the
            // missing quote.
            if (c == '\\' && pos < input.length()) {
                char e = next();
                switch (e) {
                    case 'n':
                        sb.append('\n');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case '"':
                    case '\\':
                        sb.append(e);
                        break;
                    // An unknown escape keeps both characters, so \q stays a backslash followed by
                    // a q.
                    default:
                        sb.append(c).append(e);
                }
            } else {
                sb.append(c);
            }
        }
        tokens.add(new Token(TokenType.TEXT, sb.toString(), startRow, startCol));
    }

    private void operator(int startRow, int startCol) throws ParseException {
        // The longest candidate is tried first, down to one character, so a longer operator beats
        // its prefix: with "<=b" left it tries "<=b", then "<=", then "<". The start length is cut
        // to what input remains.
        for (int len = Math.min(MAX_OPERATOR, input.length() - pos); len > 0; len--) {
            String text = input.substring(pos, pos + len);
            TokenType type = TYPES.get(text);
            if (type != null) {
                for (int i = 0; i < len; i++) {
                    next();
                }
                tokens.add(new Token(type, text, startRow, startCol));
                return;
            }
        }
        // No candidate is a key, so nothing is consumed and the first character is reported.
        throw new ParseException(new Token(TokenType.WORD, "", startRow, startCol),
                "Unknown character '" + peek(0) + "'");
    }

    private static boolean isWordStart(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_';
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private char peek(int offset) {
        int i = pos + offset;
        return i < input.length() ? input.charAt(i) : '\0';
    }

    private char next() {
        char c = input.charAt(pos++);
        // A newline starts the next row at column 1.
        if (c == '\n') {
            row++;
            col = 1;
        } else {
            col++;
        }
        return c;
    }
}
