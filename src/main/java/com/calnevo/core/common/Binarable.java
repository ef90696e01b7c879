package com.calnevo.core.common;

import com.calnevo.core.values.Value;

/**
 * Implemented by Java objects that can be handed to One scripts as a Value.
 */
public interface Binarable {
    /**
     * Convert the object into a Value (allow interface between java part
     * code & One script)
     * @return Value object
     */
    Value toObject();
}
