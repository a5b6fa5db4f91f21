/*
 * Drives a two-step WizardDlg through its buttons. The first step refuses an empty name, and the
 * second shows text. When Next is pressed on an invalid step, the test expects an "Error" dialog
 * with the step's message and expects the wizard to stay on that step. It also checks that Prev,
 * Next and Finish are enabled to match the current position. The Dialogs helpers run clicks on the
 * event thread and find and close the error dialog, and the After method disposes the wizard.
 */
package com.obroren.common.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.Dialogs;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** A wizard walks its steps and stays on a step whose input is not valid. */
public class WizardDlgTest {

    /**
     * The step throws ValidationError when the trimmed name is empty, so a name of only spaces
     * counts as empty; the wizard is expected to show the error's message instead of moving on.
     */
    static class NameStep extends AbstractWizardStep {
        final JTextField name = new JTextField(20);

        NameStep() {
            super(null, "Name");
            add(name);
        }

        public void preNextStep() throws ValidationError {
            if (name.getText().trim().length() == 0) {
                throw new ValidationError("A name is required.", this, name);
            }
        }
    }

    private WizardDlg wizard;

    /**
     * Runs after every test, including one whose assertion failed partway, so the wizard's window
     * does not stay open into the next test; wizard is still null if the test failed before
     * creating it.
     */
    @After
    public void close() throws Exception {
        if (wizard != null) {
            Dialogs.close(wizard);
        }
    }

    /**
     * Waits with invokeAndWait until the click has been handled, so the step change is done before
     * the next assertion; it only suits clicks that open no dialog the event thread would block
     * on.
     */
    private void click(final javax.swing.JButton button) throws Exception {
        Dialogs.onEventThread(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    @Test
    public void nextIsRefusedWhileTheStepIsNotValidAndTheErrorIsShown() throws Exception {
        final NameStep first = new NameStep();
        final DefaultTextStep last = new DefaultTextStep("Confirm", "The name will be saved.");
        // Building, adding steps and showing all happen on the event thread; showDialog has to
        // return here, or invokeAndWait would never finish.
        Dialogs.onEventThread(new Runnable() {
            public void run() {
                wizard = new WizardDlg((Frame) null, "Test wizard", false);
                wizard.addStep(first);
                wizard.addStep(last);
                wizard.showDialog();
            }
        });
        assertSame(first, wizard.getCurrentStep());
        assertFalse(wizard.m_btnPrev.isEnabled());
        assertFalse(wizard.m_btnFinish.isEnabled());

        // The click is posted without waiting because the error dialog it opens can hold the event
        // thread until it is closed, and this thread has to stay free to find and close that
        // dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                wizard.m_btnNext.doClick();
            }
        });
        // Waits up to 5000 ms for a showing dialog titled "Error"; null would mean Next was taken
        // without a complaint.
        Dialog error = Dialogs.showing("Error", 5000);
        assertNotNull(error);
        assertEquals("A name is required.", Dialogs.message(error));
        Dialogs.close(error);
        assertSame(first, wizard.getCurrentStep());

        first.name.setText("zone1");
        // With a name, preNextStep passes and the wizard reaches the last step, where Next is
        // disabled and Finish and Prev are enabled.
        click(wizard.m_btnNext);
        assertSame(last, wizard.getCurrentStep());
        assertTrue(wizard.m_btnPrev.isEnabled());
        assertFalse(wizard.m_btnNext.isEnabled());
        assertTrue(wizard.m_btnFinish.isEnabled());

        click(wizard.m_btnPrev);
        assertSame(first, wizard.getCurrentStep());
        click(wizard.m_btnNext);
        // Finish on the last step is expected to dispose the wizard, which makes isDisplayable
        // false.
        click(wizard.m_btnFinish);
        assertFalse(wizard.isDisplayable());
    }
}
