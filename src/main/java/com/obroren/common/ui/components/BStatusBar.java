package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A status bar: a message on the left, and on the right a row of status items, separated by thin
 * lines, in the order they are added.
 */
public class BStatusBar extends JPanel {

    private final JLabel messageLabel = new JLabel(" ");

    private final JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));

    public BStatusBar() {
        super(new BorderLayout(5, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        rightPanel.setOpaque(false);
        add(messageLabel, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);
    }

    /**
     * Shows an ordinary message.
     */
    public void displayMessage(String message) {
        messageLabel.setForeground(UIManager.getColor("Label.foreground"));
        messageLabel.setText(message);
        messageLabel.setToolTipText(message);
    }

    /**
     * Shows a message in red.
     */
    public void displayErrorMessage(String message) {
        messageLabel.setForeground(Color.RED);
        messageLabel.setText(message);
        messageLabel.setToolTipText(message);
    }

    public JLabel getMessageLabel() {
        return messageLabel;
    }

    /**
     * Adds a status item to the right end of the bar.
     */
    public void addRightComponent(JComponent component) {
        if (rightPanel.getComponentCount() > 0) {
            JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
            separator.setPreferredSize(new Dimension(2, 16));
            rightPanel.add(separator);
        }
        rightPanel.add(component);
        rightPanel.revalidate();
    }

    /**
     * The frame that holds the bar, or the shared frame of option panes when it is not in one.
     */
    public Frame getParentFrame() {
        return JOptionPane.getFrameForComponent(this);
    }
}
