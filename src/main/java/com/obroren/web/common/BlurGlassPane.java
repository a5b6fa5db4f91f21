package com.obroren.web.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JRootPane;
import javax.swing.UIManager;

/**
 * A glass pane that dims the window with the panel colour and takes its mouse and key input
 * while the program is busy.
 */
public class BlurGlassPane extends GlassPane {

	/**
	 * True after the pane was shown with option {@link GlassPane#SESSION_INVALID}.
	 */
	public boolean isParentGlassPaneShowing;

	public BlurGlassPane(JRootPane rootPane) {
		super(rootPane);
		addMouseListener(new MouseAdapter() {
		});
		addKeyListener(new KeyAdapter() {
		});
	}

	public void setVisible(int option, boolean visible) {
		super.setVisible(option, visible);
		isParentGlassPaneShowing = (option == SESSION_INVALID);
	}

	protected void paintComponent(Graphics g) {
		Color bg = UIManager.getColor("Panel.background");
		if (bg == null) {
			bg = Color.LIGHT_GRAY;
		}
		g.setColor(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 150));
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
