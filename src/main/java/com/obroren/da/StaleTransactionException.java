/*
 * Operation error for a transaction that was aborted elsewhere, identified by the ID it keeps for
 * callers.
 */
package com.obroren.da;

public class StaleTransactionException extends OperationException {

    String xid;

    public StaleTransactionException(String xid) {
        this.xid = xid;
    }

    /**
     * Builds the text on each call from the xid field and fixed sentences; a null ID prints as
     * "null".
     */
    public String getMessage() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("Your transaction, ")
            .append("with ID ")
            .append(xid)
            .append(", seems to have been aborted by someone else.\n");
        sbuf
            .append(
                "Please consult other administrators to ensure that your changes\n");
        sbuf.append("will not override the changes made by others. ");
        sbuf.append("If you feel your changes are correct,");
        sbuf.append(
            " please apply/save your changes, or else, all your changes for this session will be discarded.");

        return sbuf.toString();
    }

    public String getXid() {
        return xid;
    }

}
