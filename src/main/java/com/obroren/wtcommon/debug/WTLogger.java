package com.obroren.wtcommon.debug;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import javax.swing.JComponent;

/**
 * The logger of one module, over java.util.logging (logger "com.obroren.&lt;module name&gt;",
 * written to standard error). Warnings and errors are always written; info, debug and trace
 * messages only while debugging is on for the module (setDebug, WTLegacyLogger, or the log
 * trigger for all modules) and the message is at or above the level set (DEBUG by default).
 */
public class WTLogger {

	private static final Map<WTModule, WTLogger> loggers = new HashMap<WTModule, WTLogger>();
	private static final Map<String, Long> timers = new HashMap<String, Long>();
	private static final Map<JComponent, MouseListener> triggers = new HashMap<JComponent, MouseListener>();
	private static final Handler handler = new StreamHandler(System.err, new Formatter() {
		public String format(LogRecord record) {
			StringBuffer b = new StringBuffer();
			b.append('[').append(record.getLevel().getName()).append("] ");
			b.append(record.getLoggerName()).append(": ").append(record.getMessage()).append('\n');
			if (record.getThrown() != null) {
				StringWriter w = new StringWriter();
				record.getThrown().printStackTrace(new PrintWriter(w));
				b.append(w);
			}
			return b.toString();
		}
	});
	private static Level level = WTLogLevel.DEBUG;
	/** Set by the log trigger: debugging on for every module. */
	private static boolean allModules = false;

	static {
		handler.setLevel(Level.ALL);
	}

	private final WTModule module;
	private final Logger logger;
	private boolean debug = false;

	private WTLogger(WTModule module) {
		this.module = module;
		logger = Logger.getLogger("com.obroren." + module.getName());
		logger.setUseParentHandlers(false);
		logger.setLevel(Level.ALL);
		logger.addHandler(handler);
	}

	public static synchronized WTLogger getLogger(WTModule module) {
		WTLogger logger = loggers.get(module);
		if (logger == null) {
			logger = new WTLogger(module);
			loggers.put(module, logger);
		}
		return logger;
	}

	public static Level getLevel() {
		return level;
	}

	public static void setLevel(Level newLevel) {
		level = newLevel;
	}

	/**
	 * Ctrl+Alt+click on the component turns debugging of all modules on, the next one off.
	 */
	public static synchronized void addLogTrigger(JComponent component) {
		MouseListener listener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.isControlDown() && e.isAltDown()) {
					allModules = !allModules;
					Debug.setDebug(allModules);
					handler.publish(new LogRecord(WTLogLevel.INFO, "Debugging of all modules "
							+ (allModules ? "on" : "off")));
					handler.flush();
				}
			}
		};
		component.addMouseListener(listener);
		triggers.put(component, listener);
	}

	public static synchronized void removeLogTrigger(JComponent component) {
		MouseListener listener = triggers.remove(component);
		if (listener != null) {
			component.removeMouseListener(listener);
		}
	}

	public static void startTimer(String name) {
		synchronized (timers) {
			timers.put(name, Long.valueOf(System.currentTimeMillis()));
		}
	}

	/**
	 * Logs the time since startTimer of the same name (debug, data access module); nothing when
	 * the timer was not started.
	 */
	public static void stopTimer(String name) {
		Long start;
		synchronized (timers) {
			start = timers.remove(name);
		}
		if (start != null) {
			getLogger(WTModule.DataAccess).debug(name + " took "
					+ (System.currentTimeMillis() - start.longValue()) + " ms");
		}
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isDebug() {
		return debug || allModules || WTLegacyLogger.isEnabled(module);
	}

	public void trace(Object message) {
		log(WTLogLevel.TRACE, message, null);
	}

	public void debug(Object message) {
		log(WTLogLevel.DEBUG, message, null);
	}

	public void debug(Object message, Throwable t) {
		log(WTLogLevel.DEBUG, message, t);
	}

	public void info(Object message) {
		log(WTLogLevel.INFO, message, null);
	}

	public void warn(Object message) {
		log(WTLogLevel.WARN, message, null);
	}

	public void warn(Object message, Throwable t) {
		log(WTLogLevel.WARN, message, t);
	}

	public void error(Object message) {
		log(WTLogLevel.ERROR, message, null);
	}

	public void error(Object message, Throwable t) {
		log(WTLogLevel.ERROR, message, t);
	}

	/**
	 * A Throwable given as the message is written with its stack trace.
	 */
	private void log(Level msgLevel, Object message, Throwable t) {
		boolean write = msgLevel.intValue() >= WTLogLevel.WARN.intValue()
				|| (isDebug() && msgLevel.intValue() >= level.intValue());
		if (!write) {
			return;
		}
		if (t == null && message instanceof Throwable) {
			t = (Throwable) message;
		}
		LogRecord record = new LogRecord(msgLevel, String.valueOf(message));
		record.setLoggerName(logger.getName());
		record.setThrown(t);
		logger.log(record);
		handler.flush();
	}
}
