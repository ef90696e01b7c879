/*
 * Tagged pool value holding one of four kinds, fixed by the constructor overload that built it.
 * Each equals overload first checks the kind and only then compares the matching field, so a
 * lookup only matches entries of its own kind.
 */
package com.calnevo.compiler.generator;

public class Constant {
    
    public static final int TEXT = 0;
    public static final int INT = 1;
    public static final int FLOAT = 2;
    public static final int LONG = 3;
    
    /**
     * Never changes after construction; every equals overload checks it first.
     */
    private final int type;
       
    public int intValue;
    
    public double floatValue;
    
    public long longValue;
    
    public String strValue;

    public Constant(int intValue) {
        this.intValue = intValue;
        type = INT;
    }

    public Constant(double floatValue) {
        this.floatValue = floatValue;
        type = FLOAT;
    }

    public Constant(long longValue) {
        this.longValue = longValue;
        type = LONG;
    }

    public Constant(String strValue) {
        this.strValue = strValue;
        type = TEXT;
    }
    
    public boolean equals(int i) {
        if(type != INT) {
            return false;
        }
        return intValue == i;
    }
    
    
    public boolean equals(double f) {
        if(type != FLOAT) {
            return false;
        }
        // Double.compare tells 0.0 from -0.0, so each keeps its own entry.
        return Double.compare(floatValue, f) == 0;
    }
    
    public boolean equals(long l) {
        if(type != LONG) {
            return false;
        }
        return longValue == l;
    }
    
    public boolean equals(String s) {
        if(type != TEXT) {
            return false;
        }
        // A null argument gives false.
        return strValue.equals(s);
    }

    public int getType() {
        return type;
    }
    
}
