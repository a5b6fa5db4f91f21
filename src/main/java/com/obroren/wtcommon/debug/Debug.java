package com.obroren.wtcommon.debug;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Debug output to standard error while debugging is on (setDebug, the debug applet parameter, or
 * the log trigger). Messages tagged with a module name ("DA", "AD", ...) are also written while
 * that name alone is on.
 */
public class Debug {

	public static boolean debug = false;

	private static final Set<String> modules = new HashSet<String>();

	/**
	 * Writes to standard error only while debugging is on.
	 */
	public static final PrintStream log = new PrintStream(new OutputStream() {
		public void write(int b) {
			if (debug) {
				System.err.write(b);
			}
		}

		public void write(byte[] b, int off, int len) {
			if (debug) {
				System.err.write(b, off, len);
			}
		}

		public void flush() {
			System.err.flush();
		}
	}, true);

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static synchronized void setDebug(String module, boolean on) {
		if (on) {
			modules.add(module);
		} else {
			modules.remove(module);
		}
	}

	public static synchronized boolean isDebug(String module) {
		return debug || modules.contains(module);
	}

	public static void print(Object message) {
		if (debug) {
			System.err.println(message);
		}
	}

	public static void print(String module, String message) {
		if (isDebug(module)) {
			System.err.println(module + ": " + message);
		}
	}

	/** Prints a message followed by the object it is about. */
	public static void print(String message, Object o) {
		if (debug) {
			System.err.println(message + ": " + o);
		}
	}

	public static void printTrace(Throwable t) {
		if (debug) {
			t.printStackTrace();
		}
	}
}
