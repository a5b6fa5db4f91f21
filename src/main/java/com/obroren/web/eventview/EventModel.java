package com.obroren.web.eventview;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The events of one switch, or of a whole fabric, as a table. Each row is an ArrayList with one
 * value per column of COLUMNS. Pollers change the rows from their own threads; the table sees the
 * filtered rows, which are swapped in on the event dispatch thread.
 */
public class EventModel extends AbstractTableModel implements EventModelAdmin {
    public static final String SWITCH_NAME = "Switch Name";
    public static final String SWITCH_WWN = "Switch WWN";
    public static final String NUMBER = "Number";
    public static final String TIME = "Time";
    public static final String LEVEL = "Level";
    public static final String MESSAGE_ID = "Message ID";
    public static final String COUNT = "Count";
    public static final String MESSAGE = "Message";

    public static final String[] COLUMNS = { SWITCH_NAME, SWITCH_WWN, NUMBER, TIME, LEVEL,
            MESSAGE_ID, COUNT, MESSAGE };

    private final ArrayList rows = new ArrayList();
    private EventFilterSettings filter = null;
    /**
     * Read and replaced on the event dispatch thread only.
     */
    private ArrayList shownRows = new ArrayList();
    /**
     * Number of the newest snapshot built; changed while holding this model's lock.
     */
    private int snapshots = 0;
    /**
     * Number of the snapshot in shownRows; read and replaced on the event dispatch thread only.
     */
    private int shownSnapshot = 0;

    public synchronized void addRow(ArrayList row) {
        rows.add(row);
        changed();
    }

    public synchronized void clear() {
        rows.clear();
        changed();
    }

    public synchronized boolean remove(Object column, Object value) {
        boolean removed = removeRows(columnIndex(column), value) >= 0;
        if (removed) {
            changed();
        }
        return removed;
    }

    /**
     * The new rows take the place of the first row removed, or go to the end when none matched.
     */
    public synchronized boolean replace(Object column, Object value, ArrayList newRows) {
        int at = removeRows(columnIndex(column), value);
        if (newRows != null) {
            rows.addAll(at < 0 ? rows.size() : at, newRows);
        }
        changed();
        return at >= 0;
    }

    /**
     * null shows every row.
     */
    public synchronized void setEventFilter(EventFilterSettings filter) {
        this.filter = filter;
        changed();
    }

    public synchronized EventFilterSettings getEventFilter() {
        return filter;
    }

    /**
     * Number of rows held, whatever the filter.
     */
    public synchronized int getTotalRowCount() {
        return rows.size();
    }

    public int getRowCount() {
        return shownRows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        ArrayList r = (ArrayList) shownRows.get(row);
        return column < r.size() ? r.get(column) : "";
    }

    /**
     * Index of the column named, or given as an Integer; -1 for any other.
     */
    public static int columnIndex(Object column) {
        if (column instanceof Integer) {
            return ((Integer) column).intValue();
        }
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equals(column)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index the first removed row had, -1 when none matched.
     */
    private int removeRows(int column, Object value) {
        int first = -1;
        if (column < 0) {
            return first;
        }
        for (int i = rows.size() - 1; i >= 0; i--) {
            ArrayList r = (ArrayList) rows.get(i);
            if (column < r.size() && equal(r.get(column), value)) {
                rows.remove(i);
                first = i;
            }
        }
        return first;
    }

    private static boolean equal(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }

    private static String text(ArrayList row, int column) {
        return (column < row.size() && row.get(column) != null) ? row.get(column).toString() : "";
    }

    /**
     * Builds the filtered rows now and shows them later, on the event dispatch thread.
     */
    private void changed() {
        final ArrayList shown = new ArrayList();
        for (Iterator it = rows.iterator(); it.hasNext();) {
            ArrayList r = (ArrayList) it.next();
            if (filter == null
                    || filter.accepts(text(r, columnIndex(LEVEL)), text(r, columnIndex(MESSAGE)),
                            text(r, columnIndex(SWITCH_NAME)))) {
                shown.add(r);
            }
        }
        final int snapshot = ++snapshots;
        Runnable show = new Runnable() {
            public void run() {
                if (snapshot < shownSnapshot) {
                    return;
                }
                shownSnapshot = snapshot;
                shownRows = shown;
                fireTableDataChanged();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }
}
