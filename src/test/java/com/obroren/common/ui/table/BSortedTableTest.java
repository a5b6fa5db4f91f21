package com.obroren.common.ui.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/** A click on a column header sorts the rows; selections still name rows of the model. */
public class BSortedTableTest {

    private static void clickHeader(BSortedTable table, int column) {
        JTableHeader header = table.getTableHeader();
        header.setSize(300, 20);
        Rectangle r = header.getHeaderRect(column);
        MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1);
        for (java.awt.event.MouseListener l : header.getMouseListeners()) {
            l.mouseClicked(click);
        }
    }

    private static Object[] column(BSortedTable table, int column) {
        Object[] values = new Object[table.getRowCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = table.getValueAt(i, column);
        }
        return values;
    }

    @Test
    public void aHeaderClickSortsUpThenDownThenBackToTheModelOrder() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
                {"port2", Integer.valueOf(8)}, {"port10", Integer.valueOf(2)}, {"port1", Integer.valueOf(4)}},
                new Object[] {"Name", "Speed"}) {
            public Class<?> getColumnClass(int c) {
                return c == 1 ? Integer.class : String.class;
            }
        };
        BSortedTable table = new BSortedTable(model);
        table.setSize(300, 100);

        clickHeader(table, 1);
        assertArrayEquals(new Object[] {2, 4, 8}, column(table, 1));
        table.setRowSelectionInterval(0, 0);
        assertEquals(1, table.getSelectedRow());
        assertEquals(1, table.getViewIndex(2));

        clickHeader(table, 1);
        assertArrayEquals(new Object[] {8, 4, 2}, column(table, 1));
        // a change of the model is sorted in
        model.addRow(new Object[] {"port3", Integer.valueOf(16)});
        assertArrayEquals(new Object[] {16, 8, 4, 2}, column(table, 1));

        clickHeader(table, 1);
        assertArrayEquals(new Object[] {"port2", "port10", "port1", "port3"}, column(table, 0));
    }
}
