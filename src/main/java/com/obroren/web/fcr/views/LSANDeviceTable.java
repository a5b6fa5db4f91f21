package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * This is the table for LSAN devices.
 * 
 * 
 */
public class LSANDeviceTable extends BSortedTable {

	/**
	 * Constructor.
	 * 
	 * @param tableModel
	 *            the table model for this table
	 */
	public LSANDeviceTable (TableModel tableModel) {
		// Every LSAN device table uses the same fixed base-table settings; only the model differs.
		super(tableModel, 0, 1, 
			  true, true);
	}
}
