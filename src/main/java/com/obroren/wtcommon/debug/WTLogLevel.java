package com.obroren.wtcommon.debug;

import java.util.logging.Level;

/**
 * The levels of WTLogger, from TRACE (all) to ERROR.
 */
public class WTLogLevel extends Level {

	public static final WTLogLevel TRACE = new WTLogLevel("TRACE", 400);
	public static final WTLogLevel DEBUG = new WTLogLevel("DEBUG", 500);
	public static final WTLogLevel INFO = new WTLogLevel("INFO", 800);
	public static final WTLogLevel WARN = new WTLogLevel("WARN", 900);
	public static final WTLogLevel ERROR = new WTLogLevel("ERROR", 1000);

	private static final WTLogLevel[] LEVELS = { TRACE, DEBUG, INFO, WARN, ERROR };

	protected WTLogLevel(String name, int value) {
		super(name, value);
	}

	/**
	 * Parses a WTLogLevel name (case ignored), else a java.util.logging level name or number.
	 *
	 * @throws IllegalArgumentException for anything else
	 */
	public static Level parse(String name) {
		String s = name.trim();
		for (int i = 0; i < LEVELS.length; i++) {
			if (LEVELS[i].getName().equalsIgnoreCase(s)) {
				return LEVELS[i];
			}
		}
		return Level.parse(s);
	}
}
