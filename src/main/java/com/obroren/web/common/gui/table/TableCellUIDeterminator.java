package com.obroren.web.common.gui.table;

import java.awt.Color;

/**
 * A table model that decides the background of its cells.
 */
public interface TableCellUIDeterminator {

	/**
	 * @return the background of the cell, or null for the renderer's default
	 */
	Color getBackground(int row, int col, boolean isSelected, boolean hasFocus);
}
