package com.obroren.web.common.gui;

import java.awt.Color;

/**
 * Gives a {@link PropertyTable} the background of the value cells of a row.
 */
public interface PropertyTableCellUIDeterminator {

	/**
	 * @param row the row's index in the table's values
	 * @return the background, or null for the default one
	 */
	Color getValueBackground(int row);
}
