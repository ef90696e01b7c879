/*
 * Runtime object made of a class name, ordered fields and ordered functions, each reachable by
 * name or by index. Name-based field operations resolve the name with Fields.id and delegate to
 * the index-based versions, throwing OneRuntimeException with the class name when the id is -1.
 * invoke runs a function directly with the given arguments, while reference wraps it in a
 * FunctionValue bound to this object, whose execute goes through the VirtualMachine instead. As a
 * value it converts only to its class name.
 */
package com.calnevo.core.values;

import com.calnevo.core.common.Function;
import com.calnevo.core.exceptions.OneRuntimeException;
import com.calnevo.core.operations.Arithmetic;
import com.calnevo.core.utils.ListMap;

public class ObjectValue implements Value, Accessible {
    protected final Fields fields;
    protected final String className;
    protected final ListMap<String, Function> functions;

    public ObjectValue(String name) {
        this.className = name;
        this.fields = new Fields();
        this.functions = new ListMap<>();
    }

    /**
     * Keeps the given Fields and function map without copying, so objects built from the same
     * instances share state.
     */
    public ObjectValue(String name, Fields fields, ListMap<String, Function> functions) {
        this.className = name;
        this.fields = fields;
        this.functions = functions;
    }

    public Value invoke(String method, Value[] args) throws OneRuntimeException {
        // Calls the function without binding this object; use reference when the object must
        // travel with the call.
        return functions.get(method).execute(args);
    }

    public Value invoke(int index, Value[] args) throws OneRuntimeException {
        return functions.get(index).execute(args);
    }

    public void addFunction(String name, Function function) {
        functions.put(name, function);
    }

    public void addField(String name, Value value) {
        fields.put(name, value);
    }

    public Value reference(String method) {
        return new FunctionValue(functions.get(method), this);
    }

    public Value reference(int i) {
        return new FunctionValue(functions.get(i), this);
    }

    @Override
    public Value get(String name) throws OneRuntimeException {
        int id = fields.id(name);
        if (id != -1)
            return get(id);
        throw new OneRuntimeException("Field " + name + " not found in class " + className);
    }

    @Override
    public void set(String name, Value value) throws OneRuntimeException {
        int id = fields.id(name);
        if (id != -1) {
            set(id, value);
            return;
        }
        throw new OneRuntimeException("Field " + name + " not found in class " + className);
    }

    @Override
    public Value[] increment(String name) throws OneRuntimeException {
        int id = fields.id(name);
        if (id != -1)
            return increment(id);
        throw new OneRuntimeException("Field " + name + " not found in class " + className);
    }

    @Override
    public Value[] decrement(String name) throws OneRuntimeException {
        int id = fields.id(name);
        if (id != -1)
            return decrement(id);
        throw new OneRuntimeException("Field " + name + " not found in class " + className);
    }

    @Override
    public Value get(int i) throws OneRuntimeException {
        // Only -1 is rejected here; any other index is passed to Fields unchecked.
        if (i != -1)
            return fields.get(i);
        throw new OneRuntimeException("Field " + i + " not found in class " + className);
    }

    @Override
    public void set(int i, Value value) throws OneRuntimeException {
        if (i != -1)
            fields.set(i, value);
        else
            throw new OneRuntimeException("Field " + i + " not found in class " + className);
    }

    @Override
    public Value[] increment(int i) throws OneRuntimeException {
        Value newValue;
        if (i != -1) {
            Value oldValue = fields.get(i);
            // Stores and returns the result of Arithmetic.add with Value.ONE_NUMBER; the pair
            // {old, new} lets a caller choose between the value before and after the step.
            newValue = Arithmetic.add(Value.ONE_NUMBER, oldValue);
            fields.set(i, newValue);
            return new Value[]{oldValue, newValue};
        } else
            throw new OneRuntimeException("Field " + i + " not found in class " + className);
    }

    @Override
    public Value[] decrement(int i) throws OneRuntimeException {
        Value newValue;
        if (i != -1) {
            Value oldValue = fields.get(i);
            // Same shape as increment, calling Arithmetic.sub with Value.ONE_NUMBER as its first
            // argument and the old value as its second.
            newValue = Arithmetic.sub(Value.ONE_NUMBER, oldValue);
            fields.set(i, newValue);
            return new Value[]{oldValue, newValue};
        } else
            throw new OneRuntimeException("Field " + i + " not found in class " + className);
    }

    public boolean hasField(String name) {
        // A field whose stored value is null also reports false, because presence is judged by the
        // value returned.
        return fields.get(name) != null;
    }

    public boolean hasFunction(String name) {
        // Judged by the name's position in the function map, so a function counts even when its
        // entry is null.
        return (functions.indexOf(name) != -1);
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        return false;
    }

    @Override
    public int asInt() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert object to integer");
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert object to float");
    }

    @Override
    public String asString() throws OneRuntimeException {
        return className;
    }

    @Override
    public long asLong() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert object to long");
    }

    @Override
    public int getType() {
        return Value.OBJECT;
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    public boolean isType(String name) {
        // Exact, case-sensitive match on the class name; no other type relation is consulted.
        return className.equals(name);
    }

    @Override
    public String toString() {
        return className;
    }

}
