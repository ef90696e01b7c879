/*
 * A DataInputStream over the given stream, adding no behaviour of its own.
 */
package com.calnevo.compiler.generator;

import java.io.DataInputStream;
import java.io.InputStream;

public class StreamPrinter extends DataInputStream {

    public StreamPrinter(InputStream in) {
        super(in);
    }
}
