/*
 * Shared contract for module and class tables: add names, then look up their slot indexes.
 */
package com.calnevo.compiler.parser.stream;

import com.calnevo.compiler.parser.Token;

public interface ContainerStream {
    boolean addField(Token field);

    boolean addFunction(Token function);

    int getField(Token field);

    int getFunction(Token function);

    int getID();
}
