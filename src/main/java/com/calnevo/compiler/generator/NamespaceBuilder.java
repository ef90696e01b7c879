package com.calnevo.compiler.generator;

import com.calnevo.core.common.Instructions;
import com.calnevo.core.exceptions.ParseException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class to build correctly namespace
 *
 */
public class NamespaceBuilder {

    /**
     * Debug information
     */
    String debug;

    /**
     * Local namespace id
     */
    public final int id;

    /**
     * Container list
     */
    private final ArrayList<ContainerBuilder> modules;
    private final ArrayList<ContainerBuilder> classes;

    /**
     * @param debug debug string
     * @param id namespace id
     */
    public NamespaceBuilder(String debug, int id) {
        this.debug = debug;
        this.id = id;
        this.modules = new ArrayList();
        this.classes = new ArrayList();
    }

    /**
     * Adds a container; a MODULE is a module, anything else a class
     *
     * @param builder container to add
     */
    public void addContainer(ContainerBuilder builder) {
        // Every type other than MODULE is filed as a class.
        if (builder.type == ContainerBuilder.MODULE) {
            modules.add(builder);
        } else {
            classes.add(builder);
        }
    }

    /**
     * Compile name space
     */
    public void compile(DataOutputStream dos) throws IOException, ParseException  {
        // write header
        dos.writeByte(Instructions.NAMESPACE);
        // Counts are written as single bytes, so more than 255 modules or classes would not fit in
        // the count.
        dos.writeByte(modules.size());
        for (ContainerBuilder md : modules) {
            // The ids of every module are listed before the ids of any class, and the bodies
            // follow in that same order.
            dos.writeShort(md.id);
        }
        dos.writeByte(classes.size());
        for (ContainerBuilder md : classes) {
            dos.writeShort(md.id);
        }
        // write modules
        for (ContainerBuilder md : modules) {
            // Modules are compiled before classes, in the order they were added, matching the id
            // lists above.
            md.compile(dos);
        }
        // write classes
        for (ContainerBuilder md : classes) {
            md.compile(dos);
        }
    }
}
