package com.obroren.da;

/**
 * Asked by TransactionController whether the transaction in progress is to be aborted so that a
 * new one can start.
 */
public interface TransactionCreationObserver {

    /**
     * @param message describes the transaction in progress
     * @param transactionId its ID
     * @return true to abort it
     */
    public boolean abortValidation(String message, String transactionId);
}
