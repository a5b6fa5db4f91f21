package com.obroren.web.common.gui;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.SeparatorUI;

/*
 * We define our own straight separator.
 */
class PropertyTableSeparatorUI extends SeparatorUI {
    private BasicStroke m_stroke;
    private int m_lineWidth;

    /**
     * lineWidth is the stroke thickness in pixels: 1 for row lines and 3 under captions.
     */
    PropertyTableSeparatorUI(int lineWidth) {
        m_lineWidth = lineWidth;
        m_stroke = new BasicStroke(lineWidth);
    }

    public void paint(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(com.obroren.web.common.gui.ColorAndFont.PROP_TAB_LINE);
        g2d.setStroke(m_stroke);

        Dimension dim = c.getSize();

        // For thick lines, the separator's height is set to the
        // line width.
        if (m_lineWidth > 1) {
            // A thick separator is resized to the line's height so it takes no more vertical room
            // than the line itself.
            dim.height = m_lineWidth;
            c.setSize(dim);
        }

        /*
         * Put the line right in the middle wherever the JSeparator
         * was placed.
         */
        final int yOffset = m_lineWidth / 2;
        // The stroke is centred on y. For width 3, yOffset 1 covers pixels 0 to 2; for width 1,
        // yOffset is 0.
        g2d.drawLine(0, yOffset, dim.width, yOffset);
    }
}
