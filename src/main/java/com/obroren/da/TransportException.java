package com.obroren.da;

import com.obroren.transport.TransportError;

/**
 * Signals that a request did not reach the switch or got no usable reply: a lost connection, a
 * refused response, or an error code in a text page reply.
 */
public class TransportException extends DaoException {

    public TransportException(Throwable cause) {
        super(cause);
    }

    public TransportException(TransportError error) {
        super(error.getDescription());
    }
}
