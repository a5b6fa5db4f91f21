package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.fcip.GigEUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * This class creates a GigE table model to be use for Table classes.
 * 
 */
public class GigEPortTableModel extends AbstractTableModel {

	/**
	 * Rows loaded by loadTableModel are GigEPort objects; getValueAt and getRowObject cast each
	 * row to GigEPort.
	 */
	private ArrayList dataModel = new ArrayList();
	private ArrayList colHeaders = new ArrayList();
	private JTable table = null;
	private SortFilterTableModel encapsulatingTableModel = null;
	private java.util.Vector m_devlist = new java.util.Vector();

	boolean isNonChassisBased = false;

	/**
	 * Headers are built in full first. On a non-chassis switch, column 0 (Slot#) is then removed
	 * before loading.
	 */
	public GigEPortTableModel(Object obj) {
		setColHeaders();
		if (obj instanceof Slot) {
			Slot slotObj = (Slot) obj;
			// non chassis based: no slot column
			if (!slotObj.getSwitch().isChassisBased()) {
				isNonChassisBased = true;
				// Removing Slot# shifts every header left by one, and getValueAt shifts the column
				// back to match.
				colHeaders.remove(0);
			}
			loadTableModel((Slot) obj);
		}
		if (obj instanceof Switch) {
			Switch switchObj = (Switch) obj;
			// non chassis based: no slot column
			if (!switchObj.isChassisBased()) {
				isNonChassisBased = true;
				colHeaders.remove(0);
			}
			loadTableModel((Switch) obj);
		}
	}

	public void setEncapsulatingTableModel(SortFilterTableModel sftm) {
		this.encapsulatingTableModel = sftm;
	}

	private void setColHeaders() {
		// 0 = slot, 1 = port, 2 = MAC Address, 3 = Port Type, 4 = Status, 5 =
		// State, 6 = Speed
		colHeaders.add("Slot#");
		colHeaders.add("Port#");
		colHeaders.add("MAC Address");
		colHeaders.add("Port Type");
		colHeaders.add("Status");
		colHeaders.add("State");
		colHeaders.add("Speed");
	}

	public SortFilterTableModel getEncapsulatingTableModel() {
		return encapsulatingTableModel;
	}

	/**
	 * Override isCellEditable function and return false
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * add each row to dataModel
	 * 
	 * @param rowData
	 */
	public void add(Object[] rowData) {
		dataModel.add(rowData);
	}

	/**
	 * add row at index
	 * 
	 * @param fromIndex
	 * @param rowData
	 */
	public void add(int fromIndex, Object[] rowData) {
		dataModel.add(fromIndex, rowData);
	}

	/**
	 * @return count of columns
	 */
	public int getColumnCount() {
		return colHeaders.size();
	}

	/**
	 * getColumnName at column #
	 * 
	 * @param col
	 * @return column name
	 */
	public String getColumnName(int col) {
		return (String) colHeaders.get(col);
	}

	/**
	 * get GigEPort at row
	 * 
	 * @param row
	 * @return GigEPort
	 */
	public GigEPort getRowObject(int row) {
		if (dataModel != null) {
		}
		return (GigEPort) dataModel.get(row);

	}

	public void setTable(JTable tbl) {
		this.table = tbl;
	}

	public Object[] getRowAt(int index) {
		return (Object[]) dataModel.get(index);
	}

	public int getRowCount() {
		return dataModel.size();
	}

	/**
	 * get Object at [row, col]
	 */
	public Object getValueAt(int row, int col) {
		// Rows past the end, and ports with a negative port number, show as null.
		if (row < dataModel.size()) {
			GigEPort gigEPortObj = (GigEPort) dataModel.get(row);
			// it should not display row with portNumber < 0
			if (gigEPortObj != null && gigEPortObj.getPortNumber() >= 0) {
				if (isNonChassisBased) {
					// This maps a view column to the full layout. For example, view column 0 on a
					// non-chassis switch becomes case 1, Port#.
					col++;
				}
				switch (col) {
				case 0:
					return new Integer(gigEPortObj.getSlotNumber());
				case 1:
					return GigEUtil.getGigEPortDisplayNumber(gigEPortObj.getPortNumber());
				case 2:
					return gigEPortObj.getMACAddress();
				case 3:
					return gigEPortObj.getPortType();
				case 4:
					return gigEPortObj.getStatus();
				case 5:
					return gigEPortObj.isOnline() ? "Online" : "Offline";
				case 6:
					return String.valueOf(gigEPortObj.getSpeed());
				}
				// A column outside 0 to 6 returns the port object itself.
				return gigEPortObj;
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * remove row specified by an index. Return the row removed.
	 * 
	 * @param index
	 * @return removed row
	 */
	public Object[] remove(int index) {
		if (index < dataModel.size()) {
			return (Object[]) dataModel.remove(index);
		} else {
			return null;
		}
	}

	public void removeAll() {
		dataModel.clear();
	}

	/**
	 * load Table Model
	 * 
	 */
	public void loadTableModel(Slot slotObj) {
		// Replaces all rows. Arrays.sort uses the ports' natural ordering, so GigEPort must be
		// Comparable or the sort throws ClassCastException.
		dataModel.clear();
		Object portArray[] = slotObj.getGigEPortsMap().values().toArray();
		Arrays.sort(portArray);
		int portCount = portArray.length;
		for (int k = 0; k < portCount; k++) {
			GigEPort portObj = (GigEPort) portArray[k];
			dataModel.add(portObj);
		}
	}

	public void loadTableModel(Switch switchObj) {

		ArrayList allPortList = new ArrayList();

		Slot[] slotArray = null;
		// If getSlots throws, the exception is logged and the table ends up empty.
		try {
			slotArray = switchObj.getSlots();
		} catch (SwitchException e) {
			e.printStackTrace();
		}

		if (slotArray != null) {
			for (int i = 0; i < slotArray.length; i++) {

				// Slots with FC FastWrite mode enabled contribute no ports.
				if (!slotArray[i].isFcFastWriteModeEnabled()) {
					// loadTableModel(Slot) clears dataModel on every call, so each slot's ports
					// are copied out before the next slot replaces them. The accumulated list is
					// put back at the end.
					loadTableModel(slotArray[i]);
					allPortList.addAll(dataModel);
				}
			}
		}
		dataModel.clear();
		dataModel.addAll(allPortList);

	}

	/**
	 * Returns the live row list; changes made through it alter the table data.
	 */
	public java.util.ArrayList getDomainModel() {
		return dataModel;
	}

}
