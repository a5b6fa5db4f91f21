package com.obroren.da;

/**
 * The state of a transaction after one of its requests: Obroren_TxnResponse. status is Queued,
 * Progress, Done, Error or TopLevelError once the switch has reported it, else null.
 */
public class TransactionResponse {

    private String id;
    private int seqNumber;
    private String status;
    private String statusString;

    public TransactionResponse(String id, int seqNumber) {
        this(id, seqNumber, null, null);
    }

    public TransactionResponse(String id, int seqNumber, String status, String statusString) {
        this.id = id;
        this.seqNumber = seqNumber;
        this.status = status;
        this.statusString = statusString;
    }

    public String getId() {
        return id;
    }

    public int getSeqNumber() {
        return seqNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusString() {
        return statusString;
    }

    public String toString() {
        return "TransactionResponse[id=" + id + ", sequenceNum=" + seqNumber + ", status=" + status
            + ", statusMessage=" + statusString + "]";
    }
}
