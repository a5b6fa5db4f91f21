/*
 * Table model listing ErrorInfo records with their first time, occurrence count and message, where
 * only the message column reports as editable. Rows are appended from a collection when the model
 * is built. When a SortFilterTableModel wraps this model, updateRows tells it to rebuild after a
 * load or a clear.
 */
package com.obroren.web.common.gui;

import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class ErrorLogTableModel extends AbstractTableModel {
	private final int	TIME_DATE_COL		= 0;

	private final int	NO_OF_OCCURENCES_COL	= 1;

	private final int	MESSAGE_COL			= 2;

	private final int	NUM_COLS			= 3;

	private final int	MAX_ROWS			= 250;

	private SortFilterTableModel	m_encapsulatingTableModel	= null;

	private int						m_numRows					= 0;

	private ArrayList				m_errorModel;

	public ErrorLogTableModel(Collection errors)
	{
		super();
		m_errorModel = new ArrayList();
		loadTableModel(errors);
	}

	/**
	 * Resets the row counter and asks the wrapping model to refresh. The stored list is emptied,
	 * so getRowCount returns 0.
	 */
	public void removeAll()
	{
		m_numRows = 0;
		m_errorModel.clear();
		if (m_encapsulatingTableModel != null)
		{
			m_encapsulatingTableModel.updateRows(this);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column)
	{
		// A row index outside the stored list throws IndexOutOfBoundsException from the list
		// lookup.
		final ErrorInfo errorObj = (ErrorInfo) m_errorModel.get(row);
		Object retObj = null;
		// A new formatter is made on every call and writes the day name, month name, day, year,
		// 24-hour time and time zone.
		final SimpleDateFormat unifiedDateFormat = new SimpleDateFormat(
				"EEE MMM dd yyyy HH:mm:ss zzz");
		String message = errorObj.getErrorMessage();

		// A message that is null, empty or the literal text "null" in any case is replaced by a
		// fixed placeholder before it is shown.
		if ((message == null)
				|| (message.equalsIgnoreCase("null"))
				|| (message.equals("")))
		{
			message = "Unable to retrieve required information";
		}
		switch (column)
		{
			case TIME_DATE_COL:
				retObj = unifiedDateFormat.format(errorObj
						.getFirstOccuredAtTime());
				break;

			case NO_OF_OCCURENCES_COL:
				retObj = new Integer(errorObj.getNumOccurences());
				break;

			case MESSAGE_COL:
				// Appends the exception's class name, so "Disk full" with an IOException becomes
				// "Disk full: java.io.IOException"; a null getError() throws here.
				retObj = message + ": "
						+ errorObj.getError().getClass().getName();
				break;
			default:
				// Columns past the three visible ones return the ErrorInfo itself, so callers can
				// reach the record behind a row.
				retObj = errorObj;
				break;
		}
		return retObj;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column)
	{
		String retval = "???";
		switch (column) {

			case TIME_DATE_COL:
				retval = "Time First Occured";
				break;

			case NO_OF_OCCURENCES_COL:
				retval = "No of Times Occured";
				break;

			case MESSAGE_COL:
				retval = "Message";
				break;
			default:
				break;
		}
		return retval;
	}

	public int getColumnAlignment(int column)
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		return NUM_COLS;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		return m_errorModel.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class getColumnClass(int columnIndex)
	{
		return Object.class;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		// Only the message column reports as editable; setValueAt keeps AbstractTableModel's empty
		// version, so edits are not stored.
		if (col == MESSAGE_COL)
			return true;
		else
			return false;
	}

	/**
	 * Registers the wrapping model that removeAll and loadTableModel notify; passing null stops
	 * those notifications.
	 */
	public void setEncapsulatingTableModel(SortFilterTableModel sftm)
	{
		m_encapsulatingTableModel = sftm;
	}

	public SortFilterTableModel getEncapsulatingTableModel()
	{
		return m_encapsulatingTableModel;
	}

	/**
	 * Appends without clearing, so rows from every call add up. Only the constructor calls it, and
	 * no wrapping model is set at that point, so updateRows is skipped.
	 */
	private void loadTableModel(Collection errors)
	{
		Iterator it = errors.iterator();
		ErrorInfo infoObj;
		while (it.hasNext())
		{
			infoObj = (ErrorInfo) it.next();
			m_errorModel.add(infoObj);
		}

		if (m_encapsulatingTableModel != null)
		{
			m_encapsulatingTableModel.updateRows(this);
		}
	}

}
