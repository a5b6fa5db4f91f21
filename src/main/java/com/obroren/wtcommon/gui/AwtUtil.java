package com.obroren.wtcommon.gui;

import com.obroren.web.common.GlassPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * AWT helpers for finding the windows and panes around a component.
 */
public class AwtUtil {

	private AwtUtil() {
	}

	/**
	 * @return the frame that holds the component, directly or through the owners of its
	 *         dialogs, or null when there is none
	 */
	public static Frame getParentFrame(Component c) {
		if (c == null) {
			return null;
		}
		Window w = (c instanceof Window) ? (Window) c : SwingUtilities.getWindowAncestor(c);
		while (w != null && !(w instanceof Frame)) {
			w = w.getOwner();
		}
		return (Frame) w;
	}

	/**
	 * Returns the {@link GlassPane} of the container's root pane, installing one when the root
	 * pane holds another kind of glass pane.
	 *
	 * @throws IllegalStateException when the container is in no root pane
	 */
	public static GlassPane getGlassPane(Container container) {
		JRootPane rootPane = (container instanceof JRootPane) ? (JRootPane) container
				: SwingUtilities.getRootPane(container);
		if (rootPane == null) {
			throw new IllegalStateException("No root pane for " + container);
		}
		Component glass = rootPane.getGlassPane();
		if (glass instanceof GlassPane) {
			return (GlassPane) glass;
		}
		GlassPane gp = new GlassPane(rootPane);
		rootPane.setGlassPane(gp);
		return gp;
	}
}
