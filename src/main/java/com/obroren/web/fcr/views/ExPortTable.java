/*
 * Wraps a table model in the shared sorted table, passing fixed constructor settings.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class ExPortTable extends BSortedTable {

	public ExPortTable(TableModel tm) {
		
		super(tm,0,1,true,true);
	}

}
