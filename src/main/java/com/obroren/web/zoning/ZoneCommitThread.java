/*
 * Runs a zoning commit on a background thread and follows it until it ends. It sends the commit
 * through the fabric and registers itself as a transaction listener on the shared document. It
 * then polls the transaction status at a set interval until one of three things happens: a
 * COMMITTED event arrives, a monitoring error stops polling, or a six-minute timer marks the
 * session as timed out. After a successful commit it rebuilds the document's raw zone data and
 * current enabled configuration according to the commit type, then refreshes dependent views. If
 * another user's transaction blocks the commit, the user can abort it from a yes/no dialog run on
 * the Swing thread.
 */
package com.obroren.web.zoning;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeEvent;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Thread that commits zoning changes to the fabric and monitors the result.
 */
public class ZoneCommitThread extends Thread implements ZoneConstants,
                                                        ZoneTxnInfoChangeListener {

    /**
     * Holds the flag given to the constructor and is compared against the COMMIT_* constants. It
     * selects how raw data and the enabled config are rebuilt after a successful commit.
     */
    private int commitType = 0;
    private ZoneAdminApplet_SS admin = null;
    /**
     * Static, so it is shared by every commit thread. It is written on the Swing thread inside the
     * dialog and read here after invokeAndWait returns. It starts at 1, which equals
     * JOptionPane.NO_OPTION.
     */
    private static int toAbort=0;

    /**
     * Set to true only by the timer task, after six minutes. It ends the polling loop without the
     * post-commit updates running.
     */
    private boolean timedout = false;
    private Fabric fabric = null;
    /**
     * Set by zoneTxnStateChanged when the transaction reports COMMITTED. It ends polling and is
     * the only condition that lets the post-commit updates run.
     */
    private boolean committed = false;

    /**
     * Result of a single monitoring poll. STOP_POLLING means an error was already reported to the
     * user.
     */
    private static enum MonitorState {
          CONTINUE_POLLING, STOP_POLLING
    };

    /**
     * The given fabric receives the commit and monitor calls. The post-commit updates go to the
     * document held by ZoneAdministration instead.
     */
    public ZoneCommitThread(ZoneAdminApplet_SS adminViewer, Fabric fabric,
                                                                int flag) {
    	this.commitType = flag;
        admin = adminViewer;
        this.fabric = fabric;
    }

    /**
     * Sends the token URL-encoded as form data, so token 42 becomes "transtoken=42". It goes to
     * AbortZoneTrans.html after the web license check. Either outcome tells the user the commit
     * failed; the commit itself is never retried here.
     */
    private void forceAbortZoningTransaction(int token) throws WebLicenseMissingException {
        String data = "transtoken="+URLEncoder.encode(String.valueOf(token));

        SecureRequest req = new SecureRequest("AbortZoneTrans.html", null, data);
        Response resp = admin.checkWebLicenseAndSendRequest(req);
        String line = null;
        String retData = resp.getData();
        try {
             // Only the first parsed record is read, and an empty reply shows nothing. A reply
             // without errorCode makes trim() throw, which falls to the generic catch and its "may
             // or may not" message.
             Iterator it = ParseHelper.parseInputString(retData);
             if (it.hasNext()) {
                  HashMap map = (HashMap) it.next();
                  String sErrCode = (String) map.get("errorCode");
                  int retCode = Integer.parseInt(sErrCode.trim());

                  if (retCode != 0) {
                       String msg = "Failed to abort zoning transaction " + token
                                                  + ". " + (String) map.get("errorMessage");
                       msg += "\nZone commit failed: blocked by an outstanding zoning transaction.";
                       admin.showCommitMessage(msg, false); // popup cmd failure message.
                  } else {
                       String msg = "Zone commit failed due to an outstanding zoning transaction: "
                                                                   + token + ".\n";
                       msg += "But this transaction had been successfully terminated.\n"
                             + "You can now re-apply your zoning changes to the switch.";

                       admin.showCommitMessage(msg, false); // popup cmd failure message.
                  }
             }
        } catch (InterruptionException e) {
             Debug.printTrace(e);
             return;
        } catch (Exception e) {
             String msg = "Failed to retrieve the status of aborting zoning transaction."
                                   +" The transaction may or may not have been terminated.";
             admin.showCommitMessage(msg, false);
        }
    }

    /**
     * Blocks the commit thread until the user answers the dialog, and the default button is "No".
     * Closing the dialog returns CLOSED_OPTION, which is not YES_OPTION and so counts as
     * declining. Any failure in the dialog or in the abort request shows the same
     * blocked-by-transaction message.
     */
    private void abortZoneTransaction(final int transToken) {
         toAbort = 1;
         try {
           final String msg="Failed to commit changes to the switch. There is an outstanding zoning\n"
              + "transaction with an ID of  "+transToken+", and you are not the owner of that transaction.\n"
              + "You have to wait till that transaction is completed to resubmit your zoning \n"
              +"changes, but you can abort that transaction in the case of emergency.\n"
              +"Do you want to abort it?";
           SwingUtilities.invokeAndWait(
              new Runnable(){
                 public void run(){
                       Object[] options = { "Yes", "No"};
                       // The returned index matches the options array. Picking "Yes" gives 0,
                       // which equals JOptionPane.YES_OPTION.
                       toAbort=JOptionPane.showOptionDialog(admin.getTopMostFrame(),
                             msg, "Commit Failed",
                             JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE,
                             null, options, options[1]);
                  }
             });

             if (toAbort==JOptionPane.YES_OPTION){
                forceAbortZoningTransaction(transToken);
             }else{
                admin.showCommitMessage("Failed to commit changes to fabric: blocked by other transaction. Please try again later.", false);
             }
        }catch(Exception e){
            admin.showCommitMessage("Failed to commit changes to fabric: blocked by other transaction. Please try again later.", false);
        }
    }

    /**
     * Send the commit request to Server and check for the status also.
     */
    @Override
    public void run() {
        synchronized(ZoneAdminApplet.class)
        {
           internalRun();
        }
    }

    /**
     * Offers to abort an abortable pending transaction, otherwise reports the failure.
     * @param e
     */
    private void handlePendingTransaction(PendingZoneTransactionException e) {
        // Reached from both the initial commit and each monitoring poll. A pending transaction
        // found while polling therefore also offers the abort dialog.
        if (e.isTxnAbortable()) {
            int transToken = e.getPendingTxnId();
            abortZoneTransaction(transToken);
        } else {
            final String msg = "Failed to commit changes to fabric. " +
                    "There is an unabortable internal zoning " +
                            "transaction(zone merge or zoning Enable/Disable " +
                            "issued remotely), and you are not the owner of that " +
                            "critical transaction. Please resubmit your zoning " +
                            "changes after that transaction is completed.";

            admin.showCommitMessage(msg, false);
        }
    }
    /*
     * Commits the zoning changes and polls until the transaction is committed,
     * polling stops or the session times out. Called while holding the
     * ZoneAdminApplet class lock, so only one commit runs at a time.
     */
    private void internalRun() {
        try {
            MonitorState retCode = MonitorState.CONTINUE_POLLING;
            // Registered before commitZone so that a COMMITTED event fired during the commit or
            // during polling sets committed. The inner finally removes it on every path.
            ZoneAdministration.getInstance().getDocument().addZoneInfoChangedListener(this);
            try {
                // Transaction-specific exceptions are handled just below. Anything else, such as
                // license or authentication errors, reaches the outer catches.
                this.fabric.commitZone(this.commitType);
                timedout = false;
                // The task waits 6 * 60 * 1000 = 360000 ms. It shows the timeout popup only if
                // this thread is still alive, meaning it is still polling or updating.
                Timer commitTimer = new Timer();
                commitTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timedout = true;
                        if(ZoneCommitThread.this.isAlive()) {
                            admin.showCommitMessage("WebTools Session Timed out. " +
                                                   "Zoning commit status cannot be determined.", false);
                        }
                    }
                }, 6 * 60 * 1000); //Wait for 6 minutes
                // Sleeps first, so the first monitor call comes one polling interval after the
                // commit. An interrupt is ignored and only shortens that one wait.
                while (retCode == MonitorState.CONTINUE_POLLING && !committed && !timedout) {
                    try {
                        Thread.sleep(ZoneAdministration.getPollingInterval(COMMIT_STATUS_POLLING_INTERVAL));
                    } catch (InterruptedException e) {
                    }
                    // May throw WebLicenseMissingException. That exception leaves the loop and is
                    // reported by the outer catch.
                    retCode = pollCfgSendResponse();
                }
            } catch (ZoneTransactionException ze) {
                String msg = ze.getTxnError().getErrorDesc();
                admin.showCommitMessage(msg, false);
            } catch (PendingZoneTransactionException pe) {
                handlePendingTransaction(pe);
            } catch (StaleZoneTransactionException e) {
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
            } finally {
                ZoneAdministration.getInstance().getDocument().removeZoneInfoChangedListener(this);
            }

            // Skipped after a timeout, a monitoring error or a commit exception, so the document
            // keeps its earlier zone data in those cases.
            if (committed) {
                final Fabric fabric = ZoneAdministration.getInstance().getDocument();
                if ((commitType != COMMIT_DISABLE) && (commitType != COMMIT_CLEAR)) {
                    // Raw data becomes the buffered zone info string with the maximum allowed
                    // buffer size appended. Disable and clear rebuild it further below instead.
                    fabric.setZoneRawData(fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed());
                }
                // Once the config is enabled successfully, the current enabled
                // config is set from the config chosen to enable.
                if ((commitType == COMMIT_ENABLE)  || (commitType == COMMIT_SAVE_ENABLE)) {
                     fabric.setCurrentEnabeledCFG(fabric.getCfgToEnable());
                } else if (commitType == COMMIT_ALLACCESS) {
                    // For all-access, a current config whose string form equals "d__efault__Cfg"
                    // (ignoring case) is cleared to null. Any other config is set again unchanged.
                    if("d__efault__Cfg".equalsIgnoreCase(fabric.getCurrentEnabledCFG().toString())) {
                        fabric.setCurrentEnabeledCFG(null);
                    } else {
                        fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
                    }
                } else if (commitType == COMMIT_NOACCESS) {
                    // For no-access, a null current config becomes a new default configuration
                    // object. An existing config is kept.
                    if (fabric.getCurrentEnabledCFG() == null) {
                        fabric.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
                    } else {
                        fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
                    }
                } else if ((commitType == COMMIT_DISABLE) || (commitType == COMMIT_CLEAR) ) {
                   // After a disable or clear, the no-access default zone mode combined with admin
                   // domain AD0 makes the default config enabled. An enable record is then
                   // appended to the trimmed buffer: ENABLE, the config, " null ", CFG_END, then
                   // the max size. Otherwise no config stays enabled.
                   AccessContext context = AccessController.getContext();
                   ADContext adContext = context.getADContext();
                   int adID = adContext.getADId();
                   if (admin.isDefModeNoAccess() && adID == ADContext.AD0) {
                      fabric.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
                      fabric.setZoneRawData(fabric.getBufferedZoneInfoString().trim() + ' ' + ENABLE + fabric.getCurrentEnabledCFG() + ' ' + "null " + CFG_END + fabric.getMaxBufferSizeAllowed());
                   } else {
                      fabric.setCurrentEnabeledCFG(null);
                      fabric.setZoneRawData(fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed());
                   }
                } else if(commitType == COMMIT_McdtDefaultZoneDisable || commitType == COMMIT_McdtDefaultZoneEnable ||commitType == COMMIT_McdtSafeZoneDisable || commitType == COMMIT_McdtSafeZoneEnable	) {
               // Keep the current enabled config as it is. Nothing is changed.
                        fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
                }

                // Runs after the enabled config is settled, so the applet and ALPA list reflect
                // the new active configuration.
                admin.zoneActiveCfgChanged();

                ZoneAdministration.getInstance().refreshALPAList();

                ZoneDatabase zoneDbAttributes = fabric.getZoneDbAttributes();

                // Only for non-WebTools users whose zone database is live. A refresh failure is
                // written to stderr alone and does not undo the success already shown.
                if((!ZoneAdministration.isWebToolsUser()) && (zoneDbAttributes.isLive())) {
                  try {
                      ZoneDBHelper.triggerHardRefresh(zoneDbAttributes.getFabricId(),zoneDbAttributes.getAdNum());
                  } catch (ZoneManagerException e) {
                    System.err.println("ZoneCommitThread.internalRun()> " +
                            "Refreshing server info failed for commitType: " + commitType
                            + ", for fabric: " + zoneDbAttributes.getFabricName());
                    System.err.println(ZoneAdminApplet.getMessageForErrorCode(e));
                }
                }
            }
        } catch (InterruptionException e) {
            // Interruptions are traced without a popup. A SecurityStateChangedException below is
            // swallowed silently; the other failures each show their message.
            Debug.printTrace(e);
        } catch (IllegalStateException ie) {
            // An IllegalStateException is reported as a lost connection, using a localized string.
            String msg = ZoneAdministration.getInstance().getString("COMMIT_ERR_NO_CONNECTION");
            admin.showCommitMessage(msg, false);
        } catch (AuthenticationFailedException e) {
            admin.showCommitMessage(e.getMessage(), false);
        } catch (WebLicenseMissingException e) {
            admin.showCommitMessage(e.getMessage(), false);
        } catch (NotPrimarySwitchException e) {
            admin.showCommitMessage(e.getMessage(), false);
        } catch (SecurityStateChangedException e) {
        } catch (CfgBufferOverflowException e) {
            admin.showCommitMessage(e.getMessage(), false);
        } catch (ZoningLicenseMissingException e) {
            admin.showCommitMessage(e.getMessage(), false);
        } catch (Exception e) {
            // The catch-all prints the stack trace and shows the exception message, which may be
            // null.
            e.printStackTrace();
            admin.showCommitMessage(e.getMessage(), false);
        } finally {

            ZoneAdministration.debug("commit thread is done for ");
            // Runs on every exit path, including after a timeout, so the action menus are
            // re-enabled once the thread finishes.
            admin.updateActionMenus(true);
        }
    }


    /*
     * Monitors the zoning transaction once. Returns CONTINUE_POLLING if
     * monitoring succeeded, otherwise reports the error and returns
     * STOP_POLLING.
     */
    public MonitorState pollCfgSendResponse() throws WebLicenseMissingException {

        // Starts as STOP_POLLING and switches only when monitorZone returns normally. Every caught
        // exception reports an error and stops polling, while WebLicenseMissingException
        // propagates to the caller.
        MonitorState retCode = MonitorState.STOP_POLLING;
        try {
            fabric.monitorZone();
            retCode = MonitorState.CONTINUE_POLLING;
        } catch (ZoneTxnActionNotSupportedException e) {
            String msg = "Monitoring this tranaction is not supported";
            admin.showCommitMessage(msg, false);
        } catch (ZoneTxnIllegalActionException e) {
            String msg = "Monitoring this tranaction is not supported at protocol level";
            admin.showCommitMessage(msg, false);
        } catch (ZoneTransactionException e) {
            admin.showCommitMessage(e.getTxnError().getErrorDesc(), false);
        } catch (PendingZoneTransactionException e) {
            handlePendingTransaction(e);
        }
        return retCode;
    }

    /**
     * @see com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener#zoneTxnStateChanged(com.obroren.web.zoning.transaction.ZoneTxnInfoChangeEvent)
     */
    public void zoneTxnStateChanged(ZoneTxnInfoChangeEvent ze) {
        // Other transaction actions are ignored. The success popup is shown before committed is
        // set, and the polling loop sees the flag on its next check.
        if (ze.getAction() == ZoneTransaction.TransactionAction.COMMITTED) {
            String msg = "Successfully committed zoning changes to the fabric.";
            admin.showCommitMessage(msg, true);
            committed = true;
        }
    }
}
