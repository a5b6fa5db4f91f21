/*
 * Arranges the visible children of a container in one row or one column of cells that are all the
 * same size. A cell takes the largest preferred width and the largest preferred height among the
 * visible children, or the largest minimum sizes when the minimum size is asked for. Size queries
 * and layoutContainer both use cellSize and visibleCount, which skip invisible children, so hidden
 * components take no room and get no bounds. Children are placed in the container's own order, and
 * constraint strings are ignored.
 */
package com.obroren.common.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays out the visible components in one row (or one column) with the same size for all of them:
 * the largest preferred width and height among them. Used for rows of dialog buttons.
 */
public class EqualsLayout implements LayoutManager, SwingConstants {

    /**
     * Only VERTICAL gives a column; any other value gives a row.
     */
    private final int orientation;

    /**
     * In a row, only CENTER, RIGHT and TRAILING move the start, so LEFT, LEADING and anything else
     * start at the left inset. In a column, only CENTER and BOTTOM move it; every other value
     * starts at the top inset.
     */
    private final int alignment;

    /**
     * Pixels between neighbouring cells only, never before the first cell or after the last.
     */
    private final int gap;

    /**
     * A row aligned to the right, with the given gap between components.
     */
    public EqualsLayout(int gap) {
        this(HORIZONTAL, RIGHT, gap);
    }

    /**
     * @param orientation <code>HORIZONTAL</code> for a row, <code>VERTICAL</code> for a column
     * @param alignment <code>LEFT</code>, <code>CENTER</code> or <code>RIGHT</code> for a row;
     *            <code>TOP</code>, <code>CENTER</code> or <code>BOTTOM</code> for a column
     * @param gap space between two components
     */
    public EqualsLayout(int orientation, int alignment, int gap) {
        this.orientation = orientation;
        this.alignment = alignment;
        this.gap = gap;
    }

    /**
     * Nothing is kept per component, because every layout reads the children from the container
     * again.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    /**
     * For example, three visible buttons with a largest size of 80x25 and a gap of 5 in a row give
     * 3*80 + 2*5 = 250 by 25, plus the insets. Math.max(0, count - 1) keeps an empty container at
     * zero instead of -gap.
     */
    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Dimension cell = cellSize(parent, preferred);
            int count = visibleCount(parent);
            Insets in = parent.getInsets();
            Dimension d;
            if (orientation == VERTICAL) {
                d = new Dimension(cell.width, count * cell.height + Math.max(0, count - 1) * gap);
            } else {
                d = new Dimension(count * cell.width + Math.max(0, count - 1) * gap, cell.height);
            }
            d.width += in.left + in.right;
            d.height += in.top + in.bottom;
            return d;
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            // Placement always uses preferred sizes. If the container is narrower than the total,
            // the CENTER and RIGHT offsets become negative and the row starts left of the inset.
            Dimension cell = cellSize(parent, true);
            int count = visibleCount(parent);
            Insets in = parent.getInsets();
            int width = parent.getWidth() - in.left - in.right;
            int height = parent.getHeight() - in.top - in.bottom;
            int x = in.left;
            int y = in.top;
            if (orientation == VERTICAL) {
                // Only the cross-axis size is cut down to the space available; the size along the
                // axis is kept.
                cell.width = Math.min(cell.width, width);
                int total = count * cell.height + Math.max(0, count - 1) * gap;
                if (alignment == CENTER) {
                    y += (height - total) / 2;
                } else if (alignment == BOTTOM) {
                    y += height - total;
                }
                // The column is centred across its width. For example, a width of 100 and a cell
                // width of 80 move x by 10.
                x += (width - cell.width) / 2;
            } else {
                cell.height = Math.min(cell.height, height);
                int total = count * cell.width + Math.max(0, count - 1) * gap;
                if (alignment == CENTER) {
                    x += (width - total) / 2;
                } else if (alignment == RIGHT || alignment == TRAILING) {
                    x += width - total;
                }
                y += (height - cell.height) / 2;
            }
            // Skipping invisible children here matches visibleCount, so the cells placed fill
            // exactly the total computed above.
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                c.setBounds(x, y, cell.width, cell.height);
                if (orientation == VERTICAL) {
                    y += cell.height + gap;
                } else {
                    x += cell.width + gap;
                }
            }
        }
    }

    /**
     * Scans only visible children; with none visible, the cell is 0x0.
     */
    private static Dimension cellSize(Container parent, boolean preferred) {
        Dimension cell = new Dimension(0, 0);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                cell.width = Math.max(cell.width, d.width);
                cell.height = Math.max(cell.height, d.height);
            }
        }
        return cell;
    }

    /**
     * Counts the children that cellSize measured, so the number of cells agrees with the cell
     * size.
     */
    private static int visibleCount(Container parent) {
        int count = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            if (parent.getComponent(i).isVisible()) {
                count++;
            }
        }
        return count;
    }
}
