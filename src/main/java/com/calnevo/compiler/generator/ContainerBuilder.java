package com.calnevo.compiler.generator;

import com.calnevo.core.common.Instructions;
import com.calnevo.core.exceptions.ParseException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ContainerBuilder {

    public static final int MODULE = 0;
    
    public static final int CLASS = 1;
    
    private final ArrayList<FunctionBuilder> functions;
    
    private final ArrayList<Integer> fields;
    
    public final int id;

    public final int type;

    public ContainerBuilder(int id, int type) {
        this.id = id;
        this.type = type;
        functions = new ArrayList<>();
        fields = new ArrayList<>();
    }
    
    public void addFunction(FunctionBuilder function) {
        functions.add(function);
    }
    
    public void addField(int id) {
        fields.add(id);
    }
    
    /**
     * Each container is written as tag byte MODULE, a field count byte, the field name ids, a
     * function count byte, the function ids, and then the function bodies; each count is limited to
     * 255.
     */
    public void compile(DataOutputStream dos) throws ParseException, IOException {
        //fields.size() can be 0x00
        dos.writeByte(Instructions.MODULE);
        dos.writeByte(fields.size());
        for(int fieldId : fields) {
            dos.writeShort(fieldId);
        }
        dos.writeByte(functions.size());
        for(FunctionBuilder function : functions) {
            dos.writeShort(function.id);
        }
        for(FunctionBuilder function : functions) {
            function.compile(dos);        
        }
    }

}
