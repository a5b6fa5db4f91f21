package com.obroren.common.ui.components;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Paints an image with a grey shadow offset to its lower right, used as the rollover icon of a
 * button so that the image seems to lift when the mouse is over it.
 */
public class ShadowedIcon implements Icon {

    private static final int OFFSET = 2;

    private final ImageIcon icon;

    private final Image shadow;

    public ShadowedIcon(ImageIcon icon) {
        this.icon = icon;
        this.shadow = GrayFilter.createDisabledImage(icon.getImage());
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g2.drawImage(shadow, x + OFFSET, y + OFFSET, c);
        g2.dispose();
        icon.paintIcon(c, g, x, y);
    }

    public int getIconWidth() {
        return icon.getIconWidth() + OFFSET;
    }

    public int getIconHeight() {
        return icon.getIconHeight() + OFFSET;
    }
}
