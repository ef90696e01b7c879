package com.calnevo.core.common;

import com.calnevo.core.exceptions.OneRuntimeException;
import com.calnevo.core.values.Value;

/**
 * An interface for a function. A function can be used to call functions of the software from the vm.
 */
public interface Function {
    /**
     * When a function is call, the execute function retrieve program
     * stack and execute Java code
     * @param stack Actual program stack state
     * @return the return value of the function
     */

    Value execute(Value[] stack) throws OneRuntimeException;
}
