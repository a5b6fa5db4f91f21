package com.obroren.web.switchexplorer.job;

/**
 * Thrown by a poller when a whole poll of its group fails.
 */
public class ModelPollerException extends Exception {
    public ModelPollerException(String message) {
        super(message);
    }
}
