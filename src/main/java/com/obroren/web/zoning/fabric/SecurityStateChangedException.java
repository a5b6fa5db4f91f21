package com.obroren.web.zoning.fabric;

/**
 * SecurityStateChangedException class extends the Exception.
 *
 * Thrown when the fabric security state has been changed.
 */
public class SecurityStateChangedException extends Exception {

    /**
     * Construct the exception with a single parameter.
     *
     * @param message exception message string
     */
    public SecurityStateChangedException(String message) {
        // This is a checked exception, so callers must catch or declare it.
        super(message);
    }

}
