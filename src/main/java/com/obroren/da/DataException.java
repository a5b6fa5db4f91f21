package com.obroren.da;

import com.obroren.transport.TransportError;

/**
 * Signals data that could not be formatted, parsed or understood, or an error that the switch
 * reported for the request as a whole (a top-level Error element).
 */
public class DataException extends DaoException {

    public DataException() {
        super();
    }

    public DataException(String msg) {
        super(msg);
    }

    public DataException(Throwable cause) {
        super(cause);
    }

    public DataException(TransportError error) {
        super(error.getDescription());
    }
}
