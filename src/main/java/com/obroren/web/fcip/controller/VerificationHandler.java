/*
 * Runs verification and IP performance commands for an FCIP dialog on a background worker and
 * reports the outcome in that dialog. actionPerformed may precheck the dialog, then shows its
 * verify output and clears its tags. It then picks an ActionWorker whose process calls the
 * matching VerifyProcessor method. The worker puts the dialog into its running state on the event
 * thread, runs process off it, and in finished maps the returned value to a completion message. A
 * precheck failure is shown at once, and no worker starts.
 */
package com.obroren.web.fcip.controller;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.NullArgumentException;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

public class VerificationHandler implements ActionListener, KeyListener {
    private FCIPController controller;
    private BaseFCIPDialog dialog;

    public VerificationHandler(FCIPController controller, BaseFCIPDialog dialog) {
        // Both arguments are required, because every action and worker step dereferences them.
        if (controller == null) {
            throw new NullArgumentException("Invalid FCIP Controller:" + controller);
        }
        if (dialog == null) {
            throw new NullArgumentException("Invalid Dialog:" + dialog);
        }
        this.controller = controller;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ev) {
        try {
            // The precheck is skipped for dialogs in Verify mode. Otherwise a failing precheck
            // throws FCIPException, which is caught below before any worker is created.
            if (dialog.getOption() != BaseFCIPDialog.Option.Verify) {
                dialog.preCheckVerification();
            }
            dialog.setVerifyOutputVisibled(true);
            dialog.cleanTags();

            String action = ev.getActionCommand();
            final VerifyProcessor vproc = new VerifyProcessor(controller, dialog);
            ActionWorker worker= null;

            // VerifyIP and VerifyTunnel share the same verify call.
            if (action.equals("VerifyIP") || action.equals("VerifyTunnel")) {
                worker = new ActionWorker() {
                    public Object process() throws Exception {
                        return vproc.verify();
                    }
                };
            } else if (action.equals("SinkIPPerf")) {
                worker = new ActionWorker() {
                    public Object process() throws Exception {
                        return vproc.sinkIPPerf();
                    }
                };
            } else if (action.equals("ClearIPPerf")) {
                worker = new ActionWorker() {
                    public Object process() throws Exception {
                        return vproc.clearIPPerf();
                    }
                };
            } else {
                // Any other command gets the base worker, whose process returns null, so finished
                // only clears the running state and shows no message.
                worker = new ActionWorker();
            }
            worker.start();
        } catch (FCIPException fe) {
            FCIPController.debug("Invaild Configuration", fe);
            FCIPController.showException(dialog, fe);
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    class ActionWorker extends SwingWorker {
        public Object construct() {
            try {
                FCIPController.debug("******* run Action-");
                // invokeAndWait blocks the worker thread until the dialog shows its running state,
                // so the UI update always precedes process.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        dialog.setVerifyMessage(true, "");
                        dialog.runVerification(true);
                    }
                });
                FCIPController.debug("******* start Action");
                return process();
            } catch (FCIPException e) {
                // FCIPException is returned as the value rather than thrown, so finished can show
                // it on the event thread.
                return e;
            } catch (Exception e) {
                e.printStackTrace();
                // Other exceptions are wrapped into an FCIPException with correction text, so they
                // reach the same display path.
                return new FCIPException(dialog, "Action caught exception,", e.getMessage(),
                        "Correct the errors before run next action.", null);
            }
        }

        /**
         * Overridden per command, and any value it returns goes to finished through getValue.
         */
        public Object process() throws Exception {
            return null;
        }

        public void finished() {
            try {
                super.finished();
                Object result = getValue();
                // Also repeated in finally, so the running state is cleared even if showing an
                // exception fails.
                dialog.runVerification(false);
                if (result instanceof FCIPException) {
                    FCIPException e = (FCIPException) result;
                    dialog.setVerifyMessage(false, "Verification is not completed.");
                    FCIPController.showException(dialog, e);
                } else if (result instanceof Boolean) {
                    // Boolean true reports completion and false reports failure. Integer and Long
                    // count as success whatever their value, for example 0 still reads completed.
                    boolean success = ((Boolean) result).booleanValue();
                    dialog.setVerifyMessage(success, success ? "Verification is completed." : "Verification is not completed.");
                } else if (result instanceof Integer) {
                    dialog.setVerifyMessage(true, "Verification is completed.");
                } else if (result instanceof Long) {
                    dialog.setVerifyMessage(true, "Verification is completed.");
                } else if (result != null) {
                    dialog.setVerifyMessage(false, "Verification is not completed.");
                    FCIPController.showException(dialog, new Exception("Unknown Error"));
                }
                FCIPController.debug("Done Action");
            } finally {
                dialog.runVerification(false);
            }
        }
    }
}
