/*
 * Collects field ids and function builders for one class and writes them as a class record. The
 * record holds the CLASS instruction byte, the field count and each field id as a short, and the
 * function count and each function id. Each function's own compiled output follows, in the order
 * the functions were added.
 */
package com.calnevo.compiler.generator;

import com.calnevo.core.common.Instructions;
import com.calnevo.core.exceptions.ParseException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ClassBuilder {
    private final ArrayList<FunctionBuilder> functions;
    private final ArrayList<Integer> fields;

    public final int id;

    public ClassBuilder(int id) {
        this.id = id;

        functions = new ArrayList<>();
        fields = new ArrayList<>();
    }

    public void addFunction(FunctionBuilder function) {
        functions.add(function);
    }

    public void addField(int id) {
        fields.add(id);
    }

    public void compile(DataOutputStream dos) throws ParseException, IOException {
        dos.writeByte(Instructions.CLASS);

        // writeByte keeps only the low eight bits of a count, and writeShort the low sixteen of
        // each id.
        dos.writeByte(fields.size());
        for (int f: fields) {
            dos.writeShort(f);
        }
        dos.writeByte(functions.size());
        for (FunctionBuilder f: functions) {
            dos.writeShort(f.id);
        }

        for (FunctionBuilder f: functions) {
            f.compile(dos);
        }
    }
}
