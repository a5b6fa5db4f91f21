package com.obroren.da;

/**
 * Base of the data access exceptions. getSimplifiedMessage gives the text shown to a user: the
 * message given, else the simplified message of a DaoException cause, else the cause's message.
 */
public class DaoException extends Exception {

    public DaoException() {
        super();
    }

    public DaoException(String msg) {
        super(msg);
    }

    public DaoException(Throwable cause) {
        super(cause);
    }

    public DaoException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public String getSimplifiedMessage() {
        Throwable cause = getCause();
        // Throwable(cause) makes cause.toString() the message, so a cause is asked directly.
        if (cause == null || (super.getMessage() != null && !super.getMessage().equals(cause.toString()))) {
            return getMessage();
        }
        if (cause instanceof DaoException) {
            return ((DaoException) cause).getSimplifiedMessage();
        }
        return cause.getMessage() != null ? cause.getMessage() : cause.toString();
    }
}
