/*
 * Declares a hook that is handed a Function and its Value array, optionally with an ObjectValue
 * library, and supplies a default that just executes the function.
 */
package com.calnevo.core.common;

import com.calnevo.core.exceptions.OneRuntimeException;
import com.calnevo.core.values.ObjectValue;
import com.calnevo.core.values.Value;

public interface Callback {
    void callback(Function fnc, Value[] stack) throws OneRuntimeException;
    void callback(Function fnc, Value[] stack, ObjectValue library)throws OneRuntimeException;

    Callback DEFAULT_CALLBACK = new Callback() {
        @Override
        public void callback(Function fnc, Value[] stack) throws OneRuntimeException {
            fnc.execute(stack);
        }

        @Override
        public void callback(Function fnc, Value[] stack, ObjectValue library) throws OneRuntimeException {
            // Both default forms ignore any library argument and drop the Value that execute
            // returns.
            fnc.execute(stack);
        }
    };
}
