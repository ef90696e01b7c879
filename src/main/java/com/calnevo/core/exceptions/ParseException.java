/*
 * Parse error that records where it happened: the token constructor copies the token's row and
 * column, and callers add namespace, container and function names later through the setters.
 * position gives "row:col", such as "3:14". location joins whichever parts are set, so "math",
 * "Vec" and "len" give "math::Vec.len", and with none set it returns an empty string.
 */
package com.calnevo.core.exceptions;

import com.calnevo.core.common.TokenData;

public final class ParseException extends Exception {

	public String	exception;
	public String	namespace;
	public String	container;
	public String	function;
	public int		row;
	public int		col;

	public ParseException(TokenData token, String text) {
		super(text);
		col = token.getCols();
		row = token.getRows();
		exception = text;
	}

	/**
	 * Without a token, row and col stay 0 and exception stays null.
	 */
	public ParseException(String text) {
		super(text);
	}

	public void setContainer(String text) {
		container = text;
	}

	public void setNamespace(String text) {
		namespace = text;
	}

	public void setFunction(String text) {
		function = text;
	}

	public String position() {
		return row + ":" + col;
	}

	public String location() {
		String temp = "";
		if (namespace != null) {
			temp += namespace;
		}
		if (container != null) {
			temp += "::" + container + ".";
		}
		if (function != null) {
			temp += function;
		}
		return temp;
	}

}
