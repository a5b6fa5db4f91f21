package com.obroren.web.switchexplorer.job;

/**
 * Thrown when a switch gives no HTTP reply at all, so its page cannot be had.
 */
public class DataUnavailableException extends Exception {
    public DataUnavailableException(String message) {
        super(message);
    }
}
