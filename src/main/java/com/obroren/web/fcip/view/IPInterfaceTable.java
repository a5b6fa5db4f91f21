/*
 * Sorted table for IP interface rows whose preferred viewport size grows with the row count. Its
 * width comes from the per-column widths summed in the constructor.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Dimension;

import javax.swing.JLabel;

public class IPInterfaceTable 
    extends BSortedTable
{   
    protected static final int HEADER_COLUMN_WIDTH = 35;
    private int m_tableWidth = HEADER_COLUMN_WIDTH;
    /**
     * Each row is {column index, width, alignment}, and the NUM_COLS row marks where summing
     * stops.
     */
    private static int[][] m_colsWidths =
    {
            {IPInterfaceTableModel.IP_ADDRESS_COL,      100, JLabel.LEFT},
            {IPInterfaceTableModel.SUBNET_MASK_COL,     100, JLabel.LEFT},
            {IPInterfaceTableModel.MTU_SIZE_COL,        100, JLabel.LEFT},
            {IPInterfaceTableModel.NUM_COLS,            100, JLabel.LEFT}
    };

    public IPInterfaceTable(IPInterfaceTableModel model) {
        super( model );
        for ( int i = 0; i < m_colsWidths.length && m_colsWidths[i][0] != IPInterfaceTableModel.NUM_COLS; i++ ) {
            // Width is 35 plus three columns of 100, which is 335.
            m_tableWidth += m_colsWidths[i][1];
        }
    }

    /**
     * Width is the summed table width plus 100, so 435. Height leaves room for two rows beyond the
     * data, so 3 rows at 16 pixels give 80.
     */
    public Dimension getPreferredScrollableViewportSize() {
        int numRows = getModel().getRowCount();
        return new Dimension( m_tableWidth + 100, ( numRows + 2 ) * getRowHeight() );
    }
}
