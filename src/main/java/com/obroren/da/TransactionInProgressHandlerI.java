package com.obroren.da;

/**
 * Decides whether a transaction that blocks a new one is to be aborted.
 *
 * @see DaoImpl#startTransaction(TransactionType, TransactionInProgressHandlerI)
 */
public interface TransactionInProgressHandlerI {

    public boolean shouldAbort(TransactionInProgressException e);
}
