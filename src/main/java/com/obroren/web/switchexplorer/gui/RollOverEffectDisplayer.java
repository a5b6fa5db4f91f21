package com.obroren.web.switchexplorer.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Draws a toolbar button's border only while the mouse is over it.
 */
public class RollOverEffectDisplayer extends MouseAdapter {
    private final AbstractButton button;

    public RollOverEffectDisplayer(AbstractButton button) {
        this.button = button;
    }

    public void mouseEntered(MouseEvent e) {
        if (button.isEnabled()) {
            button.setBorderPainted(true);
        }
    }

    public void mouseExited(MouseEvent e) {
        button.setBorderPainted(false);
    }
}
