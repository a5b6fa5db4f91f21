package com.obroren.web.common.gui.table;

import java.util.Vector;

import javax.swing.table.TableColumn;

/**
 * A named group of adjacent table columns that share a header.
 */
public class ColumnGroup {

	private final String name;
	private final Vector columns = new Vector();

	public ColumnGroup(String name) {
		this.name = name;
	}

	public void add(TableColumn column) {
		columns.add(column);
	}

	public String toString() {
		return name;
	}
}
