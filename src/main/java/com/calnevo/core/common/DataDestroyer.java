/*
 * DataDestroyer is an empty public class with no fields or methods.
 */
package com.calnevo.core.common;

public class DataDestroyer {
}
