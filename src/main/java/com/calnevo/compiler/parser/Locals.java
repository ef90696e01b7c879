package com.calnevo.compiler.parser;

import java.util.ArrayList;

/**
 * Local variable in a scope
 *
 */
public class Locals {

    /**
     * Static state: one variable table shared by the whole process, not one per scope.
     */
    private static final ArrayList<String> variables = new ArrayList();
    private static int size = 0;

    /**
     * Add variable in scope
     *
     * @param name name of the variable
     */
    public static void add(String name) {
        // size counts additions and is not lowered by delete, so it can exceed the table length.
        size++; // increase table size
        // Duplicates are allowed; lookups find the first entry with that name.
        variables.add(name);
    }

    /**
     * Looks if variable exist
     *
     * @param name variable name to find
     * @return true if exists, false if not
     */
    public static boolean exists(String name) {
        return variables.contains(name);
    }

    /**
     *
     * @param name variable to delete
     */
    public static void delete(String name) {
        // Removes only the first entry with the name, shifting the indexes of later variables down
        // by one.
        variables.remove(name);
    }

    /**
     * Get the index of the local variable
     *
     * @param name name of the variable
     * @return -1 if doesn't exist, indexof if exists
     */
    public static int get(String name) {
        // The index is the position in the list, so it changes after a delete of an earlier
        // variable.
        return variables.indexOf(name);
    }

    /**
     * Clear local variables and reset the size
     */
    public static void clear() {
        variables.clear();
        size = 0;
    }

    /**
     * Number of local variables added since the last clear
     */
    public static int size() {
        return size;
    }

}
