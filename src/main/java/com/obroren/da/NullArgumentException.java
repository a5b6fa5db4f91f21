package com.obroren.da;

/**
 * Thrown when a required argument is null. Unchecked, like the IllegalArgumentException it
 * extends.
 */
public class NullArgumentException extends IllegalArgumentException {

    public NullArgumentException() {
        super("Null argument");
    }

    public NullArgumentException(String msg) {
        super(msg);
    }
}
