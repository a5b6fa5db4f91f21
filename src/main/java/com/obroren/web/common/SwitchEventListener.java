package com.obroren.web.common;

/**
 * Told by EventHandler when one of the switch's change time stamps moves.
 */
public interface SwitchEventListener {

	public void handleSwitchEvent(SwitchEvent event);
}
