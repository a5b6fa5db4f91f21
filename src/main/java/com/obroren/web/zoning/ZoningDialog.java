/*
 * Modal, fixed-size dialog base centred on its parent, with shared GridBagConstraints presets for
 * label, field and filler cells and a helper that places components on a FixedGridLayout content
 * pane through FixGridBagConstraint.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;

public class ZoningDialog
    extends ZDialog
{
    public static final GridBagConstraints LABEL_CONSTRAINTS =
        new GridBagConstraints();

    public static final GridBagConstraints FIELD_CONSTRAINTS =
        new GridBagConstraints();

    public static final GridBagConstraints H_FILLER_CONSTRAINTS =
        new GridBagConstraints();

    /**
     * Together the presets lay out one row: a label with no extra width, a field that takes all
     * extra width as the next-to-last cell, and a filler that ends the row. They are public,
     * mutable and shared, so changing a field alters it for every later user.
     */
    static
    {
        LABEL_CONSTRAINTS.weightx = 0.0;
        LABEL_CONSTRAINTS.weighty = 0.0;
        LABEL_CONSTRAINTS.anchor = GridBagConstraints.WEST;
        LABEL_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
        LABEL_CONSTRAINTS.insets = new Insets(5, 5, 5, 5);

        FIELD_CONSTRAINTS.weightx = 1.0;
        FIELD_CONSTRAINTS.weighty = 0.0;
        FIELD_CONSTRAINTS.insets = new Insets(5, 5, 5, 5);
        FIELD_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
        FIELD_CONSTRAINTS.gridwidth = GridBagConstraints.RELATIVE;

        H_FILLER_CONSTRAINTS.fill = GridBagConstraints.NONE;
        H_FILLER_CONSTRAINTS.weightx = 0.0;
        H_FILLER_CONSTRAINTS.weighty = 0.0;
        H_FILLER_CONSTRAINTS.insets = new Insets(5, 5, 5, 5);
        H_FILLER_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
    }

    /**
     * Construct a modal <code>ZoningDialog</code>.
     *
     * @param parent A parent <code>Frame</code>.
     * @param title The dialog title.
     */
    public ZoningDialog(Frame parent, String title)
    {
        super(parent);

        // Subclasses may install their own layout instead, as ZoningInputDialog.addMainPanel does.
        getContentPane().setLayout(new FixedGridLayout(40, 80));

        setSize(360, 180);
        setTitle(title);
        setResizable(false);
        setModal(true);

        setLocationRelativeTo(parent);

    }

    /**
     * Add <code>Component</code> to container.
     */
    protected void addComponent(Component control,
                                int row,
                                int column,
                                int rowSpan,
                                int colSpan,
                                int padding)
    {

        // Only JButtons on SunOS versions 5.8, 5.9 or 5.10 get three extra rows of span, e.g.
        // rowSpan 1 becomes 4 there; every other case keeps the span passed in.
        if (control instanceof JButton && System.getProperty("os.name").equals("SunOS") &&
                (System.getProperty("os.version").equals("5.8") ||
                System.getProperty("os.version").equals("5.9") ||
                System.getProperty("os.version").equals("5.10")))
        {
            rowSpan += 3;
        }

        FixGridBagConstraint constraints =
            new FixGridBagConstraint(row, column, rowSpan, colSpan, padding);
        getContentPane().add(control, constraints);
    }
}
