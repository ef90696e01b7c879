/*
 * Per-instance object of a library class: Library.newClass calls init with the constructor
 * arguments, then reads getFields and getFunctions into an ObjectValue.
 */
package com.calnevo.core.libraries;

import com.calnevo.core.common.Function;
import com.calnevo.core.utils.ListMap;
import com.calnevo.core.values.Fields;
import com.calnevo.core.values.Value;

public interface Activator {

	void init(Value[] args);

	ListMap<String, Function> getFunctions();

	Fields getFields();
}
