/*
 * Function value that either runs its Function directly or, when bound to an object, runs it
 * through the VirtualMachine of the current thread together with that object. Callbacks go through
 * a replaceable Callback, by default Callback.DEFAULT_CALLBACK, and carry the object in the bound
 * case.
 */
package com.calnevo.core.values;

import com.calnevo.core.common.Callback;
import com.calnevo.core.common.Function;
import com.calnevo.core.common.VirtualMachine;
import com.calnevo.core.exceptions.OneRuntimeException;

public class FunctionValue implements Value {
    Function function;
    Callback callbackCaller = Callback.DEFAULT_CALLBACK;
    /**
     * Set only by the two-argument constructor; object stays null otherwise.
     */
    boolean isSpecialFunction = false;
    ObjectValue object;

    public FunctionValue(Function function) {
        this.function = function;
    }

    public FunctionValue(Function function, ObjectValue object) {
        this.function = function;
        this.isSpecialFunction = true;
        this.object = object;
    }

    public Value execute(Value[] args) throws OneRuntimeException {
        if (isSpecialFunction) {
            // The current thread must be a VirtualMachine and the function an RTFunction, or the
            // casts throw ClassCastException.
            VirtualMachine virtualMachine = (VirtualMachine) Thread.currentThread();
            return virtualMachine.invoke((RTFunction)function, args, object);
        } else
            return function.execute(args);
    }

    public void callback(Value[] args) throws OneRuntimeException {
        if (isSpecialFunction)
            callbackCaller.callback(function, args, object);
        else
            callbackCaller.callback(function, args);
    }

    public void setCallbacker(Callback callback) {
        // Replaces the handler used by callback; execute is unaffected.
        callbackCaller = callback;
    }

    @Override
    public boolean asBoolean() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert function to boolean");
    }

    @Override
    public int asInt() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert function to integer");
    }

    @Override
    public double asFloat() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert function to float");
    }

    @Override
    public String asString() throws OneRuntimeException {
        return "Function";
    }

    @Override
    public long asLong() throws OneRuntimeException {
        throw new OneRuntimeException("Cannot convert function to long");
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public int getType() { return Value.FUNCTION; }

    public Function getFunction() {
        return function;
    }
}
