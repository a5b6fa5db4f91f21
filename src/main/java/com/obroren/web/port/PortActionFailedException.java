/*
 * Exception type whose only constructor passes its message to the BrcdException superclass.
 */
package com.obroren.web.port;

import com.obroren.web.common.BrcdException;

/**
 * Port Action Failed Exception
 *
 *
 */
public class PortActionFailedException extends BrcdException {

    /**
     *  Constructor
     */
    public PortActionFailedException(String message) {
        super (message);
    }
}
