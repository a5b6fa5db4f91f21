package com.obroren.web.fcip.view;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * This class is to create a GigE Port table panel which contains a table of
 * GigE Ports.
 * 
 */
public class GigEPortTablePanel extends JPanel {

	private GigEPortTable m_gigePortTable;
	public GigEPortTableModel m_tableModel;

	/**
	 * The model must exist before createTable, which builds the table from m_tableModel.
	 */
	public GigEPortTablePanel(Object obj) {
		createTableModel(obj);
		createTable();
	}

	/**
	 * Create a table model object
	 * 
	 * @param obj
	 */
	public void createTableModel(Object obj) {
		m_tableModel = new GigEPortTableModel(obj);
	}

	/**
	 * Create a GigE Port Table using m_tableModel defined above.
	 * 
	 * @return GigEPortTable
	 */
	public GigEPortTable createTable() {
		m_gigePortTable = new GigEPortTable(m_tableModel);
		ListSelectionModel lsm = m_gigePortTable.getSelectionModel();
		// Lets several ports be selected at once, including separate ranges.
		lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_gigePortTable.setSelectionModel(lsm);
		return m_gigePortTable;
	}

	/**
	 * returns a GigE Ports Table.
	 * 
	 * @return GigEPortTable
	 */
	public GigEPortTable getTable() {
		return m_gigePortTable;
	}

	/**
	 * Add table selection listener.
	 */
	public void addTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_gigePortTable.getSelectionModel();
		lsm.addListSelectionListener(l);
	}

	/**
	 * Remove listener.
	 */
	public void removeTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_gigePortTable.getSelectionModel();
		lsm.removeListSelectionListener(l);
	}

	/**
	 * get selected value
	 */
	public Object getSelectedValue(int col) {
		// Call this only while a row is selected. With no selection, getSelectedRow returns -1,
		// and that value is passed to getValueAt as is.
		int row = m_gigePortTable.getSelectedRow();
		return m_gigePortTable.getValueAt(row, col);
	}

}
