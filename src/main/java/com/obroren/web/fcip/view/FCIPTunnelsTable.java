/*
 * Shows FCIPTunnelsTableModel in a sortable table with auto-resize turned off. Each of the first
 * fifteen columns keeps a preferred width taken from the second value in the matching row of
 * m_colsWidths.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class FCIPTunnelsTable extends BSortedTable

{
	private int m_tableWidth;	
	protected static final int HEADER_COLUMN_WIDTH = 35;

	private static int[][] m_colsWidths = {
		{0,HEADER_COLUMN_WIDTH,4},
		{1,50,2},
		{2,60,4},
		{3,80,2},
		{5,90,2},
		{4,90,2},
		{6,140,2},
		{7,140,2},
		{8,70,2},
		{9,110,4},
		{10,60,2},
		{11,60,2},
		{12,60,4},
		{13,60,4},
		{14,60,2},
	};      
  
	public FCIPTunnelsTable(FCIPTunnelsTableModel model) 
	{
		super(model);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		adjustWidth();
	}
	
	private void adjustWidth() 
	{
		// Row i sets the width of column i, so the model must have at least fifteen columns.
		for(int i = 0; i < m_colsWidths.length; i++) 
		{
			TableColumn col = getColumnModel().getColumn(i);
			col.setPreferredWidth(m_colsWidths[i][1]);
		}
	
	}
}
