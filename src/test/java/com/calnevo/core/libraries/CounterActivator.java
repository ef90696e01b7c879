/*
 * Backs one Counter object. init stores the first argument as field count and registers next,
 * which writes count + 1 into the same Fields and returns it. init must run before the maps are
 * read, since both start empty, and it needs at least one argument.
 */
package com.calnevo.core.libraries;

import com.calnevo.core.common.Function;
import com.calnevo.core.utils.ListMap;
import com.calnevo.core.values.Fields;
import com.calnevo.core.values.IntegerValue;
import com.calnevo.core.values.Value;

/**
 * An object of Sample.Counter: the field count, from the first argument, and next(), which raises it.
 */
public class CounterActivator implements Activator {
    private final Fields fields = new Fields();
    private final ListMap<String, Function> functions = new ListMap<>();

    @Override
    public void init(Value[] args) {
        fields.put("count", args[0]);
        functions.put("next", stack -> {
            fields.set("count", new IntegerValue(fields.get("count").asInt() + 1));
            return fields.get("count");
        });
    }

    @Override
    public ListMap<String, Function> getFunctions() {
        return functions;
    }

    @Override
    public Fields getFields() {
        return fields;
    }
}
