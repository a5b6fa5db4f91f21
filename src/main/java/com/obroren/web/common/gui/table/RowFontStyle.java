package com.obroren.web.common.gui.table;

/**
 * Tells the font style (a java.awt.Font style constant) in which a table row is drawn.
 */
public interface RowFontStyle {

	int getRowFontStyle(int row);
}
