package com.calnevo.compiler.launcher;

import com.valvaria.launcher.Launcher;
import com.valvaria.launcher.argument.Argument;
import com.valvaria.launcher.argument.ArgumentType;
import com.valvaria.launcher.common.LauncherException;
import com.valvaria.plugin.DefaultPluginManager;
import com.valvaria.plugin.LoaderException;
import com.valvaria.plugin.Plugin;
import com.valvaria.plugin.PluginLoader;
import com.calnevo.bridge.CompilerLauncherController;
import com.calnevo.compiler.process.FileProcess;
import com.calnevo.compiler.process.MainProcess;
import com.calnevo.core.common.IConsole;
import com.calnevo.core.libraries.Libraries;
import com.calnevo.core.libraries.Library;
import com.calnevo.core.libraries.LibraryLoader;
import com.calnevo.core.utils.FileUtils;
import com.calnevo.core.utils.SourceLoader;
import com.calnevo.core.utils.SystemConsole;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Compiler launcher to compile source
 *
 */
public class CompilerLauncher extends Launcher {

    private final Argument LIBPATH = new Argument(ArgumentType.KEYWORD);
    private final Argument OUT = new Argument(ArgumentType.KEYWORD);
    private final Argument VERSION = new Argument(ArgumentType.KEYWORD);

    /**
     * Argument value
     */
    String libPath;
    String outPath;

    List<String> files;

    PluginLoader plugins;

    private final List<Class> mainClasses = new ArrayList<>();

    /**
     * Flux for message
     */
    private IConsole console = SystemConsole.getConsole();

    /**
     * Binary code compiled
     */
    private byte[] bytes;

    /**
     * Constructor
     */
    public CompilerLauncher(String[] args) {
        plugins = new PluginLoader(new DefaultPluginManager());
        files = new ArrayList(); // initialize empty list

        // Initialize arguments
        HashMap<String, Argument> keywords = new HashMap();
        keywords.put("-libpath", LIBPATH);
        keywords.put("-out", OUT);
        keywords.put("-version", VERSION);

        // Initialize launcher
        super.init(args, keywords);
    }

    /**
     * Start program
     *
     * @throws LauncherException
     */
    @Override
    public void start() throws LauncherException {
        // -version short-circuits everything; no files are read or compiled.
        if (match(VERSION)) {
            System.out.println("Calnevo Source Compiler v 0.0.1");
            return;
        }

        // Get program listings
        while (look(ArgumentType.WORD)) {
            // Every leading plain word is taken as a source path, until the first keyword
            // argument.
            files.add(consume(ArgumentType.WORD).getText());
        }

        // Check if is a library path entered
        if (match(LIBPATH)) {
            // The library path is only read when -libpath follows the source list.
            libPath = consume(ArgumentType.WORD).getText();
        }

        // Check if is a output file set
        match(OUT);
        outPath = consume(ArgumentType.WORD).getText();

        // Execute compiler
        process();
    }

    /**
     * Process
     *
     * @throws LauncherException
     */
    private void process() throws LauncherException {
        // Load libraries
        if (libPath != null) {
            // Plugins must be loaded before compiling, because compileFiles instantiates their
            // main classes.
            loadLibraries(libPath);
        }

        // Compile program
        compile(files);

        // Write in file
        write(outPath);
    }

    /**
     * Loads the main classes of the plugins found in a directory
     *
     * @param libPath
     * @throws LauncherException
     */
    private void loadLibraries(String libPath) throws LauncherException {
        // Clearing first means a second call replaces, rather than adds to, the previous set of
        // plugin classes.
        mainClasses.clear();
        // listFiles returns null when the path is not a readable directory, which loads nothing.
        File[] list = new File(libPath).listFiles();
        if (list == null) {
            return;
        }
        for (File element : list) {
            // only plugin archives
            if (element.getAbsolutePath().endsWith(".adm")) {
                try {
                    Plugin plugin = plugins.loadPlugin(element);
                    if (plugin != null) {
                        // A null plugin from the loader is skipped silently.
                        mainClasses.add(plugin.getMain());
                    }
                } catch (LoaderException ex) {
                    throw new LauncherException(ex.getMessage());
                }
            }
        }
    }

    /**
     * Collects the source files and compiles them
     *
     * @param list
     * @throws LauncherException
     */
    private void compile(List<String> list) throws LauncherException {
        // list all files
        ArrayList<String> files = new ArrayList();
        for (String elem : list) {
            // Each argument is expanded into the shared list, so a directory may add many files.
            FileUtils.getList(files, elem);
        }

        // compile files
        compileFiles(files);
    }

    /**
     * Write bytes on disk
     *
     * @param path
     * @throws LauncherException when the file cannot be written
     */
    private void write(String path) throws LauncherException {
        // No file is written when compilation failed or never ran, so an old output file stays
        // untouched.
        if (bytes == null) {
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(bytes);
            fos.flush();
        } catch (IOException ex) {
            throw new LauncherException("Cannot write file " + path + " because " + ex.getMessage());
        }
    }

    /**
     *
     * @param files
     * @throws LauncherException
     */
    private void compileFiles(ArrayList<String> files) throws LauncherException {
        // load standard libraries

        LibraryLoader loader = LibraryLoader.getInstance();
        // Standard libraries are loaded first, then external ones, and only then is Libraries.init
        // called; the libraries of an earlier compile are dropped first.
        loader.clear();
        loader.loadStandartLibraries();

        // load external libraries
        for (Class mainClass : mainClasses) {
            try {
                // Each plugin main class must have an accessible no-argument constructor and
                // implement Library.
                Library library = (Library) mainClass.newInstance();
                loader.addLibrary(library);
            } catch (InstantiationException | IllegalAccessException ex) {
                throw new LauncherException(ex.getMessage());
            }
        }

        // initialize libraries
        Libraries.init();

        // Messages go to the console field, which a host may set through the controller.
        MainProcess compiler = new MainProcess(console);

        for (String file : files) {
            compiler.addProcess(new FileProcess(FileUtils.getName(file), FileUtils.getPath(file), SourceLoader.file(file)));
        }
        compiler.startCompile();

        // A failed compile leaves no binary.
        bytes = compiler.isSuccess() ? compiler.getCode() : null;
    }

    /**
     * Gives outside callers access to the launcher's state; the methods below print the message
     * of a LauncherException to the console.
     */
    private final CompilerLauncherController controller = new CompilerLauncherController() {
        @Override
        public byte[] getBinary() {
            return bytes;
        }

        @Override
        public void setBinary(byte[] binary) {
            bytes = binary;
        }

        @Override
        public void setFiles(ArrayList<String> list) {
            // Replaces the source list that compile() will expand on its next call.
            files = list;
        }

        @Override
        public void loadLibraries(String libpath) {
            try {
                CompilerLauncher.this.loadLibraries(libpath);
            } catch (LauncherException ex) {
                console.println(ex.getMessage());
            }
        }

        @Override
        public void compile() {
            try {
                CompilerLauncher.this.compile(files);
            } catch (LauncherException ex) {
                // A failed compile leaves no binary.
                bytes = null;
                console.println(ex.getMessage());
            }
        }

        @Override
        public void setConsole(Object console) {
            // The argument must be an IConsole, or the cast throws ClassCastException.
            CompilerLauncher.this.console = (IConsole) console;
        }

        @Override
        public void write(String path) {
            try {
                CompilerLauncher.this.write(path);
            } catch (LauncherException ex) {
                console.println(ex.getMessage());
            }
        }
    };

    public CompilerLauncherController getController() {
        return controller;
    }
}
