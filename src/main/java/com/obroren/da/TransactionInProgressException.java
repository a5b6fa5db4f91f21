package com.obroren.da;

import com.obroren.transport.OperationError;

/**
 * The switch refused to start a transaction because another one (rc -9999) is in progress. It
 * names that transaction's id and type, and whether this session owns it and may abort it.
 */
public class TransactionInProgressException extends OperationException {

    private OperationError error;
    private TransactionType type;
    private String transactionId;
    private boolean owned;
    private boolean abortable;

    public TransactionInProgressException(String className, OperationError error, TransactionType type,
                                          String transactionId, boolean owned, boolean abortable) {
        this.error = error;
        this.type = type;
        this.transactionId = transactionId;
        this.owned = owned;
        this.abortable = abortable;
    }

    public TransactionType getType() {
        return type;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isOwned() {
        return owned;
    }

    public boolean isAbortable() {
        return abortable;
    }

    public String getSimplifiedMessage() {
        StringBuffer sb = new StringBuffer();
        if (error != null && error.getDescription() != null) {
            sb.append(error.getDescription()).append("\n");
        }
        sb.append("Another ").append(type).append(" transaction (ID ").append(transactionId)
          .append(") is in progress").append(owned ? " in this session." : ".");
        return sb.toString();
    }
}
