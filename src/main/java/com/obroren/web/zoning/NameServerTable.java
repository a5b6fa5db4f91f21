/*
 * Sortable table for name server rows; it offers column width helpers by column name and asks the
 * model returned by getOriginalModel whether a cell can be edited.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Table for showing name server entries
 *
 */
public class NameServerTable extends BSortedTable {
    public NameServerTable() {
        sizeColumnsToFit(4);
    }

    public NameServerTable(TableModel m) {
        super(m);
    }
    
    protected void setColumnPreferredWidth(String colName, int width) {
        // JTable.getColumn throws IllegalArgumentException when no column has this name.
        getColumn(colName).setPreferredWidth(width);
    }

    protected void setColumnMinWidth(String colName, int width) {
        getColumn(colName).setMinWidth(width);
    }

    /**
     * Delegate editability to the original model.
     */
    public boolean isCellEditable(int row, int column) {
        // Row and column are passed through unchanged to the model returned by getOriginalModel.
        return getOriginalModel().isCellEditable(row, column);
    }
    
    public void refresh() {
    }

}
