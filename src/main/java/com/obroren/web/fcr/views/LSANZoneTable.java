package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/** 
 * Extension of BSortedTable to display LSANZone table based on LSANZoneTableModel.
 * 
 * @see com.obroren.common.ui.table.BSortedTable
 */
public class LSANZoneTable extends BSortedTable
{
	/**
	 * Constructor to get LSANZoneTable object for the table model passed.
	 * 
	 * @param tm: TableModel
	 */
	public LSANZoneTable( TableModel tm )
	{
		// Every LSAN zone table uses these same fixed BSortedTable settings. Only the model
		// varies.
		super( tm, 0, 1, true, true );
	}
}
