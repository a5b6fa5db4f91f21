/*
 * Data error carrying a caller-supplied message about an invalid value.
 */
package com.obroren.da;

public class InvalidValueException extends DataException {

    public InvalidValueException(String msg) {
        super (msg);
    }
}
