package com.obroren.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.Dialogs;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** OK checks the input first; a refused input keeps the dialog open and tells why. */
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

        protected void validateUserInputs() throws Exception {
            if (name.getText().length() == 0) {
                throw new Exception("Enter a name.");
            }
        }
    }

    @Test
    public void okKeepsTheDialogOpenWhileTheInputIsRefused() throws Exception {
        final NameDialog[] dialog = new NameDialog[1];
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
        assertEquals(0, d.getClickedButtonId());

        d.name.setText("port5");
        Dialogs.onEventThread(new Runnable() {
            public void run() {
                d.okButton.doClick();
            }
        });
        assertFalse(d.isDisplayable());
        assertEquals(BOkCancelDialog.OK_BUTTON_ID, d.getClickedButtonId());
    }
}
