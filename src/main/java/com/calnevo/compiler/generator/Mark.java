/*
 * Pairs a name with an integer position, both fixed at construction.
 */
package com.calnevo.compiler.generator;

/**
 * Label
 *
 */
public class Mark {

    public final String name;

    public final int pos;

    public Mark(String name, int pos) {
        this.name = name;
        this.pos = pos;
    }

}
