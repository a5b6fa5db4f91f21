package com.obroren.web.zoning;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.SeparatorUI;

/**
 * Property Table uses a horizontal separator drawn with a fixed color
 * and line width, so we derive it from SeparatorUI
 */
class PropertyTableSeparatorUI extends SeparatorUI {

    private BasicStroke m_stroke;
    private int m_lineWidth;

    PropertyTableSeparatorUI(int lineWidth) {
	m_lineWidth = lineWidth;
	m_stroke = new BasicStroke((float)lineWidth);
    }

    public void paint(Graphics g, JComponent c) {

	Graphics2D g2d = (Graphics2D) g;
	g2d.setColor(new Color(0x00BEC9DF));
	g2d.setStroke(m_stroke);
	Dimension dim = c.getSize();
	// The component height is set to the line width so a thick stroke is not clipped.
	if (m_lineWidth > 1) {
	    // we must adjust the size of this component to accommodate the
	    // m_lineWidth
	    dim.height = m_lineWidth;
	    c.setSize(dim);
	}
	// The line is drawn at half the width so the stroke stays inside the component; with width 3
	// it sits at y=1 and covers 0 to 2.
	int yOffset = (m_lineWidth / 2);
	g2d.drawLine(0, yOffset, dim.width, yOffset);
    }

} // PropertyTableSeparatorUI
