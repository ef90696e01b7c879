package com.calnevo.core.common;

/**
 * An interface that describe all the container containing tokens usefull for the parser
 */
public interface TokenData {
    /**
     * @return current rows
     */
    int getRows();

    /**
     * @return current column
     */
    int getCols();
}
