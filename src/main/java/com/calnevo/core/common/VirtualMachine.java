package com.calnevo.core.common;

import com.calnevo.core.values.ObjectValue;
import com.calnevo.core.values.RTFunction;
import com.calnevo.core.values.Value;

/**
 * Lets Java code call back into running One code.
 */
public interface VirtualMachine {
    /**
     * A function to execute a One function
     * @param function a One function
     * @param dataStack a function load
     * @return the result of the one function
     */
    Value invoke(RTFunction function, Value[] dataStack);

    /**
     * A function to execute a One member function
     * @param function a One function
     * @param dataStack a function load
     * @param value a member function value (class reference)
     * @return the result of the member function
     */
    Value invoke(RTFunction function, Value[] dataStack, ObjectValue value);
}
