/*
 * Value holder for a transaction's type, ID and action, plus owned and abortable flags that are
 * fixed at construction. The shorter constructors set both flags to true, and the one-argument
 * form also leaves the ID null and the action START, for a transaction not yet given an ID. Type,
 * ID and action can be changed afterwards. toString shows type, ID and action but leaves out the
 * flags.
 */
package com.obroren.da;

public class Transaction {

    private TransactionType type;
    private String id;
    private TransactionAction action;
    private boolean owned;
    private boolean abortable;

    public Transaction(TransactionType type) {
        this(type, null, TransactionAction.START, true, true);
    }

    public Transaction(TransactionType type, String id, TransactionAction action) {
        this(type, id, action, true, true);
    }

    public Transaction(
        TransactionType type,
        String id,
        TransactionAction action,
        boolean owned,
        boolean abortable) {
        this.type = type;
        this.id = id;
        this.action = action;
        this.owned = owned;
        this.abortable = abortable;
    }

    public TransactionType getType() {
        return type;
    }

    public TransactionAction getAction() {
        return action;
    }

    public void setAction(TransactionAction action) {
        this.action = action;
    }

    public void setType(TransactionType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String toString() {
        return "Transaction[type=" + type + ", id=" + id + ", action=" + action + "]";
    }

    public boolean isAbortable() {
        return abortable;
    }

    public boolean isOwned() {
        return owned;
    }

}
