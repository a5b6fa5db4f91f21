package com.obroren.common.ui.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model in sorted order. Sorting is by one or more
 * columns, each ascending or descending; the column sorted first decides, the next ones break
 * ties. Clicking a column header of the table it is attached to cycles that column through
 * ascending, descending and unsorted (with Ctrl held the other sorted columns are kept).
 * <p>
 * Values are compared with the comparator set for their column class, else by their natural
 * order when they are Comparable, else by their string form.
 */
public class BTableSorter extends AbstractTableModel {

    public static final int DESCENDING = -1;

    public static final int NOT_SORTED = 0;

    public static final int ASCENDING = 1;

    private TableModel tableModel;

    /**
     * Model index of each view row; null while it must be worked out again.
     */
    private int[] viewToModel;

    /**
     * View row of each model index; null while it must be worked out again.
     */
    private int[] modelToView;

    private final List<int[]> sortingColumns = new ArrayList<int[]>();

    private final Map<Class<?>, Comparator> columnComparators = new HashMap<Class<?>, Comparator>();

    private JTableHeader tableHeader;

    private final MouseAdapter headerListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            JTableHeader h = (JTableHeader) e.getSource();
            TableColumnModel columnModel = h.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            if (viewColumn < 0 || e.getButton() != MouseEvent.BUTTON1) {
                return;
            }
            int column = columnModel.getColumn(viewColumn).getModelIndex();
            int status = getSortingStatus(column);
            if (!e.isControlDown()) {
                sortingColumns.clear();
            }
            // Cycles ascending, descending, unsorted.
            status = status == ASCENDING ? DESCENDING : status == DESCENDING ? NOT_SORTED : ASCENDING;
            setSortingStatus(column, status);
        }
    };

    private final TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                // A new structure drops the sorting.
                sortingColumns.clear();
                clearMapping();
                fireTableChanged(new TableModelEvent(BTableSorter.this, TableModelEvent.HEADER_ROW));
                repaintHeader();
                return;
            }
            clearMapping();
            if (!isSorting()) {
                fireTableChanged(new TableModelEvent(BTableSorter.this, e.getFirstRow(),
                        e.getLastRow(), e.getColumn(), e.getType()));
            } else {
                fireTableDataChanged();
            }
        }
    };

    public BTableSorter(TableModel tableModel) {
        setTableModel(tableModel);
    }

    /**
     * The model whose rows are shown.
     */
    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel model) {
        if (tableModel != null) {
            tableModel.removeTableModelListener(modelListener);
        }
        tableModel = model;
        if (tableModel != null) {
            tableModel.addTableModelListener(modelListener);
        }
        sortingColumns.clear();
        clearMapping();
        fireTableStructureChanged();
    }

    /**
     * Makes clicks on the header sort the table, and shows the sort order in it.
     */
    public void setTableHeader(JTableHeader header) {
        if (tableHeader != null) {
            tableHeader.removeMouseListener(headerListener);
            TableCellRenderer r = tableHeader.getDefaultRenderer();
            if (r instanceof SortRenderer) {
                tableHeader.setDefaultRenderer(((SortRenderer) r).delegate);
            }
        }
        tableHeader = header;
        if (tableHeader != null) {
            tableHeader.addMouseListener(headerListener);
            tableHeader.setDefaultRenderer(new SortRenderer(tableHeader.getDefaultRenderer()));
        }
    }

    /**
     * The header whose clicks sort, or null.
     */
    public JTableHeader getTableHeader() {
        return tableHeader;
    }

    public boolean isSorting() {
        return !sortingColumns.isEmpty();
    }

    /**
     * ASCENDING, DESCENDING or NOT_SORTED for the model column.
     */
    public int getSortingStatus(int column) {
        for (int[] directive : sortingColumns) {
            if (directive[0] == column) {
                return directive[1];
            }
        }
        return NOT_SORTED;
    }

    /**
     * Sorts by the model column in the given direction, after the columns already sorted by; with
     * NOT_SORTED the column no longer takes part.
     */
    public void setSortingStatus(int column, int status) {
        for (Iterator<int[]> it = sortingColumns.iterator(); it.hasNext();) {
            if (it.next()[0] == column) {
                it.remove();
            }
        }
        if (status != NOT_SORTED) {
            sortingColumns.add(new int[] {column, status > 0 ? ASCENDING : DESCENDING});
        }
        clearMapping();
        fireTableDataChanged();
        repaintHeader();
    }

    /**
     * Compares the values of columns of the given class with the comparator.
     */
    public void setColumnComparator(Class<?> type, Comparator comparator) {
        if (comparator == null) {
            columnComparators.remove(type);
        } else {
            columnComparators.put(type, comparator);
        }
        clearMapping();
        fireTableDataChanged();
    }

    /**
     * The model index of the view row.
     */
    public int modelIndex(int viewIndex) {
        int[] map = getViewToModel();
        if (viewIndex < 0 || viewIndex >= map.length) {
            return viewIndex;
        }
        return map[viewIndex];
    }

    /**
     * The view row of the model index.
     */
    public int viewIndex(int modelIndex) {
        if (modelToView == null) {
            int[] v2m = getViewToModel();
            int[] m2v = new int[v2m.length];
            for (int i = 0; i < v2m.length; i++) {
                m2v[v2m[i]] = i;
            }
            modelToView = m2v;
        }
        if (modelIndex < 0 || modelIndex >= modelToView.length) {
            return modelIndex;
        }
        return modelToView[modelIndex];
    }

    private void clearMapping() {
        viewToModel = null;
        modelToView = null;
    }

    private int[] getViewToModel() {
        if (viewToModel == null) {
            int n = tableModel == null ? 0 : tableModel.getRowCount();
            Integer[] rows = new Integer[n];
            for (int i = 0; i < n; i++) {
                rows[i] = Integer.valueOf(i);
            }
            if (isSorting()) {
                Arrays.sort(rows, new Comparator<Integer>() {
                    public int compare(Integer r1, Integer r2) {
                        return compareRows(r1.intValue(), r2.intValue());
                    }
                });
            }
            int[] map = new int[n];
            for (int i = 0; i < n; i++) {
                map[i] = rows[i].intValue();
            }
            viewToModel = map;
        }
        return viewToModel;
    }

    private int compareRows(int row1, int row2) {
        for (int[] directive : sortingColumns) {
            int column = directive[0];
            if (column >= tableModel.getColumnCount()) {
                continue;
            }
            Object o1 = tableModel.getValueAt(row1, column);
            Object o2 = tableModel.getValueAt(row2, column);
            int result;
            if (o1 == null && o2 == null) {
                result = 0;
            } else if (o1 == null) {
                result = -1;
            } else if (o2 == null) {
                result = 1;
            } else {
                result = compareValues(column, o1, o2);
            }
            if (result != 0) {
                return directive[1] == DESCENDING ? -result : result;
            }
        }
        return row1 - row2;
    }

    @SuppressWarnings("unchecked")
    private int compareValues(int column, Object o1, Object o2) {
        Comparator comparator = columnComparators.get(tableModel.getColumnClass(column));
        if (comparator != null) {
            return comparator.compare(o1, o2);
        }
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            return ((Comparable) o1).compareTo(o2);
        }
        return o1.toString().compareTo(o2.toString());
    }

    private void repaintHeader() {
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    // TableModel

    public int getRowCount() {
        return tableModel == null ? 0 : tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }

    /**
     * Draws the header with an arrow on the sorted columns.
     */
    private class SortRenderer implements TableCellRenderer {

        private final TableCellRenderer delegate;

        SortRenderer(TableCellRenderer delegate) {
            this.delegate = delegate;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = delegate.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            if (c instanceof JLabel) {
                JLabel label = (JLabel) c;
                label.setHorizontalTextPosition(JLabel.LEFT);
                int modelColumn = table == null ? column : table.convertColumnIndexToModel(column);
                int status = getSortingStatus(modelColumn);
                Icon icon = null;
                if (status == ASCENDING) {
                    icon = UIManager.getIcon("Table.ascendingSortIcon");
                } else if (status == DESCENDING) {
                    icon = UIManager.getIcon("Table.descendingSortIcon");
                }
                label.setIcon(icon);
            }
            return c;
        }
    }
}
