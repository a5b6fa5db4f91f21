package com.obroren.da;

/**
 * Thrown when the switch answers with no data at all.
 */
public class NullDataException extends DataException {

    public NullDataException() {
        super("No data received");
    }

    public NullDataException(String msg) {
        super(msg);
    }
}
