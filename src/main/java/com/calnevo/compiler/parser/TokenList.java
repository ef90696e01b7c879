/*
 * Indexes TokenType values by name(); putting an equal name replaces the earlier entry.
 */
package com.calnevo.compiler.parser;

import java.util.HashMap;

/**
 * TokenType element Listings
 *
 */
public class TokenList extends HashMap<String, TokenType> {

    public void put(TokenType value) {
        put(value.name(), value);
    }

}
