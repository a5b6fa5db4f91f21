/*
 * Measures each column's header and cells through their own renderers and stores the widest width
 * found, plus a fixed margin, as that column's preferred width; a static helper that is never
 * instantiated.
 */
package com.obroren.common.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Sizes table columns to their contents.
 */
public class BColumnResizer {

    private static final int MARGIN = 8;

    private BColumnResizer() {
    }

    /**
     * Sets the preferred width of each column to the widest of its header and its cells.
     */
    public static void adjustColumnPreferredWidths(JTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        for (int col = 0; col < columnModel.getColumnCount(); col++) {
            TableColumn column = columnModel.getColumn(col);
            int width = 0;
            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            // Columns without their own header renderer fall back to the header's default one;
            // with neither, the header adds no width and only the cells count.
            if (headerRenderer == null && table.getTableHeader() != null) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            if (headerRenderer != null) {
                // Row -1 is what JTable passes when it renders a header cell.
                Component c = headerRenderer.getTableCellRendererComponent(table,
                        column.getHeaderValue(), false, false, -1, col);
                width = c.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                // prepareRenderer configures the renderer with the cell's value, so the width
                // matches that row's content.
                Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                width = Math.max(width, c.getPreferredSize().width);
            }
            // For example, a header 40 wide and a widest cell of 55 give a preferred width of 63.
            column.setPreferredWidth(width + MARGIN);
        }
    }
}
