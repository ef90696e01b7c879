package com.calnevo.compiler.process;

import com.calnevo.compiler.parser.Lexer;
import com.calnevo.compiler.parser.Parser;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.visitors.Logger;
import com.calnevo.core.exceptions.ParseException;

/**
 * A class to parse a file. First the tokenizer gets the tokens and then the
 * parser starts the parse process.
 */
public class FileProcess {
    /**
     * The file's name, only used in the message built when a ParseException passes through.
     */
    String name;
    String location;
    String input;

    /**
     * Set only by parse(). generate() and debug() dereference it, so parse() must succeed first on
     * the same instance.
     */
    Statement statement;

    /**
     * @param name       Name of the component
     * @param location   Location of the file
     * @param input      the data for the component
     */
    public FileProcess(String name, String location, String input) {
        this.name = name;
        this.location = location;
        this.input = input;
    }

    /**
     * Parsing tokens into a statement
     * @throws ParseException
     */
    public void parse() throws ParseException {
        try  {
            // The lexer runs over the whole input before parsing starts. Any lexer or parser
            // failure leaves statement at its previous value.
            statement = Parser.parse(Lexer.tokenize(input));
            // The Logger visitor walks the freshly built tree, so it only ever sees a completely
            // parsed statement.
            statement.accept(new Logger());
        } catch (ParseException ex) {
            String msg = "ParseException: " +ex.exception;
            msg+= "at " +name+" "+ ex.namespace +"::"
                    + ex.container +"."+ex.function+"("+ex.position()+")";
            // The original exception is rethrown as is, keeping its namespace, container, function
            // and position fields for the caller.
            throw ex;
        }
    }

    /**
     * Generating code from the statement
     * @throws ParseException
     */
    public void generate() throws ParseException {
        try {
            // If parse() was never run, statement is null here. The resulting exception is caught
            // below and wrapped as a RuntimeException.
            statement.generate();
        } catch (ParseException ex) {
            String msg = "ParseException: " +ex.exception;
            msg+= "at " +name+" "+ ex.namespace +"::"
                    + ex.container +"."+ex.function+"("+ex.position()+")";
            throw ex;
        } catch (Exception e) {
            // Non-parse failures become unchecked, so MainProcess.startCompile does not catch
            // them.
            throw new RuntimeException("FileProcess: "+e);
        }
    }

    /**
     * Same contract as generate(): requires a prior successful parse(), and wraps non-parse
     * failures the same way.
     */
    public void debug() throws ParseException {
        try {
            statement.debug();
        } catch (ParseException ex) {
            String msg = "ParseException: " +ex.exception;
            msg+= "at " +name+" "+ ex.namespace +"::"
                    + ex.container +"."+ex.function+"("+ex.position()+")";
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException("FileProcess: "+e);
        }
    }
}
