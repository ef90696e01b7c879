package com.calnevo.compiler.launcher;

import com.valvaria.launcher.common.LauncherException;
import com.calnevo.bridge.Bridge;
import com.calnevo.bridge.Controller;

/**
 * Main application
 *
 */
public class MainApp implements Bridge {

    /**
     * Command launcher
     */
    private final CompilerLauncher launcher;

    /**
     * Main entry point
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
        try {
            MainApp mainApp = new MainApp(args);
            mainApp.start();
        } catch (LauncherException ex) {
            // Launcher errors end the program with only the message printed.
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Constructor
     *
     * @param args
     */
    public MainApp(String[] args) {
        // set version by default
        if (args.length == 0) {
            // With no arguments the launcher behaves as if -version were given, printing the
            // version and stopping.
            args = new String[1];
            args[0] = "-version";
        }

        // launch program
        this.launcher = new CompilerLauncher(args);
    }

    /**
     * Start launcher
     *
     * @throws LauncherException
     */
    public void start() throws LauncherException {
        launcher.start();
    }

    @Override
    public Controller getController() {
        return launcher.getController();
    }

    @Override
    public void process() {
        try {
            // Runs the same start sequence as main, and prints a LauncherException's message as
            // main does.
            launcher.start();
        } catch (LauncherException ex) {
            System.out.println(ex.getMessage());
        }
    }
}
