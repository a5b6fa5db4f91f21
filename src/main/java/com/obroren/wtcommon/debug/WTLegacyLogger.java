package com.obroren.wtcommon.debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns debugging on for whole modules, as the applet parameters "debug" and "debugModules"
 * ask: the modules' WTLoggers then write their debug messages, and the untagged Debug messages
 * are written while any module is on.
 */
public class WTLegacyLogger {

	private static final List<WTModule> enabled = new ArrayList<WTModule>();

	public static synchronized void setDebug(WTModule module, boolean debug) {
		if (module == null) {
			return;
		}
		enabled.remove(module);
		if (debug) {
			enabled.add(module);
		}
		Debug.setDebug(module.getName(), debug);
		Debug.setDebug(!enabled.isEmpty());
	}

	public static synchronized void setDebug(List modules, boolean debug) {
		for (Iterator it = modules.iterator(); it.hasNext();) {
			setDebug((WTModule) it.next(), debug);
		}
	}

	/**
	 * The modules that are on, in the order they were turned on.
	 */
	public static synchronized List getEnabledModules() {
		return new ArrayList<WTModule>(enabled);
	}

	public static synchronized boolean isEnabled(WTModule module) {
		return enabled.contains(module);
	}
}
