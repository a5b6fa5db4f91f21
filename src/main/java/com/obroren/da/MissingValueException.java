/*
 * Data error carrying a caller-supplied message about a missing value.
 */
package com.obroren.da;

public class MissingValueException extends DataException {
    public MissingValueException(String msg) {

        super(msg);
    }
}
