/*
 * Lays out a container as a grid of row by column equal cells, placing each component on the cells
 * given by the FixGridBagConstraint stored for it in compTable. The size queries find the largest
 * per-cell need over all components and multiply it by the grid's dimensions.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * A fixed row-column layout manager.
 * The parent is divided into equal cells and each component is placed
 * on the cells given by its FixGridBagConstraint.
 */
  
public class FixedGridLayout implements LayoutManager2 {
    protected int row = 1;
    protected int column = 1;
    /**
     * Maps each component to the constraint it was added with; layoutContainer and
     * getSpecifiedSize cast the stored value to FixGridBagConstraint.
     */
    protected Hashtable compTable = new Hashtable();

    private static final byte MAX = 0;
    private static final byte MIN = 1;
    private static final byte PREFERRED = 2;

    public FixedGridLayout (int row,int column) {
        this.row = row;
        this.column = column;
    }

    public void addLayoutComponent(Component comp,Object constraints) {
        compTable.put(comp,constraints);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    public void invalidateLayout(Container target) {}

    public Dimension maximumLayoutSize(Container target) {
        return getSpecifiedSize(target,MAX);
    }

    public void addLayoutComponent(String name,Component comp) {
        addLayoutComponent(comp,name);
    }

    public void layoutContainer(Container parent) {
        Dimension containerSize = parent.getSize();
        // Integer division: a container 510 wide with 20 columns gives 25-pixel cells, leaving 10
        // pixels unused at the right.
        int cellw = containerSize.width/column;
        int cellh = containerSize.height/row;
        int count = parent.getComponentCount();
        for (int i=0;i<count;i++) {
            Component comp = parent.getComponent(i);
            // Hidden components are skipped and keep their previous bounds.
            if (! comp.isVisible()) continue;
            FixGridBagConstraint fgbc = (FixGridBagConstraint) compTable.get(comp);
            int compRow = fgbc.getRow();
            int compCol = fgbc.getColumn();
            int rowSpan = fgbc.getRowSpan();
            int columnSpan = fgbc.getColumnSpan();
            // Padding shifts the origin and shrinks the size by the same amount, so only the left
            // and top edges are inset. For example, column 2, span 3, 25-pixel cells and padding 4
            // give x 54 and width 71, still ending at 125.
            comp.setBounds(compCol*cellw+fgbc.getPadding(),
                           compRow*cellh+fgbc.getPadding(),
                           columnSpan*cellw-fgbc.getPadding(),
                           rowSpan*cellh-fgbc.getPadding());
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return getSpecifiedSize(parent,MIN);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return getSpecifiedSize(parent,PREFERRED);
    }

    public void removeLayoutComponent(Component comp) {
        compTable.remove(comp);
    }

    private Dimension getSpecifiedSize(Container parent,byte sizeType) {
        int width = 0;
        int height = 0;
        int count = parent.getComponentCount();
        for (int i=0;i<count;i++) {
            Component comp = parent.getComponent(i);
            FixGridBagConstraint fgbc = (FixGridBagConstraint) compTable.get(comp);
            Dimension size = getComponentSize(comp,sizeType);
            // The component's size is divided by its span to get the need per cell, and the
            // largest need wins; for example, a preferred width of 120 across 4 columns needs 30.
            width = Math.max(width,size.width/fgbc.getColumnSpan());
            height = Math.max(height,size.height/fgbc.getRowSpan());
        }
        return new Dimension(width*column,height*row);
    }

    private Dimension getComponentSize(Component comp,byte sizeType) {
        if (sizeType == MAX) return comp.getMaximumSize();
        if (sizeType == PREFERRED) return comp.getPreferredSize();
        if (sizeType == MIN) return comp.getMinimumSize();
        // An unrecognised size type counts as zero.
        return new Dimension(0,0);
    }
}
