package com.obroren.web.common;

import java.util.TimeZone;

/**
 * Told by SwitchTimeInfoHandler when the switch's clock was read anew.
 */
public interface SwitchTimeInfoListener {

	/**
	 * @param switchTime the switch's time, formatted for display
	 * @param inSeconds the same time in seconds since 1970
	 * @param timeZone the switch's time zone
	 */
	public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone);
}
