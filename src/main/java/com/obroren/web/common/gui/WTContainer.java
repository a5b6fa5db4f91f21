package com.obroren.web.common.gui;

/**
 * The top-level container of a program: an applet in a browser or the same applet in a frame of
 * its own.
 */
public interface WTContainer {

	/**
	 * @return true when the container runs in a frame of its own
	 */
	boolean isApplication();

	/**
	 * Shows the wait cursor and blocks input while busy.
	 */
	void setBusy(boolean busy);
}
