package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;

/**
 * One row of an FCIP configuration table (IP interfaces, IP routes, FCIP tunnels, FCIP ports):
 * the object as read from the switch, the object as edited, and the status that decides what is
 * sent back to the switch when the changes are saved.
 */
public interface FCIPCfgTableEntry {

	/**
	 * @return the class of the domain object that the row tracks.
	 */
	public Class getDataObjectType();

	/**
	 * @return Exist for an unchanged row, New, Change or Delete for a row to be saved.
	 */
	public DataObjectStatus getEntryStatus();

	/**
	 * @return the object as edited; the one created, for a new row.
	 */
	public Object getNewData();

	/**
	 * @return the object as read from the switch; null for a new row.
	 */
	public Object getOldData();
}
