/*
 * Data error carrying a caller-supplied message about a duplicate object.
 */
package com.obroren.da;

public class ObjectAlreadyExistsException extends DataException {
    public ObjectAlreadyExistsException(String msg) {
        super (msg);
    }
}
