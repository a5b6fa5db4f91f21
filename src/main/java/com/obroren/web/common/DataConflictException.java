package com.obroren.web.common;

import java.util.BitSet;

/**
 * Data Conflict (integrity) error
 */
public class DataConflictException extends SwitchClientException {

    /**
     * conflictFields is the set of fields that are in conflict.
     */
    BitSet conflictFields;

    /**
     * Full message for the no-argument and BitSet constructors.
     */
    private static final String MESSAGE = "Data Conflict Error: ";

    public DataConflictException() {
        super(MESSAGE, (byte) 2);
    }

    public DataConflictException(String details) {
        super(details, (byte) 2);
        conflictFields = null;
    }

    public DataConflictException(BitSet cf) {
        super(MESSAGE, (byte) 2);
        conflictFields = cf;
    }

    /**
     * Null unless built from a BitSet; returned as passed, not copied.
     */
    public BitSet getConflictFields() {
        return conflictFields;
    }

}
