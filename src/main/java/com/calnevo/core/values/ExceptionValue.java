/*
 * Object value carrying an error message, exposed both as its "message" field and in toString,
 * e.g. ("Error", "bad") prints Error: bad.
 */
package com.calnevo.core.values;

public class ExceptionValue extends ObjectValue {
    StringValue stringValue;
    String msg;

    public ExceptionValue(String name, String msg) {
        super(name);
        this.msg = msg;
        this.stringValue = new StringValue(msg);
        addField("message", stringValue);
    }

    @Override
    public String toString() {
        return className + ": " + msg;
    }
}
