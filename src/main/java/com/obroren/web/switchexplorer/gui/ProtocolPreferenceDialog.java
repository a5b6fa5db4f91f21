package com.obroren.web.switchexplorer.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks whether to go on over the unsecure protocol to a switch that does not offer the secure
 * one, and whether to remember the answer.
 */
public class ProtocolPreferenceDialog extends JDialog {
    private boolean cancelled = true;
    private final JCheckBox remember = new JCheckBox("Do not ask again for this switch");

    public ProtocolPreferenceDialog(Frame owner, String title, boolean modal, String secureName,
            String unsecureName) {
        super(owner, title, modal);
        JPanel message = new JPanel(new GridLayout(0, 1));
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        message.add(new JLabel("The switch cannot be reached over a " + secureName + " connection."));
        message.add(new JLabel("Continue with a " + unsecureName + " connection?"));
        message.add(remember);

        JButton ok = new JButton("Continue");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelled = false;
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelled = true;
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(message, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * True when the user cancelled or closed the dialog.
     */
    public boolean operationCancelled() {
        return cancelled;
    }

    /**
     * Whether the user wants the answer kept for this switch.
     */
    public boolean saveSetting() {
        return remember.isSelected();
    }
}
