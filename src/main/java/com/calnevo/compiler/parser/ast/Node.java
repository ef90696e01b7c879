/*
 * Sets the contract each AST node fulfills: accept a visitor, generate bytecode and print debug
 * output, each of which may throw ParseException.
 */
package com.calnevo.compiler.parser.ast;

import com.calnevo.core.exceptions.ParseException;

/**
 *  AST Cell Abstract
 */
public interface Node {
    void accept(Visitor visitor) throws ParseException;
    // Generate Bytecode
    void generate() throws ParseException;
    void debug() throws ParseException;
}
