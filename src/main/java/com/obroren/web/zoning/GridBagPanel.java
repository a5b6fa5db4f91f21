/*
 * A panel base class that lays out its children on a FixedGridLayout, placing each one with a
 * FixGridBagConstraint of row, column, spans and padding. The button helpers fix the row span and
 * padding and vary only the column span: 5 normally, 7 wide, 3 narrow, or a width the caller
 * chooses.
 */
package com.obroren.web.zoning;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class provides methods that are common to several Zoning Objects, such
 * as Alias, Zone, Zone Config.
 */

public class GridBagPanel extends JPanel {

    /**
     * The row and column counts size the FixedGridLayout.
     */
    protected GridBagPanel(int row, int column, int padding) {
        setLayout(new FixedGridLayout(row, column));
    }

    /**
     * Every placement goes through here, so all children get a FixGridBagConstraint.
     */
    protected void addComponent(Component control, int row, int column,
            int rowSpan, int colSpan, int padding) {
        FixGridBagConstraint constraints = new FixGridBagConstraint(row,
                column, rowSpan, colSpan, padding);
        add(control, constraints);
    }

    protected void addButtonComponent(JButton button, int row, int column) {
        addComponent(button, row, column, BUTTON_ROWSPAN, BUTTON_COLSPAN,
                BUTTON_PADDING);
    }

    protected void addButtonComponent(JButton button, int row, int column,
            int colspan) {
        addComponent(button, row, column, BUTTON_ROWSPAN, colspan,
                BUTTON_PADDING);
    }

    protected void addWideButtonComponent(JButton button, int row, int column) {
        addComponent(button, row, column, BUTTON_ROWSPAN, BUTTON_WIDE_COLSPAN,
                BUTTON_PADDING);
    }

    protected void addNarrowButtonComponent(JButton button, int row, int column) {
        addComponent(button, row, column, BUTTON_ROWSPAN, BUTTON_NARROW_COLSPAN,
                BUTTON_PADDING);
    }

    /**
     * Computed once at class load: 4 on SunOS with os.version 5.8, 5.9 or 5.10, and 3 everywhere
     * else.
     */
    private static final int BUTTON_ROWSPAN = (((System.getProperty("os.name").equals("SunOS"))) && 
                                               (System.getProperty("os.version").equals("5.8") ||
                                                System.getProperty("os.version").equals("5.9") ||
                                                System.getProperty("os.version").equals("5.10")))? 4 : 3;
    private static final int BUTTON_COLSPAN = 5;
    private static final int BUTTON_WIDE_COLSPAN = 7;
    private static final int BUTTON_NARROW_COLSPAN = 3;
    private static final int BUTTON_PADDING = 6;
}
