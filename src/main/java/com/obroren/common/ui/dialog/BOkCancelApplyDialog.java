/*
 * Adds a third button between OK and Cancel that validates the inputs like OK but leaves the
 * dialog open. The button is built in each constructor after the base constructor has made OK and
 * Cancel, and the base initialize places all three through addButtons. Apply presses reach
 * actionPerformed because the dialog listens to the button; all other sources go to the base
 * handling.
 */
package com.obroren.common.ui.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.obroren.common.ui.ResourceManager;

/**
 * An OK/Cancel dialog with an Apply button, which calls <code>validateUserInputs</code> and then
 * <code>applyButtonHandler</code> and leaves the dialog open.
 */
public class BOkCancelApplyDialog extends BOkCancelDialog {

    protected JButton applyButton;

    public BOkCancelApplyDialog(Frame owner, boolean modal, String title, boolean statusLine) {
        super(owner, modal, title, statusLine);
        createApplyButton();
    }

    public BOkCancelApplyDialog(Dialog owner, boolean modal, String title, boolean statusLine) {
        super(owner, modal, title, statusLine);
        createApplyButton();
    }

    private void createApplyButton() {
        applyButton = new JButton(ResourceManager.getString("BOkCancelDialog.Apply_Text"));
        applyButton.setMnemonic(KeyEvent.VK_A);
        applyButton.addActionListener(this);
    }

    /**
     * The base initialize calls this, so applyButton must already exist, which holds once a
     * constructor has returned.
     */
    protected void addButtons(JPanel buttonPanel) {
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
    }

    /**
     * Called when Apply is pressed and the inputs are valid. Does nothing by default.
     */
    protected void applyButtonHandler() throws Exception {
    }

    public void setApplyButtonVisible(boolean visible) {
        applyButton.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyButton) {
            // A successful apply leaves clickedButtonId unchanged, unlike OK.
            clearError();
            try {
                validateUserInputs();
                applyButtonHandler();
            } catch (Exception ex) {
                displayError(ex);
            }
        } else {
            super.actionPerformed(e);
        }
    }
}
