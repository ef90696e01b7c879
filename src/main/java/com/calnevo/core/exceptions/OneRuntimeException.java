/*
 * Checked exception that library calls and value operators throw for runtime errors.
 */
package com.calnevo.core.exceptions;

public class OneRuntimeException extends Exception {
	public OneRuntimeException() {
	}

	public OneRuntimeException(String text) {
		super(text);
	}
}
