package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Dimension;

import javax.swing.table.TableModel;

/**
 * This class is a subclass of BSortedTable used for customizing table display
 * and functionalities.
 * 
 */
public class GigEPortTable extends BSortedTable {

	private int m_tableWidth = HEADER_COLUMN_WIDTH;
	protected static final int HEADER_COLUMN_WIDTH = 35;
	/**
	 * Each entry starts with a column index followed by a width in pixels. Only the width is used
	 * here.
	 */
	private static int[][] m_colsWidths = { { 0, 60, 4 }, { 1, 60, 4 }, { 2, 120, 2 }, { 3, 70, 2 }, { 4, 70, 2 },
			{ 5, 60, 2 }, { 6, 60, 4 }, };

	/**
	 * Call table constructor.
	 * 
	 * @param model
	 */
	public GigEPortTable(TableModel model) {
		super(model);
		// Preferred width is 35 plus the column widths. For example, 35 + 60+60+120+70+70+60+60 =
		// 535.
		for (int i = 0; i < m_colsWidths.length; i++)
			m_tableWidth += m_colsWidths[i][1];
	}

	/**
	 * Width of all columns, height of all rows plus a margin.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		int numRows = getModel().getRowCount();
		// Height fits every row plus 10 pixels. For example, 4 rows at 16 pixels give 74.
		return new Dimension(m_tableWidth, (numRows * getRowHeight()) + 10);
	}

}
