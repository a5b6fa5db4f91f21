package com.obroren.common.ui.panel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel with a GridBagLayout by default, and the constraints that forms built on it use:
 * a label cell, a text field cell that takes the spare width, a cell that fills the rest of the
 * row horizontally, and one that fills the rest of the row in both directions.
 */
public class BPanel extends JPanel {

    /**
     * A cell at its preferred size, left aligned; the row goes on after it.
     */
    public static final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 4), 0, 0);

    /**
     * A cell that stretches horizontally and takes spare width; the row goes on after it.
     */
    public static final GridBagConstraints TEXT_FILED_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0);

    /**
     * The last cell of a row, stretched over the rest of the row's width.
     */
    public static final GridBagConstraints H_FILLER_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0);

    /**
     * The last cell of a row, stretched over the rest of the row and taking spare height too.
     */
    public static final GridBagConstraints FILLER_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0);

    public BPanel() {
        super(new GridBagLayout());
    }

    public BPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * A panel with a titled border.
     *
     * @param etched whether the title sits on an etched line around the panel, or alone
     * @param title the title
     */
    public BPanel(boolean etched, String title) {
        this();
        setBorder(etched ? BorderFactory.createTitledBorder(title)
                : BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), title));
    }

    /**
     * Enables or disables the panel and everything in it.
     */
    public void enablePanel(boolean enable) {
        setEnabled(enable);
        enableChildren(this, enable);
    }

    private static void enableChildren(Container container, boolean enable) {
        for (Component c : container.getComponents()) {
            c.setEnabled(enable);
            if (c instanceof Container) {
                enableChildren((Container) c, enable);
            }
        }
    }
}
