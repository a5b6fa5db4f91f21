/*
 * Data error whose message wraps the given attribute name in a fixed sentence.
 */
package com.obroren.da;

public class MissingAttributeException extends DataException {
    public MissingAttributeException(String msg) {
        super("Expected Attribute '" + msg + "' was not found");
    }
}
