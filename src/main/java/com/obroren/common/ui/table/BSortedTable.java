package com.obroren.common.ui.table;

import java.awt.event.ActionEvent;
import java.awt.print.Printable;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table whose rows can be sorted by clicking the column headers. The model given to it is
 * wrapped in a BTableSorter, which is what <code>getModel</code> returns;
 * <code>getOriginalModel</code> gives the model itself.
 * <p>
 * <code>getSelectedRow</code> and <code>getSelectedRows</code> give indexes into the original
 * model, whatever the sort order. The selection model, <code>getValueAt</code> and the other
 * row methods of JTable work with view rows; <code>getViewIndex</code> turns a model index into a
 * view row. Swing's copy of the selected rows reads <code>getSelectedRows</code> as view rows, so
 * it gets them as such.
 */
public class BSortedTable extends JTable {

    private JScrollPane scrollPane;

    private String printHeader;

    private boolean copying;

    {
        getActionMap().put("copy", new AbstractAction("copy") {
            public void actionPerformed(ActionEvent e) {
                copying = true;
                try {
                    TransferHandler.getCopyAction().actionPerformed(e);
                } finally {
                    copying = false;
                }
            }
        });
    }

    public BSortedTable() {
        super();
        installSorter();
    }

    public BSortedTable(TableModel model) {
        super(model);
        installSorter();
    }

    /**
     * @param model the table model
     * @param autoResizeMode one of JTable's AUTO_RESIZE_ modes
     * @param selectionMode one of ListSelectionModel's selection modes
     * @param sortable whether clicking a header sorts
     * @param reorderingAllowed whether columns may be dragged to another place
     */
    public BSortedTable(TableModel model, int autoResizeMode, int selectionMode,
                        boolean sortable, boolean reorderingAllowed) {
        super(model);
        setAutoResizeMode(autoResizeMode);
        setSelectionMode(selectionMode);
        getTableHeader().setReorderingAllowed(reorderingAllowed);
        if (sortable) {
            installSorter();
        }
    }

    private void installSorter() {
        BTableSorter sorter = getTableSorter();
        if (sorter != null) {
            sorter.setTableHeader(getTableHeader());
        }
    }

    /**
     * Wraps the model in a BTableSorter, unless it is one already.
     */
    public void setModel(TableModel model) {
        BTableSorter old = getTableSorter();
        BTableSorter sorter = model instanceof BTableSorter ? (BTableSorter) model
                : new BTableSorter(model);
        super.setModel(sorter);
        // A header that sorted by the old sorter now sorts by the new one.
        if (old != null && old != sorter && old.getTableHeader() != null) {
            JTableHeader header = old.getTableHeader();
            old.setTableHeader(null);
            sorter.setTableHeader(header);
        }
    }

    public void setTableHeader(JTableHeader header) {
        BTableSorter sorter = getTableSorter();
        if (sorter != null && sorter.getTableHeader() != null) {
            sorter.setTableHeader(header);
        }
        super.setTableHeader(header);
    }

    /**
     * The sorter that orders the rows.
     */
    public BTableSorter getTableSorter() {
        TableModel model = getModel();
        return model instanceof BTableSorter ? (BTableSorter) model : null;
    }

    /**
     * The model given to the table.
     */
    public TableModel getOriginalModel() {
        BTableSorter sorter = getTableSorter();
        return sorter != null ? sorter.getTableModel() : getModel();
    }

    /**
     * The view row that shows the row of the original model.
     */
    public int getViewIndex(int modelIndex) {
        BTableSorter sorter = getTableSorter();
        return sorter != null ? sorter.viewIndex(modelIndex) : modelIndex;
    }

    /**
     * The original model's index of the first selected row, or -1.
     */
    public int getSelectedRow() {
        int row = super.getSelectedRow();
        BTableSorter sorter = getTableSorter();
        return (row < 0 || sorter == null) ? row : sorter.modelIndex(row);
    }

    /**
     * The original model's indexes of the selected rows, in view order; the view rows while
     * Swing copies them.
     */
    public int[] getSelectedRows() {
        int[] rows = super.getSelectedRows();
        BTableSorter sorter = getTableSorter();
        if (sorter != null && !copying) {
            for (int i = 0; i < rows.length; i++) {
                rows[i] = sorter.modelIndex(rows[i]);
            }
        }
        return rows;
    }

    /**
     * The scroll pane that shows this table with its header; the same one on every call.
     */
    public JScrollPane getTableWithCustomHeader() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane(this);
            scrollPane.getViewport().setBackground(getBackground());
        }
        return scrollPane;
    }

    /**
     * The header printed on each page when the table is printed without one of its own.
     */
    public void setPrintHeader(String printHeader) {
        this.printHeader = printHeader;
    }

    public String getPrintHeader() {
        return printHeader;
    }

    public Printable getPrintable(PrintMode printMode, MessageFormat headerFormat,
                                  MessageFormat footerFormat) {
        if (headerFormat == null && printHeader != null) {
            headerFormat = new MessageFormat(printHeader.replace("'", "''"));
        }
        return super.getPrintable(printMode, headerFormat, footerFormat);
    }
}
