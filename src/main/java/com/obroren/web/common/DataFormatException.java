package com.obroren.web.common;

import java.util.BitSet;

/**
 * Signals missing or malformed fields; the affected fields are kept as a bitset.
 */
public class DataFormatException extends SwitchClientException {

    /**
     * Message for the BitSet-only constructor.
     */
    private static final String MESSAGE = "Missing the following required field(s)";
    BitSet fields;

    public DataFormatException(BitSet f) {
        super(MESSAGE, (byte) 2);
        fields = f;
    }

    public DataFormatException(String msg, BitSet f) {
        super(msg, (byte) 2);
        fields = f;
    }

    public DataFormatException(String details) {
        super(details, (byte) 2);
        fields = null;
    }

    /**
     * Null when built from details alone; returned as passed, not copied.
     */
    public BitSet getFields() {
        return fields;
    }

}
