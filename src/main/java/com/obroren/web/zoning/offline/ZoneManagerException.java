package com.obroren.web.zoning.offline;

/**
 * Thrown by a ZoneManager. The error code, when set, is a key of the zoning resource bundle that
 * holds the text to show.
 */

public class ZoneManagerException extends Exception {
    private String errorCode;

    public ZoneManagerException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
