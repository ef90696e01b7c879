package com.calnevo.compiler.process;

import com.calnevo.compiler.generator.CodeGenerator;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.common.IConsole;
import com.calnevo.core.exceptions.ParseException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A class for launching the compilation process.
 * It contains an array of process, parse them and send them to the compiler.
 */
public class MainProcess {
    /**
     * Files are parsed, generated and debugged in insertion order.
     */
    private final ArrayList<FileProcess> processes = new ArrayList<>();
    private final IConsole console;
    /**
     * Holds the outcome of the last startCompile or startDebug call. Before either call it is
     * false.
     */
    private boolean bSuccess;

    public MainProcess(IConsole console) {
        this.console = console;
    }

    /**
     * Add a FileProcess. It contains a file that will be compiled.
     * @param file (FileProcess instance)
     *             A FileProcess object contains a file and it's parse data.
     */
    public void addProcess(FileProcess file) { processes.add(file); }

    /**
     * Start compilation process
     */
    public void startCompile() {
        try {
            // Clears the shared Stream state first, so tokens or data from an earlier run on these
            // static helpers don't leak in.
            Stream.clear();
            Stream.clearLoops();
            CodeGenerator.init(); // Init the generator
            // Every file is parsed before any is generated, so one parse error stops the run
            // before code generation starts.
            parse();
            generate();
            // Compilation runs once, after every file has contributed its generated code.
            CodeGenerator.compile();
            bSuccess = true;
        } catch (ParseException e) {
            // Only ParseException is handled here. A RuntimeException from generate() propagates
            // and leaves bSuccess unchanged.
            console.println(e.getMessage());
            bSuccess = false;
        }
    }

    /**
     * Like startCompile but without initialising or compiling the generator. Files are parsed,
     * then debugged.
     */
    public void startDebug() {
        try {
            Stream.clear();
            Stream.clearLoops();
            parse();
            debug();
            bSuccess = true;
        } catch (ParseException e) {
            console.println(e.getMessage());
            bSuccess = false;
        }
    }

    /**
     * Execute the parse function of the FileProcess objects contained in list processes
     * @throws ParseException
     * @see FileProcess#parse()
     */
    private void parse() throws ParseException {
        try {
            // Stops at the first failing file, and later files are not parsed.
            for (FileProcess process : processes) {
                process.parse();
            }
        } catch (ParseException ex) {
            // The new exception keeps only the text and the location and position, for example
            // "msg\n\tat loc(pos)". The structured fields of the original are not carried over.
            String msg = ex.exception;
            msg+= "\n\tat " +ex.location()+"("+ex.position()+")";
            throw new ParseException(msg);
        }
    }

    /**
     * Execute the generate function of the FileProcess objects contained in list processes
     * @throws ParseException
     * @see FileProcess#generate()
     */
    private void generate() throws ParseException {
        try {
            // Same stop-at-first-failure rule and message rewrapping as parse().
            for (FileProcess process : processes) {
                process.generate();
            }
        } catch (ParseException ex) {
            String msg = ex.exception;
            msg+= "\n\tat " +ex.location()+"("+ex.position()+")";
            throw new ParseException(msg);
        }
    }


    private void debug() throws ParseException{
        try {
            for (FileProcess process : processes) {
                process.debug();
            }
        } catch (ParseException ex) {
            String msg = ex.exception;
            msg+= "\n\tat " +ex.location()+"("+ex.position()+")";
            throw new ParseException(msg);
        }
    }

    /**
     * @return Compiled code's data
     * @see CodeGenerator#getBinary()
     */
    public byte[] getCode() {
        // Reads from the static CodeGenerator, so it returns the binary from the most recent
        // compile by any instance.
        return CodeGenerator.getBinary();
    }

    /**
     * @param d Path of generated file.
     */
    public void writeFile(String d) {
        // Writes the same static binary as getCode(), and try-with-resources closes the stream.
        try (FileOutputStream file = new FileOutputStream(d)) {
            file.write(CodeGenerator.getBinary());
        } catch (IOException ex) {
            console.println("Cannot write file " + d + " because " + ex.getMessage());
        }
    }

    /**
     * @return true if compilation has success
     */
    public boolean isSuccess() {
        return bSuccess;
    }
}
