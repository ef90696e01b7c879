/*
 * Keeps the names declared in one class as two ordered lists, one for fields and one for
 * functions, and a name's position in its list serves as its slot number. A duplicate is refused
 * with false, which lets Stream raise the error. A lookup of an unknown name returns -1.
 */
package com.calnevo.compiler.parser.stream;

import com.calnevo.compiler.parser.Token;

import java.util.ArrayList;

public class ClassStream implements ContainerStream {
    public final int ID;
    private final ArrayList<String> fields;
    private final ArrayList<String> functions;

    public ClassStream(int i) {
        ID = i;
        functions = new ArrayList<>();
        fields = new ArrayList<>();
    }

    @Override
    public boolean addField(Token field) {
        if (fields.contains(field.getText()))
            return false;
        // Appending keeps earlier slots stable: after adding x and then y, getField for y returns
        // 1.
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
