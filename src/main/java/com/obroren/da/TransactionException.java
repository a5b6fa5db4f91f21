/*
 * DAO error that bundles a transaction's response list with two optional causes: the exception
 * from the responses and the exception raised while aborting. The response exception becomes the
 * chained cause when present, otherwise the abort exception. getSimplifiedMessage joins one part
 * for each cause and uses fixed fallback text when that cause is null.
 */
package com.obroren.da;

import java.util.List;

/**
 * Signals an error from a transaction Exception,
 * or failure in aborting a transaction.  Either
 * element of this exception may be null, but not both.
 */
public class TransactionException extends DaoException {

    List responses;
    DaoException responseException;
    DaoException abortException;

    public TransactionException(List responses, DaoException responseException, DaoException abortException) {
        super(responseException != null ? responseException : abortException);
        this.responses = responses;

        this.responseException = responseException;
        this.abortException = abortException;
    }

    public Exception getAbortException() {
        return abortException;
    }

    public Exception getResponseException() {
        return responseException;
    }

    public List getResponses() {
        return responses;
    }

    /* (non-Javadoc)
     * @see com.obroren.da.DaoException#getSimplifiedMessage()
     */
    public String getSimplifiedMessage() {
        // For example, with no response exception and an abort exception whose simplified message
        // is "X", the result is the header, then "Did not get any transaction error details.", a
        // newline, then "Failed in aborting transaction: X".
        return "Transaction had errors.  Error details:\n\n" +
               getResponseErrorString() + "\n" + getAbortErrorString();
    }

    public String getResponseErrorString() {
        if (responseException != null)
            return responseException.getSimplifiedMessage();
        return "Did not get any transaction error details.";
    }

    public String getAbortErrorString() {
        if (abortException != null)
            return "Failed in aborting transaction: " + abortException.getSimplifiedMessage();
        return "Transaction Aborted.";
    }
}
