/*
 * Data error carrying a caller-supplied message about an absent object.
 */
package com.obroren.da;

public class NoSuchObjectException extends DataException {
    public NoSuchObjectException(String msg) {
        super (msg);
    }
}
