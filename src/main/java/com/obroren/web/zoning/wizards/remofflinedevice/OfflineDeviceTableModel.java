/*
 * Keeps table rows in a Vector, so row order is the order in which records were added; addRecord
 * appends one row and reports just that row, and clearData drops all rows and reports a full data
 * change.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.web.zoning.ZoneConstants;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Model for the table of offline devices. Rows are Vectors of cell values in
 * OFFLINE_DEVICE_COLUMN_NAMES order.
 */
public class OfflineDeviceTableModel extends AbstractTableModel
{
	private Vector records = new Vector();

	public int getRowCount()
	{
		return records.size();
	}

	public int getColumnCount()
	{
		return ZoneConstants.OFFLINE_DEVICE_COLUMN_NAMES.length;
	}

	public String getColumnName(int i)
	{
		return ZoneConstants.OFFLINE_DEVICE_COLUMN_NAMES[i];
	}

	public Object getValueAt(int row, int col)
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException when a record has fewer cells
		// than the table has columns.
		return ((Vector)records.elementAt(row)).elementAt(col);
	}

	public void clearData()
	{
		records.clear();
		fireTableDataChanged();
	}

	public void addRecord(Vector rec)
	{
		records.addElement(rec);
		// After the append, the new row's index is size minus one, so a third record is reported
		// as row 2.
		fireTableRowsInserted(records.size() - 1, records.size() - 1);
	}
}
