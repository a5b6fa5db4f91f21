package com.obroren.web.common.change;

import com.obroren.web.common.SwitchTimeInfoHandler;

/**
 * Follows the switch's changes that the windows show beside the change events: its clock, read by
 * SwitchTimeInfoHandler. cleanUp stops that when the session ends.
 */
public class SwitchChangeMonitor {

	public static void cleanUp() {
		SwitchTimeInfoHandler.getInstance().stopService();
	}
}
