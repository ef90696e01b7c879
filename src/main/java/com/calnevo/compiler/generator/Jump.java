/*
 * Pairs a label name with the body offset of its placeholder.
 */
package com.calnevo.compiler.generator;

public class Jump {
    
    public final int pos;
    
    public final String name;

    public Jump(String name, int pos) {
        this.pos = pos;
        this.name = name;
    }
    
}
