/*
 * Draws a sort arrow inside a square of SIZE pixels, pointing down or up. The colours come from
 * the current look-and-feel, with fixed fallbacks when a key is missing. The constructor fixes the
 * colours once, so a new instance is needed for another state. A raised icon puts the light colour
 * on the left and top edges and the shadow on the right, and a sunken one swaps them. The pressed
 * state adds a dark fill.
 */
package com.obroren.web.common.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The small bevelled triangle that a table header shows for the sort direction.
 */
public class BevelArrowIcon implements Icon {

	public static final int UP = 0;
	public static final int DOWN = 1;

	private static final int SIZE = 8;

	private final int direction;
	private final Color edge1;
	private final Color edge2;
	private final Color fill;

	/**
	 * @param direction UP (0) or DOWN (1)
	 * @param isRaisedView true draws the arrow raised, false sunken
	 * @param isPressedView true draws the arrow of a pressed header
	 */
	public BevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView) {
		this.direction = direction;
		Color light = UIManager.getColor("controlLtHighlight");
		Color shadow = UIManager.getColor("controlShadow");
		if (light == null) {
			light = Color.WHITE;
		}
		if (shadow == null) {
			shadow = Color.GRAY;
		}
		edge1 = isRaisedView ? light : shadow;
		edge2 = isRaisedView ? shadow : light;
		Color control = UIManager.getColor("controlDkShadow");
		// With no fill only the outline is drawn.
		fill = isPressedView ? (control == null ? Color.DARK_GRAY : control) : null;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// With x = 10 and y = 0: mid is 14, the right corner is at 18 and bottom is 7.
		int mid = x + SIZE / 2;
		int top = y;
		int bottom = y + SIZE - 1;
		// Any direction other than DOWN draws the up arrow.
		if (direction == DOWN) {
			if (fill != null) {
				g.setColor(fill);
				g.fillPolygon(new int[] { x, x + SIZE, mid }, new int[] { top, top, bottom }, 3);
			}
			g.setColor(edge1);
			g.drawLine(x, top, mid, bottom);
			g.drawLine(x, top, x + SIZE, top);
			g.setColor(edge2);
			g.drawLine(x + SIZE, top, mid, bottom);
		} else {
			if (fill != null) {
				g.setColor(fill);
				g.fillPolygon(new int[] { x, x + SIZE, mid }, new int[] { bottom, bottom, top }, 3);
			}
			g.setColor(edge1);
			g.drawLine(mid, top, x, bottom);
			g.setColor(edge2);
			g.drawLine(mid, top, x + SIZE, bottom);
			g.drawLine(x, bottom, x + SIZE, bottom);
		}
	}

	public int getIconWidth() {
		// Lines span x to x + SIZE inclusive, which is nine pixel columns.
		return SIZE + 1;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
