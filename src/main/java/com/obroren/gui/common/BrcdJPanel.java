/*
 * JPanel subclass whose constructors each pass their arguments straight to the matching JPanel
 * constructor, adding no behaviour.
 */
package com.obroren.gui.common;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class BrcdJPanel extends JPanel {

    public BrcdJPanel() {
        super();
    }

    public BrcdJPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    public BrcdJPanel(LayoutManager layout) {
        super(layout);
    }

    public BrcdJPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

}
