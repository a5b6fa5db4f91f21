/*
 * Dialog whose text warns that leaving the transaction abort wizard leaves the local zone database
 * unreconciled with the switch, and explains how to resync. Its only effect is on the owning
 * wizard: OK sets the wizard's cancel flag to true, Cancel sets it to false, and both close the
 * dialog.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class TransactionAbortDialog extends BOkCancelDialog {

    private static final String MSG_1 = "You have chosen to exit from the "
        + "\"Transaction Abort\" wizard. Please note that the local database "
        + "has not yet been reconciled with the latest switch database and "
        + "you may lose some changes.";

    private static final String MSG_2 = "To discard all your changes in the "
        + "current session, sync your local zone database with the latest "
        + "switch database. You can sync the zone databases by choosing the "
        + "\"Refresh Zoning\" option in the \"View\" menu or clicking the "
        + "\"Refresh Zone\" icon.";

    private ZoningTransactionWizard wizard;

    public TransactionAbortDialog(ZoningTransactionWizard owner) throws Exception {
        super(owner, true, false);
        wizard = owner;
        initialize();
        setTitle("Transaction Abort");
    }

    /**
     * Builds two grid rows. The first column holds the information icon, then an empty label so
     * the second message lines up under the first. The second column holds the messages, which
     * take 0.8 of spare width against 0.2 and stretch horizontally so their text wraps.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel panel = new BPanel();
        JTextArea msg1 = getTextArea(MSG_1);
        JTextArea msg2 = getTextArea(MSG_2);
        JLabel lbl = new JLabel(UIManager.getIcon("OptionPane.informationIcon"));
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy = 1;
        gbc.insets = new Insets(5, 0, 5, 20);
        gbc.weightx = .2;
        panel.add(lbl, gbc);
        gbc.weightx = .8;
        gbc.insets = new Insets(5, 0, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(msg1, gbc);
        gbc.gridy++;
        gbc.weightx = .2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 0, 5, 20);
        panel.add(new JLabel(), gbc);
        gbc.weightx = .8;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 0, 5, 5);
        panel.add(msg2, gbc);
        return panel;
    }

    /**
     * A text area made to look like a label: read-only, unfocusable, with the label background
     * colour, and wrapping at word boundaries so long messages fit the column width.
     */
    private JTextArea getTextArea(String text) {
        JTextArea txtArea = new JTextArea();
        txtArea.setEditable(false);
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        txtArea.setFocusable(false);
        txtArea.setText(text);
        txtArea.setBackground(UIManager.getColor("Label.background"));
        txtArea.setFont(new Font("Serif", Font.PLAIN, 13));
        return txtArea;
    }

    /**
     * The flag is handed to the wizard before the dialog is disposed; what the flag changes is
     * decided by ZoningTransactionWizard.
     */
    protected void okButtonHandler() throws Exception {
        wizard.setCanCancel(true);
        dispose();
    }

    protected void cancelButtonHandler() throws Exception {
        wizard.setCanCancel(false);
        dispose();
    }
}
