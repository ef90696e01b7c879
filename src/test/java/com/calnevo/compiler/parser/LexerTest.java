/*
 * Checks the lexer through its token list. Each token is rendered as name, text and row:col, and
 * one input that covers most token kinds is compared with a fixed listing. The error cases check
 * both the message and the position string of the ParseException.
 */
package com.calnevo.compiler.parser;

import com.calnevo.core.exceptions.ParseException;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LexerTest {

    /**
     * Writes one line per token as name, text and row:col. A text token whose value holds a
     * newline spans two lines of the result.
     */
    private static String describe(List<Token> tokens) {
        StringBuilder sb = new StringBuilder();
        for (Token token : tokens) {
            sb.append(token.getName()).append(' ').append(token.getText()).append(' ')
                    .append(token.getRows()).append(':').append(token.getCols()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void everyKindOfToken() throws ParseException {
        // Rows and columns are 1-based and keep counting through comments, so after the block
        // comment the word plus sits at 3:5. The hex token keeps only the digits after 0x, and the
        // string keeps its unescaped value. The word plus is a WORD, not the plus operator.
        String line = "var x_1 = 0xFf + 12 * 3.5; // rest\n"
                + "y::= >>>= \"a\\\"b\\n\" /* c\n */ plus % @";
        assertEquals("var var 1:1\n"
                + "<WORD> x_1 1:5\n"
                + "= = 1:9\n"
                + "<HEX_NUMBER> Ff 1:11\n"
                + "plus + 1:16\n"
                + "<INTEGER> 12 1:18\n"
                + "star * 1:21\n"
                + "<FLOAT> 3.5 1:23\n"
                + "; ; 1:26\n"
                + "<WORD> y 2:1\n"
                + "::= ::= 2:2\n"
                + ">>>= >>>= 2:6\n"
                + "<TEXT> a\"b\n 2:11\n"
                + "<WORD> plus 3:5\n"
                + "persent % 3:10\n"
                + "at @ 3:12\n", describe(Lexer.tokenize(line)));
    }

    @Test
    public void nullInputHasNoTokens() throws ParseException {
        assertTrue(Lexer.tokenize(null).isEmpty());
    }

    @Test
    public void errorsHaveTheirPlace() {
        // Each case is source, message and position. The position points at the offending
        // character or at the opening quote: in " b \"open" the quote is column 4.
        for (String[] c : new String[][]{{"x = 1;\n  $", "Unknown character '$'", "2:3"},
                {"a\n b \"open", "Unterminated text", "2:4"}}) {
            try {
                Lexer.tokenize(c[0]);
                fail(c[0]);
            } catch (ParseException ex) {
                assertEquals(c[1], ex.getMessage());
                assertEquals(c[2], ex.position());
            }
        }
    }
}
