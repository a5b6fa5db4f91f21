package com.obroren.common.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A thin line border with a soft shadow along its right and bottom edges, for popups that float
 * over other components.
 */
public class BShadowBorder extends AbstractBorder {

    private static final int SHADOW = 4;

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color old = g.getColor();
        int w = width - SHADOW;
        int h = height - SHADOW;
        g.setColor(Color.GRAY);
        g.drawRect(x, y, w - 1, h - 1);
        // The shadow fades outwards, one line per step.
        for (int i = 0; i < SHADOW; i++) {
            g.setColor(new Color(0, 0, 0, 60 - i * 14));
            g.drawLine(x + w + i, y + SHADOW + i, x + w + i, y + h + i);
            g.drawLine(x + SHADOW + i, y + h + i, x + w + i - 1, y + h + i);
        }
        g.setColor(old);
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1 + SHADOW, 1 + SHADOW);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = 1;
        insets.left = 1;
        insets.bottom = 1 + SHADOW;
        insets.right = 1 + SHADOW;
        return insets;
    }

    public boolean isBorderOpaque() {
        return false;
    }
}
