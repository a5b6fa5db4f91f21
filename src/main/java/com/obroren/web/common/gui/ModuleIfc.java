package com.obroren.web.common.gui;

/**
 * A module that runs in its own window and can be reloaded or destroyed by the program that
 * started it.
 */
public interface ModuleIfc {

	/**
	 * Rebuilds the module with its current parameters.
	 */
	void reload();

	/**
	 * Releases the module when its window closes.
	 */
	void destroy();
}
