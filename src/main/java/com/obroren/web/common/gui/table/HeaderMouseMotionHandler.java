/*
 * Changes the table header's cursor as the mouse moves: a hand over the part of a header cell
 * where a click sorts, the default cursor elsewhere. It applies the same inset bounds test as
 * HeaderMouseHandler.mouseClicked, and does nothing at all when the model disallows sorting.
 */
package com.obroren.web.common.gui.table;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class HeaderMouseMotionHandler implements MouseMotionListener
{
	private SortFilterTable table;

	public HeaderMouseMotionHandler(SortFilterTable t)
	{
		table = t;
	}
	
	public void mouseDragged(MouseEvent e)
	{
	}
	
	public void mouseMoved(MouseEvent e)
	{
		if(! table.getSortFilterTableModel().allowSorting()) {
			return;
		}
		
		int colNum = table.columnAtPoint(e.getPoint());
		
		// no hand cursor over the first column or outside the columns
		if(colNum <= 0) {
			table.getTableHeader().setCursor(Cursor.getDefaultCursor());
			return;
		}

		// we need to check each column's bounds to see if it intersected 
		// by the mousePoint
		Rectangle rect = table.getTableHeader().getHeaderRect(colNum);
		int modelColNum = table.getActualSftmColumnNum(colNum);
		int rectXStart = rect.x;
		int rectXEnd = rectXStart + (int)rect.getWidth();;
		int rectYStart = rect.y;
		int rectYEnd = rectYStart + (int)rect.getHeight();
		// For a grouped column the area moves to the lower half: for a header 40 high at y 0, it
		// runs from y 20 to 60.
		if(table.inColumnGroup(modelColNum)) {
			int ch = (int)rect.getHeight();
			rectYStart += (int)(ch/2.0);
			rectYEnd = rectYStart + (int)rect.getHeight();
		}
		int eventX = e.getX();
		int eventY = e.getY();

		if(eventX >= rectXStart + 5 && eventX <= rectXEnd - 5 && eventY >= rectYStart + 1 && eventY <= rectYEnd - 1)
		{
			table.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else
		{
			table.getTableHeader().setCursor(Cursor.getDefaultCursor());
		}
	}
}
