/*
 * Asks the user whether to force-abort a zone transaction that blocks an operation, and aborts it
 * if they agree. handle returns false at once for null input or a non-abortable transaction. For
 * an offline transaction it builds a transaction object from the id; for one in the current
 * session it reuses the carried transaction. Both paths end in handleTxn, which returns true only
 * when the user picked Abort and the abort did not throw ZoneTransactionException. One lazily
 * created instance is shared by all callers.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class TransactionAbortHandler {

    /**
     * Holds the last dialog answer. It starts as NO_OPTION and is overwritten by every handleTxn
     * call on the shared instance.
     */
    private int toAbort = JOptionPane.NO_OPTION;

    private static TransactionAbortHandler handler = null;

    public static TransactionAbortHandler getInstance() {
        if(handler == null) {
            handler = new TransactionAbortHandler();
        }
        return handler;
    }

    /**
     * Only ZoneTransactionException reaches the caller. Illegal-action and not-supported errors
     * are printed, and license and pending-transaction errors are dropped; in all four cases the
     * method returns normally.
     */
    private void forceAbortZoningTransaction(ZoneTransaction zt)
            throws ZoneTransactionException {

        try {
            zt.abortTransaction();
        } catch (ZoneTxnIllegalActionException zt1) {
            zt1.printStackTrace();
        } catch (ZoneTxnActionNotSupportedException zt2) {
            zt2.printStackTrace();
        } catch (WebLicenseMissingException ze) {
            // ignored
        } catch (PendingZoneTransactionException e) {
            // ignored
        }
    }

    private boolean handleTxn(Frame f, String msg, String title, ZoneTransaction zt) {
        Object[] options = { "Abort", "Do not abort" };
        // Option index 0, "Abort", equals YES_OPTION, and "Do not abort" is the default button.
        // Closing the dialog returns CLOSED_OPTION, which also leads to false.
        toAbort = JOptionPane.showOptionDialog(f, msg, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
                options, options[1]);
        if (toAbort == JOptionPane.YES_OPTION) {
            try {
                boolean ret = true;
                forceAbortZoningTransaction(zt);
                return ret;

            } catch (ZoneTransactionException zte) {
                JOptionPane.showMessageDialog(f, "The transaction could not be aborted. "
                        + "Please try again later.");
                return false;
            }
        }
        return false;
    }

    public boolean handleOfflineTxn(Frame f, int transToken, String owner) {

        //Abort in rare emergency cases!!
        String msg1 = "The current operation was blocked by an outstanding "
                + "zoning\ntransaction with an ID of  " + transToken;
        // A null owner is worded as the user not owning the transaction. For example, transToken
        // 42 with a null owner reads "...ID of  42, and you are not the owner of that
        // transaction."
        String msg2 = owner == null ? ", and you are not the owner of that "
                + "transaction." : " by " + owner + ".";
        String msg3 = "\nYou have to wait till that transaction is completed "
                + "to resubmit your zoning \nchanges, but you can abort that "
                + "transaction in the case of emergency.\nDo you want to abort it?";
        String msg = msg1 + msg2 + msg3;
        // Builds a transaction object from the id alone, so there is something to abort when only
        // the id is known.
        ZoneTransaction zt = ZoneTransactionFactory.createOfflineTransaction(transToken);
        return handleTxn(f, msg, "Outstanding Transaction", zt);
    }

    public boolean handleCurrentTxn(Frame f, ZoneTransaction ztxn) {
        String msg = "You have an open zone transaction. If you perform this\n" +
        		"operation, your transaction will automatically be cancelled\n" +
        		"and your changes will be lost.\n\n Do you want to continue?";
        return handleTxn(f, msg, "Outstanding Transaction", ztxn);
    }

    public boolean handle(Frame frame, PendingZoneTransactionException pe) {

        if (frame == null || pe == null) {
            return false;
        }

        if (pe.isTxnAbortable()) {
            if (pe.isTxnOffline()) {
                return handleOfflineTxn(frame, pe.getPendingTxnId(), pe.getTxnOwner());
            } else {
                return handleCurrentTxn(frame, pe.getZoneTxn());
            }
        } else {
           return false;
        }
    }
}
