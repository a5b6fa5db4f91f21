package com.obroren.web.common;

import com.obroren.wtcommon.debug.Debug;

import java.awt.event.MouseEvent;

/**
 * Logically part of debug.java.  Holds logic for dealing with the GUI portions
 * of triggering debug mode.
 */
public class DebugHelper {

	private static DebugHelper s_instance = new DebugHelper();
	
	/**
	 * Synchronized so that concurrent toggles each read and flip the flag in turn.
	 */
	public static synchronized void toggle() {
		boolean d = !Debug.debug;
		Debug.setDebug(d);
	}
	
	public static DebugHelper getInstance() {
		return s_instance;
	}	
    
    public static void triggerDebug(MouseEvent e) {
        if (e.getID() != MouseEvent.MOUSE_CLICKED)
        	return;
		// A click must have both Alt and Ctrl held down. Any other mouse event is ignored.
		if (!e.isAltDown() || !e.isControlDown())
			return;
		toggle();
    }
}
