/*
 * Static, single-instance bytecode emitter that callers drive one call at a time. init() must run
 * first. Then setNamespace, container and function pick where code goes, and each emit method
 * appends an opcode and its operands to the current function's stream. Numbers and texts are
 * interned into four shared constant pools and referred to by index. Label operands are written as
 * jump indexes and are replaced by mark offsets when each function compiles. compile() closes the
 * last open container and writes the pools, the init function and the namespaces into one byte
 * buffer, read back with getBinary().
 */
package com.calnevo.compiler.generator;

import com.calnevo.core.common.Instructions;
import com.calnevo.core.exceptions.ParseException;
import com.calnevo.core.utils.ListMap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CodeGenerator {
    
    /**
     * Constant pools by kind. An entry's position in its list is the operand written by the load
     * instructions, so entries must never be removed or reordered once emitted.
     */
    private static ArrayList<Constant> iConst;     
    private static ArrayList<Constant> fConst;       
    private static ArrayList<Constant> lConst;        
    /**
     * Text pool; it also holds every name interned through constantPool(String), such as function,
     * field and container names.
     */
    public static ArrayList<Constant> aConst;
    
    /**
     * Keyed by name; setNamespace reuses an existing builder, so coming back to a name adds
     * further containers to the same namespace.
     */
    private static ListMap<String, NamespaceBuilder> namespaces;

    /**
     * Compiled on its own, straight after the pools and before any namespace.
     */
    private static FunctionBuilder initFunction;
    
    /**
     * Constructor of the most recently opened CLASS container; a MODULE container leaves it
     * unchanged, and it is null until the first class.
     */
    private static FunctionBuilder constructor;
    
    /**
     * Receives jumps and marks. It is handed to the open container only when the next function or
     * container starts, or at finaly().
     */
    private static FunctionBuilder currentFunction;
    
    /**
     * Single save slot shared by setInit and setConstructor and read back by setCurrent.
     */
    private static FunctionBuilder tempFunction;
    
    private static NamespaceBuilder currentNamespace;

    private static ContainerBuilder currentContainer;

    /**
     * Target of every emit method. It must belong to currentFunction, because jump and mark
     * offsets come from stream.size() but are recorded in currentFunction.
     */
    private static DataOutputStream stream;

    private static DataOutputStream tempstream;

    /**
     * Whole compiled image; only compile() writes to it.
     */
    private static ByteArrayOutputStream binary;

    /**
     * Pool index of the name shared by the init function and every class constructor.
     */
    private static int initNameId;

    
    /**
     * Closes the open container by adding it, with its pending function, to the namespace that was
     * current before the switch. A new namespace gets its interned name as its id.
     */
    public static void setNamespace(String name) {        
        if(currentContainer != null) {
            addMembers();            
            currentNamespace.addContainer(currentContainer);         
        }
        
        // Cleared so that a later container() or finaly() does not add the closed container a
        // second time.
        currentContainer = null;   
        
        currentNamespace = namespaces.get(name);
        
        if(currentNamespace == null) {
            currentNamespace = new NamespaceBuilder(name, constantPool(name));
            
            namespaces.put(name, currentNamespace);
        }        
    }
    
    
    /**
     * Resets the pools, namespaces and buffer, so calling it also starts a fresh compilation.
     */
    public static void init() {
        iConst = new ArrayList<>();
        fConst = new ArrayList<>();
        lConst = new ArrayList<>();
        aConst = new ArrayList<>();
        
        binary = new ByteArrayOutputStream();
        namespaces = new ListMap<>();
        
        // Interned first into an empty pool, so this name always gets text index 0.
        String initName = "<init>";
        initNameId = constantPool(initName);
        initFunction = new FunctionBuilder(initNameId, true);        

        // Code emitted outside any function, such as a calculate expression, goes into init.
        stream = initFunction.getStream();
        currentFunction = initFunction;
    }
    
    
    /**
     * Flushes the open container into the current namespace. If no namespace was ever set, the
     * container is not added anywhere.
     */
    public static void finaly() {
        if(currentContainer != null) {
            addMembers();                    
            if(currentNamespace != null) {
                currentNamespace.addContainer(currentContainer);
            }
        }
    }
    
    /**
     * The last function of a container only reaches it through this call or through function().
     */
    private static void addMembers() {
        if(currentFunction != null) {
            currentContainer.addFunction(currentFunction); 
        }        
    }    
    
    /**
     * Returns an empty array until compile() has run.
     */
    public static byte[] getBinary() {
        return binary.toByteArray();
    }
    
    /**
     * compile() appends to the shared binary buffer, so calling it twice without init() writes the
     * whole image twice.
     *
     * @throws ParseException when a jump names a label that its function does not mark
     */
    public static void compile() throws ParseException {
        // Attaches the last open container and its pending function before anything is written, so
        // they are part of the image.
        finaly();
        DataOutputStream dos = new DataOutputStream(binary);
        try {            
            // iConst
            dos.writeShort(iConst.size());
            // Each pool is written as a short count followed by its entries in index order, the
            // same order that emitted operands refer to.
            for(Constant c : iConst) {                
                dos.writeInt(c.intValue);
            }

            // fConst
            dos.writeShort(fConst.size());
            for(Constant c : fConst) {
                dos.writeDouble(c.floatValue);                
            }
        
            // lConst
            dos.writeShort(lConst.size());
            for(Constant c : lConst) {
                dos.writeDouble(c.longValue);                
            }
        
            // aConst
            dos.writeShort(aConst.size());
            for(Constant c : aConst) {
                // A text entry is its char count as a short, then two bytes per char from
                // writeChars; "ab" gives a count of 2 followed by four bytes.
                dos.writeShort(c.strValue.length());
                dos.writeChars(c.strValue);                
            }
            
            // Compile init function          
            initFunction.compile(dos);
            
            // Namespaces
            dos.writeByte(namespaces.size());
            // All namespace ids are written before any namespace body. The count is a single byte,
            // so only its low 8 bits are kept.
            ArrayList<NamespaceBuilder> eNamespaces = namespaces.elements();
            for(NamespaceBuilder namespace : eNamespaces) {
                dos.writeShort(namespace.id);
            }
            for(NamespaceBuilder namespace : eNamespaces) {
                namespace.compile(dos);        
            }            
        } catch (IOException e) {
            // Write failures end up as an unchecked exception carrying only the message text;
            // missing jump labels reach the caller as ParseException.
            throw new RuntimeException(e.toString());
        }
    }
    
    
    
    /**
     * Closes the previous container into the current namespace, which needs setNamespace to have
     * run first, and then opens a new one.
     */
    public static void container(String container, int type) {        
        if(currentContainer != null) {
            addMembers();                      
            currentNamespace.addContainer(currentContainer);            
        }
        
        currentContainer = new ContainerBuilder(constantPool(container), type);   
        
        // A class gets its constructor at once, so the constructor comes first among the class's
        // functions and carries the init name id.
        if(type == ContainerBuilder.CLASS) {
            constructor = new FunctionBuilder(initNameId, true);        
            currentContainer.addFunction(constructor);        
        }
        
        // Cleared so the closed container's last function is not added again to the new one.
        // stream still points at the old function until function() or setConstructor() runs.
        currentFunction = null;
    }
    
    
    /**
     * Hands the previous function to the open container; this requires a container to be open
     * whenever a previous function exists.
     */
    public static void function(String function) {
        if(currentFunction != null) {            
            currentContainer.addFunction(currentFunction);                       
        }
        
        // Redirects stream so that later emit calls, jumps and marks all target the new function.
        currentFunction = new FunctionBuilder(constantPool(function), false);
        stream = currentFunction.getStream();
    } 
    
    
    /**
     * Stored on the current function and written later as its short locals count.
     */
    public static void locals(int i) {
        currentFunction.setLocals(i);
    }
    
    
    public static void field(String name) {
        currentContainer.addField(constantPool(name));
    }
    
    
    /**
     * The stream and function in use are saved before emission moves to the init function; only
     * one level of saving exists, so nested switches lose the outer stream.
     */
    public static void setInit() {
        if(stream != null) {
            tempstream = stream;
        }
        stream = initFunction.getStream();

        // Saving the function along with the stream keeps jump and mark records on the same
        // function whose stream they index.
        tempFunction = currentFunction;
        currentFunction = initFunction;
    }
    
    
    /**
     * Requires a prior CLASS container; otherwise constructor is null or belongs to an earlier
     * class.
     */
    public static void setConstructor() {        
        if(stream != null) {
            tempstream = stream;
        }
                
        stream = constructor.getStream();
        
        tempFunction = currentFunction;
        currentFunction = constructor;
    }
    
    
    /**
     * Restores what setConstructor or setInit saved.
     */
    public static void setCurrent() {
        // Without an earlier save this restores null, or the values from the last save.
        stream = tempstream;
        currentFunction = tempFunction;
    }

    /**
     * Every emit method writes through these helpers, so all output lands in the current stream,
     * and write failures surface as ParseException.
     */
    public static void opcode(byte opcode) throws ParseException {        
        writeByte(opcode);
    }

    public static void eob() throws ParseException {
        opcode(Instructions.EOF);
    }
    
    /**
     * Booleans need no pool entry, because each value has its own opcode.
     */
    public static void zpush(boolean v) throws ParseException {
        opcode(v ? Instructions.ZTRUE : Instructions.ZFALSE);
    }
    
    /**
     * The operand is a pool index, not the value; fpush(1.5) twice reuses one entry.
     */
    public static void fpush(double v) throws ParseException {
        fload(constantPool(v));
    }
    
    public static void lpush(long v) throws ParseException {
        lload(constantPool(v));
    }

    public static void ipush(int v) throws ParseException {
        iload(constantPool(v));
    }
    
    public static void nulpush() throws ParseException {
        opcode(Instructions.NULPUSH);
    }
    
    /**
     * Each of the three operands is a single byte. Values above 255 keep only their low 8 bits,
     * and the same holds for every writeByte operand below.
     */
    public static void fnc_push(int p, int m, int f) throws ParseException {
        opcode(Instructions.FNC_PUSH);
        writeByte(p);
        writeByte(m);
        writeByte(f);        
    }    
    
    public static void rec_push(int p, int m, int r) throws ParseException {
        opcode(Instructions.REC_PUSH);
        writeByte(p);
        writeByte(m);
        writeByte(r);
    }
    
    public static void fld_push(int p, int m, int r) throws ParseException {
        opcode(Instructions.FLD_PUSH);
        writeByte(p);
        writeByte(m);
        writeByte(r);
    }
    
    /**
     * Local slots are written as shorts, giving a range of 0 to 65535.
     */
    public static void loc_push(int loc) throws ParseException {
        opcode(Instructions.LOC_PUSH);
        writeShort(loc);
    }
    
    /**
     * A null name interns to -1, which is written as 0xFFFF.
     */
    public static void lfl_push(String l, int f) throws ParseException {
        opcode(Instructions.LFL_PUSH);
        writeShort(constantPool(l));
        writeByte(f);
    }
    
    public static void lfc_push(String l, int f) throws ParseException {
        opcode(Instructions.LFC_PUSH);
        writeShort(constantPool(l));
        writeByte(f);
    }
    
    public static void arrac() throws ParseException {
        opcode(Instructions.ARRAC);
    }
    
    public static void fldac(String name) throws ParseException {
        opcode(Instructions.FLDAC);
        writeShort(constantPool(name));        
    }


    /**
     * op is written as a raw byte straight after LOC_SET, before the slot short.
     */
    public static void loc_set(byte op, int loc) throws ParseException {
        opcode(Instructions.LOC_SET);
        opcode(op);
        writeShort(loc);                
    }   

    public static void fld_set(byte op, int p, int m, int v) throws ParseException {
        opcode(Instructions.FLD_SET);
        opcode(op);
        writeByte(p);
        writeByte(m);
        writeByte(v);                
    }

    public static void arac_set(byte op) throws ParseException {
        opcode(Instructions.ARAC_SET);
        opcode(op);
    }    

    public static void fldac_set(byte op, String v) throws ParseException {
        opcode(Instructions.FLDAC_SET);
        opcode(op);
        writeShort(constantPool(v));        
    }

    /**
     * Four byte operands in fixed order; the reader must consume them in the same order.
     */
    public static void inv_fnc(int p, int m, int v, int c) throws ParseException {
        opcode(Instructions.INV_FNC);
        writeByte(p);
        writeByte(m);
        writeByte(v);
        writeByte(c);
    }

    public static void inv_rec(int p, int m, int v, int c) throws ParseException {
        opcode(Instructions.INV_REC);
        writeByte(p);
        writeByte(m);
        writeByte(v);
        writeByte(c);
    }

    public static void invl_fnc(String l, int v, int c) throws ParseException {
        opcode(Instructions.INVL_FNC);
        writeShort(constantPool(l));
        writeByte(v);
        writeByte(c);
    }

    public static void inv_chn(int c) throws ParseException {
        opcode(Instructions.INV_CHN);
        writeByte(c);
    }


    public static void newarr() throws ParseException {
        opcode(Instructions.NEWARR);
    }

    public static void newlist() throws ParseException {
        opcode(Instructions.NEWLIST);
    }

    public static void newnarr(int c) throws ParseException {
        opcode(Instructions.NEWNARR);
        writeByte(c);
    }

    public static void newlbcl(String lib, int v, int c) throws ParseException {
        opcode(Instructions.NEW_LIB_CLASS);
        writeShort(constantPool(lib));
        writeByte(v);
        writeByte(c);
    }

    /**
     * The operand is a four-byte placeholder. stream.size() after the opcode is the placeholder's
     * offset, so a JUMP at body offset 10 records 11. The jump's index is written there for now,
     * and FunctionBuilder.compile overwrites bytes 11 to 14 with the label's offset.
     */
    public static void jump(String lab) throws ParseException {
        opcode(Instructions.JUMP);
        int i = currentFunction.addJump(new Jump(lab, stream.size()));
        writeInt(i);
    }

    /**
     * Records the offset of the next instruction emitted. A label can be marked before or after
     * jumps to it, because resolution waits for compile. Labels belong to one function, so a jump
     * cannot reach a mark made in another.
     */
    public static void mark(String lab) throws ParseException {        
        currentFunction.addMark(new Mark(lab, stream.size()));        
    }


    /**
     * Uses the same placeholder scheme as jump.
     */
    public static void ifne(String lab) throws ParseException {
        opcode(Instructions.IFNE);
        writeInt(currentFunction.addJump(new Jump(lab, stream.size())));        
    }

    public static void ifeq(String lab) throws ParseException {
        opcode(Instructions.IFEQ);
        writeInt(currentFunction.addJump(new Jump(lab, stream.size())));        
    }

    public static void iterator() throws ParseException {
        opcode(Instructions.ITERATOR);
    }

    public static void it_has_next() throws ParseException {
        opcode(Instructions.IT_HAS_NEXT);
    }

    public static void it_next() throws ParseException {
        opcode(Instructions.IT_NEXT);
    }


    public static void print(int c) throws ParseException {
        opcode(Instructions.PRINT);
        writeByte(c);
    }

    public static void println(int c) throws ParseException {
        opcode(Instructions.PRINTLN);
        writeByte(c);
    } 
    
    
    public static void rst_fld() throws ParseException {
        // Emits nothing.
    }  
    
    
    public static void rst_loc() throws ParseException {
        // Emits nothing.
    } 
    

    public static void rst_arracs() throws ParseException {
        // Emits nothing.
    } 
    
    
    public static void rst_fldacs() throws ParseException {
        // Emits nothing.
    } 
    
    
    public static void ret() throws ParseException {
        opcode(Instructions.RET);
    }
    
    
    public static void vret() throws ParseException {
        opcode(Instructions.VRET);
    } 
    
    
    public static void zret() throws ParseException {
        // Emits nothing.
    } 
    
    
    public static void iret() throws ParseException {
        // Emits nothing.
    } 
    
    
    public static void lret() throws ParseException {
        // Emits nothing.
    } 
    
    
    public static void fret() throws ParseException {
        // Emits nothing.
    } 
    
    
    public static void cret() throws ParseException {
        // Emits nothing.
    } 
    
    
    public static void thread(int size) throws ParseException {
        opcode(Instructions.THREAD);
        writeByte(size);
    }     
    
    
    public static void add() throws ParseException {
        opcode(Instructions.ADD);
    }

    public static void sub() throws ParseException {
        opcode(Instructions.SUB);
    }

    public static void mult() throws ParseException {
        opcode(Instructions.MULT);
    }

    public static void div() throws ParseException {
        opcode(Instructions.DIV);
    }

    public static void mod() throws ParseException {
        opcode(Instructions.MOD);
    }

    public static void pow() throws ParseException {
        opcode(Instructions.POW);
    }


    public static void rem() throws ParseException {
        opcode(Instructions.REM);
    }


    public static void at() throws ParseException {
        opcode(Instructions.AT);
    }

    public static void band() throws ParseException {
        opcode(Instructions.BAND);
    }

    public static void bor() throws ParseException {
        opcode(Instructions.BOR);
    }

    public static void bxor() throws ParseException {
        opcode(Instructions.BXOR);
    }

    public static void lshift() throws ParseException {
        opcode(Instructions.LSHIFT);
    }

    public static void rshift() throws ParseException {
        opcode(Instructions.RSHIFT);
    }

    public static void urshift() throws ParseException {
        opcode(Instructions.URSHIFT);
    }

    public static void and() throws ParseException {
        opcode(Instructions.AND);
    }

    public static void or() throws ParseException {
        opcode(Instructions.OR);
    }

    public static void eq() throws ParseException {
        opcode(Instructions.EQ);
    }

    public static void nteq() throws ParseException {
        opcode(Instructions.NTEQ);
    }

    public static void lt() throws ParseException {
        opcode(Instructions.LT);
    }

    public static void lteq() throws ParseException {
        opcode(Instructions.LTEQ);
    }

    public static void gt() throws ParseException {
        opcode(Instructions.GT);
    }

    public static void gteq() throws ParseException {
        opcode(Instructions.GTEQ);
    }

    public static void neg() throws ParseException {
        opcode(Instructions.NEG);
    }

    public static void comp() throws ParseException {
        opcode(Instructions.COMP);
    }

    public static void not() throws ParseException {
        opcode(Instructions.NOT);
    }

    
    public static void iload(int id) throws ParseException {
        opcode(Instructions.ILOAD);
        writeShort(id);
    }
    
    
    public static void fload(int id) throws ParseException {
        opcode(Instructions.FLOAD);
        writeShort(id);
    }
    
    
    public static void lload(int id) throws ParseException {
        opcode(Instructions.LLOAD);
        writeShort(id);
    }
    
    
    public static void aload(int id) throws ParseException {
        opcode(Instructions.ALOAD);
        writeShort(id);
    }

    
    public static void spush(String string) throws ParseException {
        aload(constantPool(string));
    }    
    
    
    /**
     * Uses the same placeholder scheme as jump.
     */
    public static void icase(String lab) throws ParseException {
        opcode(Instructions.CASE);
        writeInt(currentFunction.addJump(new Jump(lab, stream.size())));        
    }    

    public static void newmap() throws ParseException {
        opcode(Instructions.NEWMAP);
    }    

    public static void arg_arr(int len) throws ParseException {
        opcode(Instructions.NEW_ARG_ARR);
        writeByte(len);
    }

    public static void arg_map(int len) throws ParseException {
        opcode(Instructions.NEW_ARG_MAP);
        writeByte(len);
    }

    public static void pr_inc_loc(int loc) throws ParseException {
        opcode(Instructions.PR_INC_LOC);
        writeShort(loc);
    }

    public static void pr_dec_loc(int loc) throws ParseException {
        opcode(Instructions.PR_DEC_LOC);
        writeShort(loc);
    }

    public static void ps_inc_loc(int loc) throws ParseException {
        opcode(Instructions.PS_INC_LOC);
        writeShort(loc);
    }

    public static void ps_dec_loc(int loc) throws ParseException {
        opcode(Instructions.PS_DEC_LOC);
        writeShort(loc);
    }

    public static void pr_inc_fld(int ns, int md, int fl) throws ParseException {
        opcode(Instructions.PR_INC_FLD);
        writeByte(ns);
        writeByte(md);
        writeByte(fl);
    }

    public static void pr_dec_fld(int ns, int md, int fl) throws ParseException {
        opcode(Instructions.PR_DEC_FLD);
        writeByte(ns);
        writeByte(md);
        writeByte(fl);
    }

    public static void ps_inc_fld(int ns, int md, int fl) throws ParseException {
        opcode(Instructions.PS_INC_FLD);
        writeByte(ns);
        writeByte(md);
        writeByte(fl);
    }

    public static void ps_dec_fld(int ns, int md, int fl) throws ParseException {
        opcode(Instructions.PS_DEC_FLD);
        writeByte(ns);
        writeByte(md);
        writeByte(fl);
    }

    public static void pr_inc_fac(String name) throws ParseException {
        opcode(Instructions.PR_INC_FAC);
        writeShort(constantPool(name));
    }    

    public static void pr_dec_fac(String name) throws ParseException {
        opcode(Instructions.PR_DEC_FAC);
        writeShort(constantPool(name));
    }

    public static void ps_inc_fac(String name) throws ParseException {
        opcode(Instructions.PS_INC_FAC);
        writeShort(constantPool(name));
    }

    public static void ps_dec_fac(String name) throws ParseException {
        opcode(Instructions.PS_DEC_FAC);
        writeShort(constantPool(name));
    }    

    public static void pr_inc_arac() throws ParseException {
        opcode(Instructions.PR_INC_ARAC);
    }

    public static void pr_dec_arac() throws ParseException {
        opcode(Instructions.PR_DEC_ARAC);
    }

    public static void ps_inc_arac() throws ParseException {
        opcode(Instructions.PS_INC_ARAC);
    }

    public static void ps_dec_arac() throws ParseException {
        opcode(Instructions.PS_DEC_ARAC);
    }

    public static void inv_obj(String name, int c) throws ParseException {
        opcode(Instructions.INV_OBJ);
        writeShort(constantPool(name));
        writeByte(c);        
    }

    public static void reference(String name) throws ParseException {
        opcode(Instructions.METH_ACC);
        writeShort(constantPool(name));                
    }

    public static void class_def(String name) throws ParseException {
        opcode(Instructions.CLASS);
        writeShort(constantPool(name));
    }

    public static void i_fld_push(int id) throws ParseException {
        opcode(Instructions.I_FLD_PUSH);
        writeByte(id);
    }

    public static void i_fld_set(int op, int id) throws ParseException {
        opcode(Instructions.I_FLD_SET);
        writeByte(op);
        writeByte(id);
    }

    public static void i_meth_push(int id) throws ParseException {
        opcode(Instructions.I_METH_PUSH);
        writeByte(id);
    }

    public static void i_meth_inv(int id, int c) throws ParseException {
        opcode(Instructions.I_METH_INV);
        writeByte(id);
        writeByte(c);
    }

    public static void pr_inc_ifl(int id) throws ParseException {
        opcode(Instructions.PR_INC_IFL);
        writeByte(id);
    }

    public static void pr_dec_ifl(int id) throws ParseException {
        opcode(Instructions.PR_DEC_IFL);
        writeByte(id);
    }

    public static void ps_inc_ifl(int id) throws ParseException {
        opcode(Instructions.PS_INC_IFL);
        writeByte(id);
    }

    public static void ps_dec_ifl(int id) throws ParseException {
        opcode(Instructions.PS_DEC_IFL);
        writeByte(id);
    }

    public static void newclass(int nid, int cid, int size) throws ParseException {
        opcode(Instructions.NEWCLASS);
        writeByte(nid);
        writeByte(cid);
        writeByte(size);        
    }

    public static void array_put(int size) throws ParseException {
        opcode(Instructions.ARRAY_PUT);
        writeByte(size);
    }

    public static void map_put(int size) throws ParseException {
        opcode(Instructions.MAP_PUT);
        writeByte(size);   
    }

    /**
     * Emits exactly what icase does.
     */
    public static void case_inst(String string) throws ParseException {
        icase(string);
    }

    /**
     * The label offset is patched in the same way as a jump's.
     */
    public static void default_inst(String string) throws ParseException {
        opcode(Instructions.DEFAULT);
        writeInt(currentFunction.addJump(new Jump(string, stream.size())));
    }
    
    public static void input(int size) throws ParseException {
        opcode(Instructions.INPUT);
        writeByte(size); 
    }
        
    public static void inputln(int size) throws ParseException {
        opcode(Instructions.INPUTLN);
        writeByte(size); 
    }
        
    /**
     * The label offset is patched in the same way as a jump's.
     */
    public static void try_op(String string) throws ParseException {
        opcode(Instructions.TRY);
        writeInt(currentFunction.addJump(new Jump(string, stream.size())));
    }
        
    public static void exception() throws ParseException  {
        opcode(Instructions.EXCEPTION);
    }
        
    public static void trow() throws ParseException {
        opcode(Instructions.THROW);
    }
        

    /**
     * An except clause is opcode EXCEPT followed by a kind byte that selects the operand layout:
     * CLASS means namespace and class bytes, TEXT a pooled text, LIBRARY a library and class, and
     * -1 catch-all.
     */
    public static void except(int n, int c, String lab) throws ParseException {
        System.out.println("except");
        opcode(Instructions.EXCEPT);
        opcode(Instructions.CLASS);
        writeByte(n); 
        writeByte(c);
        // The label placeholder comes last, so its offset is taken after the kind-specific bytes.
        writeInt(currentFunction.addJump(new Jump(lab, stream.size())));        
    }
        
    public static void except(String text, String lab) throws ParseException {
        System.out.println("except");
        opcode(Instructions.EXCEPT);
        opcode(Instructions.TEXT);
        writeShort(constantPool(text));
        writeInt(currentFunction.addJump(new Jump(lab, stream.size())));        
    }
        
    public static void except(String lib, int classid, String lab) throws ParseException {
        System.out.println("except");
        opcode(Instructions.EXCEPT);
        opcode(Instructions.LIBRARY);
        writeShort(constantPool(lib));
        writeByte(classid);
        writeInt(currentFunction.addJump(new Jump(lab, stream.size())));
    }
        

    public static void except(String lab) throws ParseException {
        System.out.println("except");
        opcode(Instructions.EXCEPT);
        // Written as the byte 0xFF.
        opcode((byte) -1);
        writeInt(currentFunction.addJump(new Jump(lab, stream.size())));
    }       
    
    
    
    /**
     * A linear search keeps one entry per value, so repeated constants share an index. For
     * example, lpush(5L), lpush(7L), lpush(5L) write indexes 0, 1, 0.
     */
    private static int constantPool(long v) {
        for (int i = 0; i < lConst.size(); i++) {
            Constant constant = lConst.get(i);
            if(constant.equals(v)) {
                return i;
            }
        }
        lConst.add(new Constant(v));
        return lConst.size() - 1;
    }

    /**
     * Matching uses Double.compare, so NaN matches NaN and reuses one entry.
     */
    private static int constantPool(double v) {
        for (int i = 0; i < fConst.size(); i++) {
            Constant constant = fConst.get(i);
            if(constant.equals(v)) {
                return i;
            }
        }        
        fConst.add(new Constant(v));
        return fConst.size() - 1;
    }

    /**
     * Null maps to -1 without adding an entry.
     */
    private static int constantPool(String v) {
        if(v == null) {
            return -1;
        }

        for (int i = 0; i < aConst.size(); i++) {
            Constant constant = aConst.get(i);
            if(constant.equals(v)) {
                return i;
            }
        }
        
        aConst.add(new Constant(v));
        return aConst.size() - 1;
    }
    
    /**
     * A linear search keeps one entry per int value, so ipush(3) twice writes the same index.
     */
    private static int constantPool(int v) {
        for (int i = 0; i < iConst.size(); i++) {
            Constant constant = iConst.get(i);
            if(constant.equals(v)) {
                return i;
            }
        }
        iConst.add(new Constant(v));
        return iConst.size() - 1;
    }

    /**
     * Written big-endian as four bytes.
     */
    private static void writeInt(int v) throws ParseException {
        try {
            stream.writeInt(v);
        } catch (IOException ex) {
            throw new ParseException(ex.toString());
        }
    }

    /**
     * Only the low 8 bits are written, so 300 becomes 44.
     */
    private static void writeByte(int v) throws ParseException {
        try {
            stream.writeByte(v);
        } catch (IOException ex) {
            throw new ParseException(ex.toString());
        }
    }

    /**
     * Only the low 16 bits are written, so -1 becomes 0xFFFF and 70000 becomes 4464.
     */
    private static void writeShort(int v) throws ParseException {
        try {
            stream.writeShort(v);
        } catch (IOException ex) {
            throw new ParseException(ex.toString());
        }
        
    }

}
