package com.obroren.dm.ip.fcip;

/**
 * A container class for a single reply of an IP ping test, or the error of the test.
 */
public class IPPingResult {
    /* attributes of one reply */
    private String replyFrom;
    private int numBytes;
    private int rtt;
    private int ttl;

    private String errorMsg = null;

    /** When true, the corresponding test finished with an error */
    private boolean error = false;

    /**
     * A reply: the address that answered, the bytes received, the round trip time and the TTL.
     */
    public IPPingResult(String replyFrom, int numBytes, int rtt, int ttl) {
        this.replyFrom = replyFrom;
        this.numBytes = numBytes;
        this.rtt = rtt;
        this.ttl = ttl;
    }

    /**
     * An error entry; the reply values stay 0.
     */
    public IPPingResult(String errMsg) {
        this.errorMsg = errMsg;
        error = true;
    }

    public String getReplyFrom() {
        return replyFrom;
    }

    public int getNumBytes() {
        return numBytes;
    }

    public int getRtt() {
        return rtt;
    }

    public int getTtl() {
        return ttl;
    }

    /**
     * Indicate whether the test ended with an error
     * @return boolean
     */
    public boolean isError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String toString() {
        return error ? "[IPPingResult error=" + errorMsg + "]"
                     : "[IPPingResult from=" + replyFrom + ", bytes=" + numBytes + ", rtt=" + rtt + ", ttl=" + ttl + "]";
    }
}
