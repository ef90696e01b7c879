/*
 * Implemented by values that can report their size as a Value.
 */
package com.calnevo.core.values;

public interface Sizable {
	Value getSize();
}
