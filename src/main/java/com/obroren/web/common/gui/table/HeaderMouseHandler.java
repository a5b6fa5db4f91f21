package com.obroren.web.common.gui.table;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse behavior for each column header
 * - a click inside the header bounds sorts by that column
 *   and updates the sort glyph for the column
 *
 */
class HeaderMouseHandler extends MouseAdapter
{
	private SortFilterTable table;
	private SortPanelRenderer renderer;
	
	public HeaderMouseHandler(SortFilterTable t, SortPanelRenderer r)
	{		
		table = t;
		renderer = r;
	}
				
	public void mouseClicked(MouseEvent e)
	{
		// columnAtPoint returns -1 when the click is past the last column.
		int colNum = table.columnAtPoint(e.getPoint());
		if (colNum == -1)
			return;

		// the SFT JTable may have a column group so we need to 
		// find the correct model column
		int modelColNum = table.getActualSftmColumnNum(colNum);
		
		// we need to check each column's bounds to see if it intersected 
		// by the mousePoint
		Rectangle rect = table.getTableHeader().getHeaderRect(colNum);

		// Only the inner part of the header cell counts, 5px in from each side and 1px in from top
		// and bottom; e.g. a cell at x=0, width 100 accepts x from 5 to 95.
		int rectXStart = rect.x;
		int rectXEnd = rectXStart + (int)rect.getWidth();;
		int rectYStart = rect.y;
		int rectYEnd = rectYStart + (int)rect.getHeight();
		// For a grouped column the band starts half the header height lower, e.g. height 40 starts
		// it at y+20.
		if(table.inColumnGroup(modelColNum)) {
			int ch = (int)rect.getHeight();
			rectYStart += (int)(ch/2.0);
			rectYEnd = rectYStart + (int)rect.getHeight();
		}
		int eventX = e.getX();
		int eventY = e.getY();
		// ignore clicks on the edges of the header cell
		if(eventX >= rectXStart + 5 && eventX <= rectXEnd - 5 && eventY >= rectYStart + 1 && eventY <= rectYEnd - 1)
		{
			// If we had any user selections or focus, store it.
			table.saveSelectedRows();
			
			// sort expects the view column and maps it to the model column itself.
			sort(colNum);
			
			// If we had any user selections or focus, reset it.
			table.restoreSelectedRows();
		}
	}

	public void mousePressed(MouseEvent e) {} // ignore

	public void mouseEntered(MouseEvent e) {} // ignore
	
	/**
	 *  Do the work to sort a desired column
	 */
	public void sort(int tableColumn)
	{
		SortFilterTableModel sftm = table.getSortFilterTableModel();
		
		// With sorting off, neither the glyph nor the order changes.
		if(! sftm.allowSorting())
			return;
		// user clicks on the row header, do not have to sort
		if(sftm.hasRowHeader() && tableColumn == 0)
			return;
			
		// The glyph state is set and the header repainted before the model is sorted.
		renderer.setPressedColumn( tableColumn );
		renderer.setSelectedColumn( tableColumn );

		table.getTableHeader().repaint();

		// Here's where we decide to sort only our data model 
		// so we need to offset the passed in tableColumn
		int actualModelColumn = table.getActualSftmColumnNum(tableColumn);

		sftm.sort(actualModelColumn);
	}

}
