package com.calnevo.core.common;

import com.calnevo.core.libraries.Activator;

/**
 * A class to store the reference of an Activator class associated with a library.
 */
public class ClassContainer {
    private final String name;
    /**
     * Raw Class, so the cast to Activator is only checked at the moment createActivator runs.
     */
    private final Class clazz;

    public ClassContainer(String name, Class iclass) {
        this.name = name;
        this.clazz = iclass;
    }

    /**
     * @return Name of the library
     */
    public String getName() {
        return name;
    }

    /**
     * @return Instance of the Activator class associated with the library
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public Activator createActivator() throws InstantiationException, IllegalAccessException {
        // Creates a new Activator on every call. This needs an accessible no-argument constructor.
        return (Activator) clazz.newInstance();
    }
}
