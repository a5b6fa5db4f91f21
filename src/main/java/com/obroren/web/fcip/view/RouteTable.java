package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Dimension;

/**
 * table to display the data in IP Route table.
 * @see RouteTableModel class
 * @see RouteTablePanel class
 */ 
public class RouteTable extends BSortedTable {
	
	protected static final int HEADER_COLUMN_WIDTH = 35;
	
	/**
	 * Starts at the header width and adds each column width: 35 + 4 * 100 = 435.
	 */
	private int m_tableWidth = HEADER_COLUMN_WIDTH;
	
	//set the column width for this table
	//format: columnIndex, columnWidth, widthFormatFlag
	private static int[][] m_colsWidths = new int[][] {
		{RouteTableModel.DESTINATION_IP_COL, 	100, 2},
		{RouteTableModel.SUBNET_MASK_COL, 	100, 2},
		{RouteTableModel.GATEWAY_IP_COL, 	100, 2},
		{RouteTableModel.METRIC_COL,	 	100, 2},
	};
	
	public RouteTable(RouteTableModel model) {
		super(model);
		
		for (int i = 0; i < m_colsWidths.length; i++) {
			m_tableWidth = m_tableWidth + m_colsWidths[i][1];
		}
	}
	
	//overridden to get the table width set correctly
	public Dimension getPreferredScrollableViewportSize() {
		int numRows = getModel().getRowCount();
		
		// Two extra row heights, so an empty table still takes space.
		return new Dimension(m_tableWidth, (numRows + 2)*getRowHeight());
		
	}

}
