package com.calnevo.bridge;

import java.util.ArrayList;

/**
 * Drives the compiler step by step from a host program.
 */
public interface CompilerLauncherController extends Controller {

    /**
     * @return the image of the last successful compile
     */
    byte[] getBinary();

    void setBinary(byte[] binary);

    /**
     * @param files source files and folders to compile
     */
    void setFiles(ArrayList<String> files);

    /**
     * @param libpath folder of the library plug-ins
     */
    void loadLibraries(String libpath);

    /**
     * Compiles the files given by setFiles; in the bridge test a failed compile reports to the
     * console and leaves getBinary null.
     */
    void compile();

    /**
     * @param console an IConsole that receives the compiler's messages
     */
    void setConsole(Object console);

    /**
     * Writes the image to a file.
     */
    void write(String path);
}
