/*
 * Acts as the compiler's symbol registry, held entirely in static fields: namespaces hold modules
 * and classes, which hold fields and functions, and each level is numbered in declaration order.
 * The add methods resolve the enclosing container first and throw a ParseException when it is
 * missing or when the name is already declared in it. The get methods return the slot number or
 * throw when the name is unknown. A second section builds loop and label names from the public
 * counters index, merge and label.
 */
package com.calnevo.compiler.parser.stream;

import com.calnevo.compiler.parser.Token;
import com.calnevo.core.exceptions.ParseException;
import com.calnevo.core.utils.ListMap;

import java.util.ArrayList;

public class Stream {
    private final static ListMap<String, NamespaceStream> namespaces = new ListMap<>();
    /**
     * Starts at -1 because addNamespace pre-increments it, so the first namespace gets ID 0.
     */
    private static int id = -1;
    /**
     * Current loop depth as read by newLoop and loop; it indexes the loops list.
     */
    public static int index;
    public static int merge;
    public static int label;
    public static boolean parsingClass=false;

    /**
     * Empties the namespace tables and restarts their numbering; the loop and label counters are
     * reset only by clearLoops.
     */
    public static void clear() {
        namespaces.clear();
        id = -1;
    }

    public static void addNamespace(Token name) {
        // Unlike modules and classes, a repeated namespace is not an error: the existing table is
        // kept, so several namespace statements with one name share it and keep the first ID.
        if (!namespaces.contains(name.getText()))
            namespaces.put(name.getText(), new NamespaceStream(++id));
    }

    public static boolean hasNamespace(String name) {
        return namespaces.contains(name);
    }

    public static NamespaceStream getNamespace(Token name) throws ParseException {
        NamespaceStream ns = namespaces.get(name.getText());
        // Every lookup below passes through here, so each of them can first fail with this error,
        // reported at the namespace token.
        if (ns == null)
            throw new ParseException(name, "package " + name.getText() + " not exists");
        return ns;
    }

    public static void addModule(Token namespace, Token module) throws ParseException {
        if (!getNamespace(namespace).addModule(module))
            throw new ParseException(module, "module " + namespace.getText() + "::" + module.getText() + " already defined");
    }

    public static ModuleStream getModule(Token namespace, Token module) throws ParseException {
        ModuleStream md = getNamespace(namespace).getModule(module);
        if (md == null)
            throw new ParseException(module, "module " + namespace.getText() + "::" + module.getText() + " not exists");
        return md;
    }

    /**
     * Only the module's absence yields false; an unknown namespace still throws from getNamespace.
     */
    public static boolean hasModule(Token namespace, Token module) throws ParseException {
        ModuleStream md = getNamespace(namespace).getModule(module);
        return md != null;
    }



    public static void addClass(Token namespace, Token clazz) throws ParseException {
        if (!getNamespace(namespace).addClass(clazz))
            throw new ParseException(clazz, "class " + namespace.getText() + "::" + clazz.getText() + " already defined");
    }

    public static ClassStream getClass(Token namespace, Token clazz) throws ParseException {
        ClassStream md = getNamespace(namespace).getClass(clazz);
        if (md == null)
            throw new ParseException(clazz, "class " + namespace.getText() + "::" + clazz.getText() + " not exists");
        return md;
    }

    public static boolean hasClass(Token namespace, Token clazz) throws ParseException {
        ClassStream md = getNamespace(namespace).getClass(clazz);
        return md != null;
    }




    public static void addField(Token namespace, Token module, Token field) throws ParseException {
        // getModule throws if the module was never registered, so a module must be added before
        // its fields.
        ModuleStream md = getModule(namespace, module);
        if (!md.addField(field))
            throw new ParseException(field, "field " +
                    namespace.getText() + "::" + module.getText() + "." + field.getText() + " already defined");
    }

    public static int getField(Token namespace, Token module, Token field) throws ParseException {
        ModuleStream md = getModule(namespace, module);
        // The index is the field's declaration position within its module, for example 2 for the
        // third global.
        int in = md.getField(field);
        if (in==-1)
            throw new ParseException(field, "field " +
                    namespace.getText() + "::" + module.getText() + "." + field.getText() + " not exists");
        return in;
    }


    public static void addClassField(Token namespace, Token clazz, Token field) throws ParseException {
        // Class fields live in the class's own list, so a module and a class in one namespace can
        // each have a field with the same name.
        ClassStream md = getClass(namespace, clazz);
        if (!md.addField(field))
            throw new ParseException(field, "field " +
                    namespace.getText() + "::" + clazz.getText() + "." + field.getText() + " already defined");
    }

    public static int getClassField(Token namespace, Token clazz, Token field) throws ParseException {
        ClassStream md = getClass(namespace, clazz);
        int in = md.getField(field);
        if (in==-1)
            throw new ParseException(field, "field " +
                    namespace.getText() + "::" + clazz.getText() + "." + field.getText() + " not exists");
        return in;
    }



    public static void addFunction(Token namespace, Token module, Token function) throws ParseException {
        ModuleStream md = getModule(namespace, module);
        if (!md.addFunction(function))
            throw new ParseException(function, "function " +
                    namespace.getText() + "::" + module.getText() + "." + function.getText() + " already defined");
    }

    public static int getFunction(Token namespace, Token module, Token function) throws ParseException {
        ModuleStream md = getModule(namespace, module);
        // Functions and fields use separate lists, so a function and a field of one module can
        // share a name and both get slot 0.
        int in = md.getFunction(function);
        if (in==-1)
            throw new ParseException(function, "function " + namespace.getText() + "::" + module.getText() + "." + function.getText() + " not exists");
        return in;
    }


    public static void addClassFunction(Token namespace, Token clazz, Token function) throws ParseException {
        ClassStream md = getClass(namespace, clazz);
        if (!md.addFunction(function))
            throw new ParseException(function, "function " +
                    namespace.getText() + "::" + clazz.getText() + "." + function.getText() + " already defined");
    }

    public static int getCLassFunction(Token namespace, Token clazz, Token function) throws ParseException {
        ClassStream md = getClass(namespace, clazz);
        int in = md.getFunction(function);
        if (in==-1)
            throw new ParseException(function, "function " + namespace.getText() + "::" + clazz.getText() + "." + function.getText() + " not exists");
        return in;
    }


    /* LOOPS
    * ------------------------------ */

    /**
     * Number of the loop open at each depth, and the count of loops started in this compile.
     */
    private static final ArrayList<Integer> loops = new ArrayList<>();
    private static int loopCount;

    /**
     * Called by each loop and switch after raising index: gives the loop a fresh number at that
     * depth, so sibling loops get labels of their own, and returns its label.
     */
    public static String newLoop() {
        // Pads the list with zeros up to the current depth; with index 2 and an empty list this
        // adds three entries, which makes positions 0 to 2 valid.
        while (loops.size() <= index)
            loops.add(0);
        // loopCount is reset only by clearLoops, so two sibling loops at depth 1 get numbers such
        // as 3 and 4, and therefore different labels even at the same merge and depth.
        loops.set(index, ++loopCount);
        return loop();
    }

    public static String loop() {
        // With merge 1, index 2 and loop number 5 at that depth this gives "#loop_1_2_5_"; it names
        // the innermost loop open at the current depth and never changes the counters.
        return "#loop_" + merge + "_" + index + "_" + (index < loops.size() ? loops.get(index) : 0) + "_";
    }
    /**
     * Builds the name for the current label counter, for example "#lab_3_" when label is 3; it
     * does not advance the counter, so callers must change label to get a new name.
     */
    public static String label() {
        return "#lab_" + label + "_";
    }

    public static void clearLoops() {
        // Sets all the counters back to 0; namespace tables are untouched.
        index = 0;
        label = 0;
        merge = 0;
        loops.clear();
        loopCount = 0;
    }
}
