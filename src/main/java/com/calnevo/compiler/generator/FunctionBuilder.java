/*
 * Buffers one function body in memory while it is emitted. Jumps record label names and the
 * offsets of four-byte placeholders; marks record label offsets. At compile every placeholder is
 * overwritten with its label's offset, so marks can come before or after their jumps. The function
 * is then written with its header and body.
 */
package com.calnevo.compiler.generator;

import com.calnevo.core.common.Instructions;
import com.calnevo.core.exceptions.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FunctionBuilder {
    
    public final int id;
    
    private final ByteArrayOutputStream bos;
    
    private final DataOutputStream os;
    
    private final ArrayList<Jump> jumps;

    private final ArrayList<Mark> marks;
    
    private int locals;

    public FunctionBuilder(int id, boolean isInit) {
        bos = new ByteArrayOutputStream();
        jumps = new ArrayList<>();
        marks = new ArrayList<>();
        os = new DataOutputStream(bos);
        this.id = id;
    }

    public DataOutputStream getStream() {
        return os;
    }

    public int getLocals() {
        return locals;
    }

    public void setLocals(int locals) {
        this.locals = locals;
    }
    
    public void compile(DataOutputStream dos) throws ParseException, IOException {
        // toByteArray returns a copy, so patching leaves the buffered body untouched and compile
        // gives the same bytes each time it runs.
        byte[] data = bos.toByteArray();
        
        // Jumps
        for (Jump jump : jumps) {
            int jumpPos = jump.pos;
            int markPos = getMark(jump.name);
            // Big-endian split of the target offset; 258 gives 00 00 01 02.
            int byte1 = (markPos >>> 24) & 0xFF;
            int byte2 = (markPos >>> 16) & 0xFF;
            int byte3 = (markPos >>> 8) & 0xFF;
            int byte4 = (markPos >>> 0) & 0xFF;
            // Overwrites the four placeholder bytes that held the jump index.
            data[jumpPos++] = (byte) byte1;
            data[jumpPos++] = (byte) byte2;
            data[jumpPos++] = (byte) byte3;
            data[jumpPos++] = (byte) byte4;            
        }

        // Each function is written as tag byte FUNCTION, a locals short, a body length int, and then
        // the body.
        dos.writeByte(Instructions.FUNCTION);
        dos.writeShort(getLocals());
        dos.writeInt(data.length);
        dos.write(data);
    }
    
    /**
     * The returned index only fills the placeholder until compile replaces it.
     */
    public int addJump(Jump jump) {
        jumps.add(jump);
        return jumps.size() - 1;
    }
    
    public void addMark(Mark mark) {
        marks.add(mark);
    }
    
    /**
     * When a label is marked twice, the first mark wins.
     */
    public int getMark(String name) throws ParseException {
        for (Mark mark : marks) {
            if(mark.name.equals(name)) {
                return mark.pos;
            }
        }
        throw new ParseException("Mark not found: " + name);
    }
    

}
