/*
 * Paints the background of row header cells: it fills the component with the selected or
 * unselected row header color chosen at construction, then draws a one-pixel margin line along the
 * bottom edge so stacked header cells are separated.
 */
package com.obroren.web.common.gui.table;

import com.obroren.web.common.gui.ColorAndFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTextPaneUI;

class RowFontStyleTableCellRowHeaderUI extends BasicTextPaneUI {
  private boolean		m_isSelected;
  private Color m_selBgColor = ColorAndFont.TABLE_ROW_HEADER_SEL_BG;
  private Color m_bgColor = ColorAndFont.TABLE_ROW_HEADER_BG;

  public RowFontStyleTableCellRowHeaderUI(boolean isSelected) {
    m_isSelected = isSelected;
  }

  protected void paintBackground(Graphics g) {
    g.setColor(m_isSelected ? m_selBgColor : m_bgColor);
    Component c = getComponent();
    Dimension size = c.getSize();
    
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(ColorAndFont.TABLE_ROW_HEADER_MARGIN);
    g.drawLine(0, size.height - 1, size.width, size.height - 1);
    
  }

}
