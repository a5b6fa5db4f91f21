/*
 * Checked exception whose only state is the description, passed through to Exception's message
 * constructor.
 */
package com.obroren.web.common;

public class WebLicenseMissingException extends Exception {
    public WebLicenseMissingException(String description) {
        super(description);
    }
}
