package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Label of CoolChartTable: the caption, the axis titles and the row and column labels. A vertical
 * label, as the column labels are, is drawn turned a quarter to the left so that narrow columns
 * can carry long device names.
 */
public class CoolChartLabel extends JLabel
{
    private boolean m_vertical;

    /**
     * @param value the object shown; its toString is the text
     * @param font the font
     * @param color the text colour
     * @param showToolTip the full text is also the tooltip
     * @param vertical draw the text bottom to top
     * @param table the chart the label belongs to
     */
    public CoolChartLabel(Object value, Font font, Color color, boolean showToolTip, boolean vertical, CoolChartTable table)
    {
        this(value, value == null ? null : value.toString(), font, color, showToolTip, vertical, table);
    }

    /**
     * @param value the object shown
     * @param name the text shown for it
     */
    public CoolChartLabel(Object value, String name, Font font, Color color, boolean showToolTip, boolean vertical, CoolChartTable table)
    {
        super(name);
        m_vertical = vertical;
        setFont(font);
        setForeground(color);
        setBackground(table.getBackground());
        if (showToolTip)
        {
            setToolTipText(name);
        }
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        return m_vertical ? new Dimension(d.height, d.width) : d;
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    protected void paintComponent(Graphics g)
    {
        if (!m_vertical)
        {
            super.paintComponent(g);
            return;
        }
        String text = getText();
        if (text == null)
        {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(getFont());
        g2.setColor(getForeground());
        FontMetrics fm = g2.getFontMetrics();
        Insets in = getInsets();
        g2.translate(in.left + (getWidth() - in.left - in.right - fm.getHeight()) / 2 + fm.getAscent(), getHeight() - in.bottom);
        g2.rotate(-Math.PI / 2);
        g2.drawString(text, 0, 0);
        g2.dispose();
    }
}
