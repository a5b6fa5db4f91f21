/*
 * Paints the background of a selected cell: a fill in the selected row color, border lines along
 * the top and bottom, and a vertical border on the left or right edge only when the cell is the
 * first or last of the selected row.
 */
package com.obroren.web.common.gui.table;

import com.obroren.web.common.gui.ColorAndFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTextPaneUI;

class RowFontStyleTableCellSelectedUI extends BasicTextPaneUI {

boolean m_leftEnd, m_rightEnd;
Color m_bgColor = ColorAndFont.TABLE_CELL_SEL_BG;
public RowFontStyleTableCellSelectedUI(boolean leftEnd, boolean rightEnd) {
	m_leftEnd = leftEnd;
	m_rightEnd = rightEnd;

}

protected void paintBackground(Graphics g) {
	g.setColor(ColorAndFont.TABLE_ROW_SELECTED_COLOR);
	Component c = getComponent();
	Dimension size = c.getSize();
	g.fillRect(0, 0, size.width, size.height);

	//DRAW BORDERS
	g.setColor(ColorAndFont.TABLE_CELL_SEL_BORDER);
	g.drawLine(0, 0, size.width, 0);
	g.drawLine(0, size.height - 1, size.width, size.height - 1);
	if (m_leftEnd) {
		g.drawLine(0, 0, 0, size.height);
	}
	if (m_rightEnd) {
		// The right edge is drawn at width - 1 so it stays inside the cell; for a 100-pixel cell
		// it lands on x 99.
		g.drawLine(size.width - 1,0, size.width - 1, size.height);
	}

}

}
