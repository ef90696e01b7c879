/*
 * Decodes the file the compiler writes into its pools, an init function and namespaces of modules
 * and classes. Each function is disassembled into instructions that carry byte offsets and jump
 * targets. run captures what MainApp.main prints into output, folder writes sources to numbered
 * files, and compile chains the two and reads the written file when there is one. read must take
 * the pools first, because operands are shown through them, and then init before the namespaces.
 * module, clazz and function search the result by name and throw an AssertionError when nothing
 * matches.
 */
package com.calnevo.compiler;

import com.calnevo.compiler.launcher.MainApp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: runs the command line and reads back the image it writes.
 */
public class Image {
    /** Operand layouts by opcode: b byte, s short, S/I/F/L string, int, float, long pool index, J jump. */
    private static final String[] NAMES = new String[256];
    /**
     * An opcode missing from the table keeps a null layout, which function reports as unknown.
     */
    private static final String[] LAYOUTS = new String[256];

    static {
        String table = "0 eob,1 nulpush,2 fnc_push bbb,3 rec_push bbb,4 fld_push bbb,5 loc_push s,6 lfl_push Sb,"
                + "8 lfc_push Sb,9 loc_set bs,10 fld_set bbbb,11 arac_set b,12 fldac_set bS,13 inv_fnc bbbb,"
                + "14 inv_rec bbbb,16 invl_fnc Sbb,17 inv_chn b,18 newarr,19 newlist,20 newnarr b,21 newlbcl Sbb,"
                + "22 jump J,24 ifne J,25 ifeq J,26 iterator,27 it_has_next,28 it_next,29 print b,30 println b,"
                + "31 ret,32 thread b,33 add,34 sub,35 mult,36 div,37 mod,38 pow,39 rem,40 at,41 band,42 bor,"
                + "43 bxor,44 lshift,45 rshift,46 urshift,47 and,48 or,49 eq,50 nteq,51 lt,52 lteq,53 gt,54 gteq,"
                + "55 neg,56 comp,57 not,63 true,64 false,65 case J,66 arrac,67 fldac S,69 typeof,74 iload I,"
                + "75 fload F,76 lload L,77 aload S,78 newmap,79 arg_arr b,80 arg_map b,81 pop,82 pr_inc_loc s,"
                + "83 pr_inc_fld bbb,84 pr_inc_fac S,85 pr_inc_arac,86 pr_dec_loc s,87 pr_dec_fld bbb,"
                + "88 pr_dec_fac S,89 pr_dec_arac,90 ps_inc_loc s,91 ps_inc_fld bbb,92 ps_inc_fac S,93 ps_inc_arac,"
                + "94 ps_dec_loc s,95 ps_dec_fld bbb,96 ps_dec_fac S,97 ps_dec_arac,98 inv_obj Sb,99 reference S,"
                + "100 class_def S,101 pr_inc_ifl b,102 pr_dec_ifl b,103 ps_inc_ifl b,104 ps_dec_ifl b,"
                + "105 i_fld_set bb,106 i_fld_push b,107 newclass bbb,108 this,109 vret,110 load,111 i_meth_push b,"
                + "112 i_meth_inv bb,113 array_put b,114 map_put b,115 default J,116 input b,117 inputln b,"
                + "118 try J,120 exception,121 throw";
        // Each entry is an opcode, a name and an optional layout. An entry without a layout gets
        // "", so that opcode takes no operands, e.g. "33 add".
        for (String entry : table.split(",")) {
            String[] parts = entry.split(" ");
            int op = Integer.parseInt(parts[0]);
            NAMES[op] = parts[1];
            LAYOUTS[op] = parts.length > 2 ? parts[2] : "";
        }
    }

    /** What the last run printed. */
    public static String output;

    /**
     * The pools are kept in the order the file holds them. longs are read as doubles, so 'L'
     * operands print their longValue.
     */
    public final List<Integer> ints = new ArrayList<>();
    public final List<Double> floats = new ArrayList<>();
    public final List<Double> longs = new ArrayList<>();
    public final List<String> strings = new ArrayList<>();
    public Function init;
    public final List<Namespace> namespaces = new ArrayList<>();

    public static class Namespace {
        public String name;
        public final List<Container> modules = new ArrayList<>();
        public final List<Container> classes = new ArrayList<>();
    }

    public static class Container {
        public String name;
        public final List<String> fields = new ArrayList<>();
        public final List<Function> functions = new ArrayList<>();
    }

    /** One instruction: its offset, its text, and for a jump its target offset. */
    public static class Ins {
        public int offset;
        public String text;
        /**
         * -1 means the instruction has no jump operand.
         */
        public int target = -1;

        @Override
        public String toString() {
            return offset + ": " + text;
        }
    }

    public static class Function {
        public String name;
        public int locals;
        public final List<Ins> code = new ArrayList<>();

        /** The instructions' texts, one a line. */
        public String listing() {
            StringBuilder sb = new StringBuilder();
            for (Ins ins : code) {
                sb.append(ins.text).append('\n');
            }
            return sb.toString();
        }

        /**
         * Returns every instruction whose text starts with the prefix, in code order; the list is
         * empty when none does.
         */
        public List<Ins> find(String prefix) {
            List<Ins> list = new ArrayList<>();
            for (Ins ins : code) {
                if (ins.text.startsWith(prefix)) {
                    list.add(ins);
                }
            }
            return list;
        }
    }

    /** Runs MainApp with these arguments and returns what it printed. */
    public static String run(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush pushes each println into bytes before bytes is read.
        System.setOut(new PrintStream(bytes, true));
        try {
            MainApp.main(args);
        } finally {
            // System.out is restored in finally, so a main that throws does not leave later output
            // captured.
            System.setOut(old);
        }
        // The result is kept in the static field so that callers of compile can read the message
        // too; each run replaces it.
        output = bytes.toString();
        return output;
    }

    /** Writes each source to a file of a new folder. */
    public static File folder(String... sources) throws IOException {
        File dir = Files.createTempDirectory("cn").toFile();
        for (int i = 0; i < sources.length; i++) {
            // The files are named src0.cn, src1.cn and so on; compile and the tests rebuild these
            // names.
            Files.writeString(new File(dir, "src" + i + ".cn").toPath(), sources[i]);
        }
        return dir;
    }

    /** Compiles the sources from the command line, with extra arguments before -out; null when no image was written. */
    public static Image compile(String[] extra, String... sources) throws IOException {
        File dir = folder(sources);
        File out = new File(dir, "out.bin");
        List<String> args = new ArrayList<>();
        for (int i = 0; i < sources.length; i++) {
            args.add(new File(dir, "src" + i + ".cn").getPath());
        }
        // Extra arguments go after the sources and before -out, whose path always comes last.
        args.addAll(List.of(extra));
        args.add("-out");
        args.add(out.getPath());
        run(args.toArray(new String[0]));
        // No file at the out path means no image, which the tests read as a failed compile.
        return out.exists() ? read(Files.readAllBytes(out.toPath())) : null;
    }

    public static Image compile(String... sources) throws IOException {
        return compile(new String[0], sources);
    }

    /** Reads an image in the layout CodeGenerator.compile writes. */
    public static Image read(byte[] data) throws IOException {
        Image image = new Image();
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        // Each pool starts with an unsigned 16-bit count, so a pool holds at most 65535 entries.
        for (int n = in.readUnsignedShort(); n > 0; n--) image.ints.add(in.readInt());
        for (int n = in.readUnsignedShort(); n > 0; n--) image.floats.add(in.readDouble());
        for (int n = in.readUnsignedShort(); n > 0; n--) image.longs.add(in.readDouble());
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            // A string is its length followed by that many 16-bit chars.
            char[] chars = new char[in.readUnsignedShort()];
            for (int i = 0; i < chars.length; i++) chars[i] = in.readChar();
            image.strings.add(new String(chars));
        }
        // The init function comes before any namespace and takes its name from string 0.
        image.init = image.function(in, image.strings.get(0));
        // One byte counts the namespaces, and all their names are read before any body.
        int count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            Namespace ns = new Namespace();
            ns.name = image.strings.get(in.readUnsignedShort());
            image.namespaces.add(ns);
        }
        for (Namespace ns : image.namespaces) {
            // Each namespace body opens with tag 70 and lists its module names and class names.
            // Then comes each module, then each class, in the order of those names.
            expect(in, 70);
            List<String> modules = image.names(in, in.readUnsignedByte());
            List<String> classes = image.names(in, in.readUnsignedByte());
            for (String name : modules) ns.modules.add(image.container(in, name));
            for (String name : classes) ns.classes.add(image.container(in, name));
        }
        // Bytes after the last namespace are rejected, so a layout mismatch cannot go unnoticed.
        if (in.read() != -1) throw new IOException("bytes after the last namespace");
        return image;
    }

    public Container module(String name) {
        for (Namespace ns : namespaces) for (Container c : ns.modules) if (c.name.equals(name)) return c;
        throw new AssertionError("no module " + name);
    }

    public Container clazz(String name) {
        for (Namespace ns : namespaces) for (Container c : ns.classes) if (c.name.equals(name)) return c;
        throw new AssertionError("no class " + name);
    }

    public Function function(String container, String name) {
        List<Container> all = new ArrayList<>();
        for (Namespace ns : namespaces) { all.addAll(ns.modules); all.addAll(ns.classes); }
        for (Container c : all) {
            if (c.name.equals(container)) for (Function f : c.functions) if (f.name.equals(name)) return f;
        }
        throw new AssertionError("no function " + container + "." + name);
    }

    private static void expect(DataInputStream in, int tag) throws IOException {
        int b = in.readUnsignedByte();
        // A wrong tag means the stream is out of step, and failing here reports where.
        if (b != tag) throw new IOException("tag " + b + " where " + tag + " was expected");
    }

    private List<String> names(DataInputStream in, int count) throws IOException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(strings.get(in.readUnsignedShort()));
        return list;
    }

    private Container container(DataInputStream in, String name) throws IOException {
        expect(in, 73);
        Container c = new Container();
        c.name = name;
        c.fields.addAll(names(in, in.readUnsignedByte()));
        // The function names are read as a list first, then each body in that order.
        for (String fn : names(in, in.readUnsignedByte())) c.functions.add(function(in, fn));
        return c;
    }

    private Function function(DataInputStream in, String name) throws IOException {
        expect(in, 71);
        Function f = new Function();
        f.name = name;
        f.locals = in.readUnsignedShort();
        // The body is read whole by its int length, so instruction offsets count from the body's
        // first byte.
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        DataInputStream code = new DataInputStream(new java.io.ByteArrayInputStream(body));
        int pos = 0;
        while (code.available() > 0) {
            Ins ins = new Ins();
            ins.offset = pos;
            int op = code.readUnsignedByte();
            String layout = LAYOUTS[op];
            StringBuilder text = new StringBuilder(NAMES[op] == null ? "op" + op : NAMES[op]);
            // Opcode 119 has no table entry; its next byte selects the handler form: 100 gives
            // except_class, 123 gives except_text, 122 gives except_lib, and any other value gives
            // except_any. Each form ends in a jump target.
            if (op == 119) {
                int kind = code.readUnsignedByte();
                layout = kind == 100 ? "bbJ" : kind == 123 ? "SJ" : kind == 122 ? "SbJ" : "J";
                text = new StringBuilder(kind == 100 ? "except_class" : kind == 123 ? "except_text"
                        : kind == 122 ? "except_lib" : "except_any");
            } else if (layout == null) {
                throw new IOException("unknown opcode " + op + " at " + pos + " in " + name);
            }
            // Operands follow the layout letters in order; the pool letters show the pooled value
            // instead of its index.
            for (char c : layout.toCharArray()) {
                text.append(' ');
                switch (c) {
                    case 'b': text.append(code.readUnsignedByte()); break;
                    case 's': text.append(code.readUnsignedShort()); break;
                    case 'S': text.append('"').append(strings.get(code.readUnsignedShort())).append('"'); break;
                    case 'I': text.append(ints.get(code.readUnsignedShort())); break;
                    case 'F': text.append(floats.get(code.readUnsignedShort())); break;
                    case 'L': text.append(longs.get(code.readUnsignedShort()).longValue()); break;
                    // J, and any letter not listed, reads a four-byte target, so a jump takes five
                    // bytes with its opcode.
                    default: ins.target = code.readInt(); text.append('@').append(ins.target);
                }
            }
            ins.text = text.toString();
            f.code.add(ins);
            // The next offset is the number of bytes consumed so far: after a jump at offset 0 it
            // is 5.
            pos = body.length - code.available();
        }
        return f;
    }
}
