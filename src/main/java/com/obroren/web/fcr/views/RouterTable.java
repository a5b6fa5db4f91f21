package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * RouterTable is the JTable for displaying Router Details.
 * 
 */
public class RouterTable extends BSortedTable {

    /**
     * Constructs JTable by calling <code>BSortedTable</code> and uses given 
     * <code>RouterTableModel</code> 
     * 
     * @param tm model to be used to set in JTable
     */
    public RouterTable(TableModel tm) {
        // Rows come in sorted order from RouterTableModel.setModel; the other arguments go to
        // BSortedTable as they are.
        super(tm, 0 ,1 , true, true);
    }
    

}
