/*
 * Hides and shows a table's columns from a popup menu on its header. Installing attaches one
 * listener per table, recorded under a client property. The listener remembers every TableColumn
 * it has seen, so a hidden column can be added back. Each popup refreshes that list and offers a
 * checkbox per column. Hiding removes the column from the column model, and showing puts it back
 * at its earlier position relative to the other shown columns. Uninstalling detaches the listener
 * and brings back every hidden column.
 */
package com.obroren.common.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Lets the user hide and show the columns of a table from a popup menu on its header. The model
 * indexes in the table's client property "FixedColumns" (an int[]) cannot be hidden.
 */
public class TableColumnChooser {

    private static final String CLIENT_KEY = "TableColumnChooser.listener";

    private TableColumnChooser() {
    }

    public static void install(JTable table) {
        // A second install on the same table does nothing, so the header never gets two listeners.
        if (table.getClientProperty(CLIENT_KEY) != null) {
            return;
        }
        ChooserListener listener = new ChooserListener(table);
        table.getTableHeader().addMouseListener(listener);
        table.putClientProperty(CLIENT_KEY, listener);
    }

    public static void uninstall(JTable table) {
        Object listener = table.getClientProperty(CLIENT_KEY);
        if (listener instanceof ChooserListener) {
            // Hidden columns are shown again before the listener is forgotten; afterwards nothing
            // could bring them back.
            table.getTableHeader().removeMouseListener((ChooserListener) listener);
            ((ChooserListener) listener).showAll();
        }
        table.putClientProperty(CLIENT_KEY, null);
    }

    private static class ChooserListener extends MouseAdapter {

        private final JTable table;

        /**
         * Every column the table had, so that hidden ones can come back.
         */
        private final List<TableColumn> allColumns = new ArrayList<TableColumn>();

        ChooserListener(JTable table) {
            this.table = table;
        }

        /**
         * Both press and release are checked because platforms differ on which of the two is the
         * popup trigger.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (!e.isPopupTrigger()) {
                return;
            }
            collectColumns();
            JPopupMenu popup = new JPopupMenu();
            TableModel model = table.getModel();
            for (final TableColumn column : allColumns) {
                final int modelIndex = column.getModelIndex();
                // The model's name is used when the index is in range; otherwise the column's
                // header value is used.
                String name = modelIndex < model.getColumnCount()
                        ? model.getColumnName(modelIndex) : String.valueOf(column.getHeaderValue());
                final JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, isShown(column));
                // Fixed columns stay listed but cannot be unticked.
                item.setEnabled(!isFixed(modelIndex));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        setShown(column, item.isSelected());
                    }
                });
                popup.add(item);
            }
            popup.show(e.getComponent(), e.getX(), e.getY());
        }

        private void collectColumns() {
            TableColumnModel cm = table.getColumnModel();
            // Columns made anew by the table (after a structure change) replace the old ones.
            List<TableColumn> current = new ArrayList<TableColumn>();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                current.add(cm.getColumn(i));
            }
            for (TableColumn c : current) {
                // If the table rebuilt its columns, an unknown one shows up here and the whole
                // list is replaced by the current columns. Columns hidden before the rebuild are
                // then dropped. When every shown column is already known, the list is kept as it
                // is.
                if (!allColumns.contains(c)) {
                    allColumns.clear();
                    allColumns.addAll(current);
                    return;
                }
            }
        }

        private boolean isShown(TableColumn column) {
            TableColumnModel cm = table.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                if (cm.getColumn(i) == column) {
                    return true;
                }
            }
            return false;
        }

        private boolean isFixed(int modelIndex) {
            Object fixed = table.getClientProperty("FixedColumns");
            if (fixed instanceof int[]) {
                for (int f : (int[]) fixed) {
                    if (f == modelIndex) {
                        return true;
                    }
                }
            }
            return false;
        }

        private void setShown(TableColumn column, boolean show) {
            TableColumnModel cm = table.getColumnModel();
            if (!show) {
                // The last shown column is never removed, so the header always keeps something to
                // right-click.
                if (cm.getColumnCount() > 1) {
                    cm.removeColumn(column);
                }
                return;
            }
            if (isShown(column)) {
                return;
            }
            cm.addColumn(column);
            // Back to its place among the shown columns, in the order they first had.
            int target = 0;
            // target counts the shown columns that come before this one in allColumns. For
            // example, with A,B,C,D and only A,D shown, showing C gives A,D,C; A counts and B does
            // not, so target is 1 and C moves to give A,C,D.
            for (TableColumn c : allColumns) {
                if (c == column) {
                    break;
                }
                if (isShown(c)) {
                    target++;
                }
            }
            cm.moveColumn(cm.getColumnCount() - 1, target);
        }

        void showAll() {
            // setShown skips columns already shown, so only the hidden ones are added back.
            for (TableColumn c : allColumns) {
                setShown(c, true);
            }
        }
    }
}
