/*
 * Tests the sorting that BSortedTable does on header clicks: the first click sorts up, the second
 * sorts down and the third restores model order. The helpers fake a header click by calling the
 * header's mouse listeners, read one column in view order, and run the table's ctrl C action to
 * read the system clipboard. The test also checks that selection is set by view row while
 * getSelectedRow and getSelectedRows report model rows, and that a row added to the model is
 * sorted into place.
 */
package com.obroren.common.ui.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * A click on a column header sorts the rows; selections still name rows of the model, and the copy
 * keystroke copies the rows shown selected.
 */
public class BSortedTableTest {

    private static void clickHeader(BSortedTable table, int column) {
        JTableHeader header = table.getTableHeader();
        // Gives the header a size, so the rectangle from getHeaderRect has a usable area before
        // the click point is taken from it.
        header.setSize(300, 20);
        Rectangle r = header.getHeaderRect(column);
        // Places a single click with button 1 two pixels inside the column's header rectangle.
        MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1);
        // Calling the listeners directly handles the click at once, without going through the
        // event queue.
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

    /** The text that the copy keystroke puts on the clipboard. */
    private static String copy(BSortedTable table) throws Exception {
        // Finds the action name bound to ctrl C in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map,
        // runs that action, and reads the text back from the system clipboard, so the test needs a
        // clipboard.
        Object copy = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("ctrl C"));
        table.getActionMap().get(copy).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "copy"));
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    @Test
    public void aHeaderClickSortsUpThenDownThenBackToTheModelOrder() throws Exception {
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
        // Speeds 8, 2 and 4 sorted up put port10 (model row 1) in view row 0, so selecting view
        // row 0 gives getSelectedRow 1, and model row 2 (port1) sits at view row 1.
        table.setRowSelectionInterval(0, 0);
        assertEquals(1, table.getSelectedRow());
        assertEquals(1, table.getViewIndex(2));
        table.setRowSelectionInterval(0, 1);
        // The copy holds both selected rows in view order, with a tab between cells, a newline
        // between rows and no trailing newline.
        assertEquals("port10\t2\nport1\t4", copy(table));
        assertArrayEquals(new int[] {1, 2}, table.getSelectedRows());

        clickHeader(table, 1);
        assertArrayEquals(new Object[] {8, 4, 2}, column(table, 1));
        // a change of the model is sorted in
        model.addRow(new Object[] {"port3", Integer.valueOf(16)});
        // The new row, with speed 16, lands first in the descending order.
        assertArrayEquals(new Object[] {16, 8, 4, 2}, column(table, 1));

        clickHeader(table, 1);
        // The third click restores model order, with the added port3 at the end.
        assertArrayEquals(new Object[] {"port2", "port10", "port1", "port3"}, column(table, 0));
    }
}
