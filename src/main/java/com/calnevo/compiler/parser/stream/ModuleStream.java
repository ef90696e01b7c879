/*
 * Holds a module's declared field and function names in insertion order, so each name's index is
 * its slot within the module. Adding a name that is already present returns false and leaves the
 * list unchanged. A lookup of a missing name gives -1, which Stream turns into a ParseException.
 */
package com.calnevo.compiler.parser.stream;

import com.calnevo.compiler.parser.Token;

import java.util.ArrayList;

public class ModuleStream implements ContainerStream {
    public final int ID;
    private final ArrayList<String> fields;
    private final ArrayList<String> functions;

    /**
     * The ID comes from the owning namespace's module counter.
     */
    public ModuleStream(int i) {
        ID = i;
        functions = new ArrayList<>();
        fields = new ArrayList<>();
    }

    @Override
    public boolean addField(Token field) {
        if (fields.contains(field.getText()))
            return false;
        fields.add(field.getText());
        return true;
    }

    @Override
    public boolean addFunction(Token function) {
        if (functions.contains(function.getText()))
            return false;
        functions.add(function.getText());
        return true;
    }

    @Override
    public int getField(Token field) {
        return fields.indexOf(field.getText());
    }

    @Override
    public int getFunction(Token function) {
        return functions.indexOf(function.getText());
    }

    @Override
    public int getID() {
        return ID;
    }
}
