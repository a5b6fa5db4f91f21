package com.obroren.common.ui.panel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;

/**
 * Stacks the panels added to it from the top down, each as wide as the container, with the given
 * gap between them. Spare height stays below the last one, so a collapsed panel gives its room
 * back.
 */
public class CollapsiblePanelContainer extends BPanel {

    private final int gap;

    private final Component filler = Box.createVerticalGlue();

    private int rows;

    public CollapsiblePanelContainer(int gap) {
        super();
        this.gap = gap;
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = Short.MAX_VALUE;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.VERTICAL;
        super.addImpl(filler, c, -1);
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = rows++;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0, 0, gap, 0);
        super.addImpl(comp, c, index);
    }
}
