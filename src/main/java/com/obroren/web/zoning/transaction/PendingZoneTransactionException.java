package com.obroren.web.zoning.transaction;

/**
 * Signals a pending zone transaction, which may be an offline
 * transaction or one belonging to the current session.
 *
 */
public class PendingZoneTransactionException extends Exception {

    /**
     * true if the current transaction is abortable.
     */
    private boolean isAbortable;
    /**
     * The txnId of the current pending transaction.
     */
    private int txnId;
    /**
     * The transaction owner
     */
    private String owner;
    /**
     * Zone Transaction
     */
    private ZoneTransaction ztxn;

    /**
     * boolean specifying if the current transaction is offline
     */
    private boolean isZoneTxnOffline;

    /**
     * <p>
     * Constructor
     * </p>
     *
     * @param txnId The id of the pending transaction
     *
     * @param abortable, if true then transaction is abortable
     *
     * @param isTxnOffline, specify if the transaction is an offline transaction
     */
    PendingZoneTransactionException (int txnId, boolean abortable,boolean isTxnOffline) {
        // Owner and transaction are null here, so getTxnOwner and getZoneTxn return null for
        // exceptions built this way.
        this(txnId,null,abortable,null,isTxnOffline);
    }

    /**
     * Constructor
     *
     * @param zoneTxn The ZoneTransactionObject
     *
     * @param isTxnOffline, specify if the transaction is an offline transaction
     */
    public PendingZoneTransactionException (ZoneTransaction zoneTxn, boolean isTxnOffline) {
        // zoneTxn must not be null. Its id, owner and abortable flag are read once here, so later
        // changes to the transaction are not reflected.
        this(zoneTxn.getTxnId(),zoneTxn.getOwner(),zoneTxn.isAbortable(),zoneTxn,isTxnOffline);
    }

    /**
     * TransactionAbortHandler uses the offline flag to choose its prompt. Offline needs txnId and
     * owner; otherwise zoneTxn must be set.
     */
    public PendingZoneTransactionException(int txnId,String transOwner,
            boolean abortable,ZoneTransaction zoneTxn,boolean isTxnOffline) {
         this.txnId = txnId;
         this.isAbortable = abortable;
         this.owner = transOwner;
         this.ztxn = zoneTxn;
         this.isZoneTxnOffline = isTxnOffline;
    }

    /**
    * Returns true if the pending transaction is an abortable txn
    */
    public boolean isTxnAbortable() {
         return isAbortable;
    }

    /**
    * Returns the txnId of the pending transaction.
    */
    public int getPendingTxnId() {
        return txnId;
    }

    /**
    * Returns the transaction owner.
    */
    public String getTxnOwner() {
         return owner;
    }

    /**
     * Returns Zone Transaction
     */
    public ZoneTransaction getZoneTxn() {
         return ztxn;
    }

    /**
     * returns true if the current transaction is offline
     */
    public boolean isTxnOffline() {
         return isZoneTxnOffline;
    }
}
