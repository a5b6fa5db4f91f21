package com.obroren.web.switchexplorer.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Icon of a switch in the fabric tree: the switch's image with a dot in the colour of its state
 * and, when locked, a lock mark.
 */
public class TreeNodeIcon extends ImageIcon {
    private static final int DOT = 6;

    private final ImageIcon lockIcon;
    private final Color statusColor;
    private final boolean locked;

    public TreeNodeIcon(Image switchImage, ImageIcon lockIcon, Color statusColor, boolean locked) {
        super(switchImage);
        this.lockIcon = lockIcon;
        this.statusColor = statusColor;
        this.locked = locked;
    }

    public int getIconWidth() {
        return super.getIconWidth() + DOT + 2;
    }

    public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
        super.paintIcon(c, g, x, y);
        int dotX = x + super.getIconWidth() + 1;
        int dotY = y + (getIconHeight() - DOT) / 2;
        g.setColor(statusColor);
        g.fillOval(dotX, dotY, DOT, DOT);
        g.setColor(Color.darkGray);
        g.drawOval(dotX, dotY, DOT, DOT);
        if (locked && lockIcon != null) {
            lockIcon.paintIcon(c, g, x, y + getIconHeight() - lockIcon.getIconHeight());
        }
    }
}
