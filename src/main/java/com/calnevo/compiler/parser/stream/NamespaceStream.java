/*
 * Holds one namespace's modules and classes in two maps keyed by name text. It creates a
 * ModuleStream or ClassStream the first time a name is registered, numbering modules and classes
 * from separate counters. A repeated name is refused with false, and Stream turns that into an
 * error.
 */
package com.calnevo.compiler.parser.stream;

import com.calnevo.compiler.parser.Token;
import com.calnevo.core.utils.ListMap;

public class NamespaceStream {
    public final int ID;
    private final ListMap<String, ModuleStream> modules;
    private final ListMap<String, ClassStream> classes;
    /**
     * Because the counters are separate, the first module and the first class both get ID 0.
     */
    private int mid, cid;

    public NamespaceStream(int ID) {
        modules = new ListMap<>();
        classes = new ListMap<>();
        mid = 0;
        cid = 0;
        this.ID = ID;
    }

    public boolean addModule(Token module) {
        if (modules.contains(module.getText()))
            return false;
        modules.put(module.getText(), new ModuleStream(mid++));
        return true;
    }

    public ModuleStream getModule(Token module) {
        return modules.get(module.getText());
    }

    public boolean addClass(Token clazz) {
        if (classes.contains(clazz.getText()))
            return false;
        classes.put(clazz.getText(), new ClassStream(cid++));
        return true;
    }

    public ClassStream getClass(Token clazz) {
        return classes.get(clazz.getText());
    }
}
