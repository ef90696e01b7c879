package com.calnevo.core.libraries;

import com.calnevo.core.common.ClassContainer;
import com.calnevo.core.values.IntegerValue;

/**
 * Example library "Sample": a constant VERSION, a function twice(x) and a class Counter.
 */
public class SampleLibrary extends Library {

    @Override
    public void init() {
        putConstant("VERSION", new IntegerValue(3));
        putFunction("twice", args -> new IntegerValue(args[0].asInt() * 2));
        // Only the name is registered here; initClass builds the class when asked.
        putClass("Counter");
    }

    @Override
    public String getName() {
        return "Sample";
    }

    @Override
    public ClassContainer initClass(int classID) {
        return new ClassContainer("Counter", CounterActivator.class);
    }
}
