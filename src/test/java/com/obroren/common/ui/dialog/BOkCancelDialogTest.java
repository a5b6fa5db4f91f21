/*
 * Checks how BOkCancelDialog closes. NameDialog refuses an empty name, and OK is then expected to
 * open an "Error" dialog with the exception's message while the dialog stays up with clicked id 0.
 * Once a name is entered, OK is expected to dispose the dialog and record OK_BUTTON_ID. The
 * stateAfter method shows a modal dialog, closes it in one of three ways and reports "disposed",
 * "hidden" or "showing". PreferenceDialog has to end disposed with CANCEL_BUTTON_ID for each way,
 * and RenamePortDialog has to end hidden.
 */
package com.obroren.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.Dialogs;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.switchview.PreferenceDialog;
import com.obroren.web.switchview.RenamePortDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.function.Consumer;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * OK checks the input first; a refused input keeps the dialog open and tells why. Cancel, Escape
 * and the close box close the dialog after its cancel handler, unless the handler hid it.
 */
public class BOkCancelDialogTest {

    static class NameDialog extends BOkCancelDialog {
        final JTextField name = new JTextField(20);

        NameDialog() {
            super((Frame) null, false, "Rename", false);
        }

        protected BPanel createMainPanel() {
            BPanel panel = new BPanel();
            panel.add(name);
            return panel;
        }

        /**
         * Throws a plain Exception for an empty name; its message is what the test later reads
         * from the error dialog.
         */
        protected void validateUserInputs() throws Exception {
            if (name.getText().length() == 0) {
                throw new Exception("Enter a name.");
            }
        }
    }

    @Test
    public void okKeepsTheDialogOpenWhileTheInputIsRefused() throws Exception {
        final NameDialog[] dialog = new NameDialog[1];
        // The dialog is created, initialized and shown on the event thread; the checked exception
        // from initialize is wrapped because Runnable.run cannot throw it.
        Dialogs.onEventThread(new Runnable() {
            public void run() {
                dialog[0] = new NameDialog();
                try {
                    dialog[0].initialize();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                dialog[0].setVisible(true);
            }
        });
        final NameDialog d = dialog[0];
        // The click is posted without waiting, since the error dialog that OK opens would keep
        // invokeAndWait from returning until it closes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                d.okButton.doClick();
            }
        });
        Dialog error = Dialogs.showing("Error", 5000);
        assertNotNull(error);
        assertEquals("Enter a name.", Dialogs.message(error));
        Dialogs.close(error);
        assertTrue(d.isDisplayable());
        // Id 0 shows that no button was recorded as clicked while the input was refused.
        assertEquals(0, d.getClickedButtonId());

        d.name.setText("port5");
        // With a valid name no error dialog opens, so this click can be waited for.
        Dialogs.onEventThread(new Runnable() {
            public void run() {
                d.okButton.doClick();
            }
        });
        assertFalse(d.isDisplayable());
        assertEquals(BOkCancelDialog.OK_BUTTON_ID, d.getClickedButtonId());
    }

    /** Shows the modal dialog, closes it the given way and tells whether it is disposed, hidden or showing. */
    private static String stateAfter(BOkCancelDialog d, Consumer<BOkCancelDialog> way) throws Exception {
        // On a modal dialog setVisible does not return until the dialog closes, so it is posted
        // rather than waited for.
        SwingUtilities.invokeLater(() -> d.setVisible(true));
        try {
            // For a modal dialog, Dialogs.showing answers only once the dialog's modal loop runs,
            // so the close below cannot come before the dialog is fully up.
            assertNotNull(Dialogs.showing(d.getTitle(), 5000));
            SwingUtilities.invokeLater(() -> way.accept(d));
            // Polls every 50 ms for up to 3000 ms until the dialog is no longer visible; a dialog
            // that stays up falls through and is reported as "showing".
            for (long end = System.currentTimeMillis() + 3000; d.isVisible() && System.currentTimeMillis() < end;) {
                Thread.sleep(50);
            }
            String[] state = new String[1];
            // The state is read on the event thread after the close work queued there. Displayable
            // is tested first because a disposed dialog is also not visible, while a hidden one is
            // displayable but not visible.
            Dialogs.onEventThread(() -> state[0] = !d.isDisplayable() ? "disposed" : d.isVisible() ? "showing" : "hidden");
            return state[0];
        } finally {
            // Disposes the dialog in every case, so a failing way leaves no window open for the
            // next one.
            Dialogs.close(d);
        }
    }

    @Test
    public void cancelEscapeAndTheCloseBoxCloseTheDialog() throws Exception {
        // the Telnet/SSH preferences of Switch Explorer: its cancel handler closes nothing itself
        Consumer<BOkCancelDialog> cancel = d -> d.cancelButton.doClick();
        // Escape is simulated by running the action the root pane binds to the Escape key
        // directly, with no key event.
        Consumer<BOkCancelDialog> escape = d -> d.getRootPane().getActionForKeyStroke(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(new ActionEvent(d, 0, null));
        // The close box is simulated by dispatching WINDOW_CLOSING to the dialog.
        Consumer<BOkCancelDialog> closeBox = d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        for (Consumer<BOkCancelDialog> way : java.util.Arrays.asList(cancel, escape, closeBox)) {
            PreferenceDialog[] d = new PreferenceDialog[1];
            // Each way gets a new PreferenceDialog, because the previous one has been disposed.
            Dialogs.onEventThread(() -> d[0] = new PreferenceDialog(null, null));
            assertEquals("disposed", stateAfter(d[0], way));
            assertEquals(BOkCancelDialog.CANCEL_BUTTON_ID, d[0].getClickedButtonId());
        }
        // a dialog that its handler hides is kept for its next showing
        RenamePortDialog[] rename = new RenamePortDialog[1];
        // The constructor's checked exception is wrapped because the lambda cannot throw it.
        Dialogs.onEventThread(() -> {
            try {
                rename[0] = new RenamePortDialog(null, "port1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("hidden", stateAfter(rename[0], cancel));
    }
}
