/*
 * Keeps one shared, polled copy of the switch's clock. init stores the code base and the optional
 * wait-cursor container, reads the time once on the calling thread and then starts a daemon
 * thread. readSwitchTime requests the dynamic data page and accepts it only on status 200 with a
 * web license. It takes the first parsed block that holds a time, stores the seconds, the zone and
 * the formatted text, and leaves the old values on any failure. The thread rereads every minute
 * and calls the listeners only when the formatted text differs, so the first read in init notifies
 * no one.
 */
package com.obroren.web.common;

import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Container;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Keeps the switch's clock: once started by init, it reads DynamicData.html every minute (block
 * SWITCH INFO: swTime, or swDateTime, in seconds since 1970, and swTimeZone, a time zone ID) and
 * tells its listeners the new time.
 */
public class SwitchTimeInfoHandler implements Runnable {

	private static final long POLL_INTERVAL = 60000;
	private static final String TIME_FORMAT = "EEE MMM d  yyyy, h:mm a zzz";

	private static final SwitchTimeInfoHandler instance = new SwitchTimeInfoHandler();

	private URL codeBase;
	private Container container;
	private volatile Thread thread;
	private String switchTime = "";
	private long inSeconds = 0;
	private TimeZone timeZone = TimeZone.getDefault();
	private final List listeners = new ArrayList();

	private SwitchTimeInfoHandler() {
	}

	public static SwitchTimeInfoHandler getInstance() {
		return instance;
	}

	public static void init(URL codeBase) {
		init(codeBase, null);
	}

	/**
	 * Reads the switch's time and keeps reading it every minute, until stopService.
	 * @param container the window that shows the wait cursor while the page is read, or null
	 */
	public static void init(URL codeBase, Container container) {
		synchronized (instance) {
			// A running thread for an equal code base is kept; a null code base always stops the
			// old thread and starts a new one.
			if (instance.thread != null && codeBase != null && codeBase.equals(instance.codeBase)) {
				return;
			}
			instance.stopService();
			instance.codeBase = codeBase;
			instance.container = container;
		}
		// Read outside the lock so that stopService and other synchronized callers do not wait on
		// the network request.
		instance.readSwitchTime();
		synchronized (instance) {
			instance.thread = new Thread(instance, "SwitchTimeInfoHandler");
			instance.thread.setDaemon(true);
			instance.thread.start();
		}
	}

	public void run() {
		// The loop ends once stopService, or a later init, has replaced the thread field; being
		// volatile, the change is seen here.
		while (Thread.currentThread() == thread) {
			try {
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				break;
			}
			String old = switchTime;
			readSwitchTime();
			// Comparing the formatted text, which shows minutes, means a change within the same
			// displayed minute fires nothing.
			if (!old.equals(switchTime)) {
				fireSwitchTimeInfoChanged();
			}
		}
	}

	public synchronized void stopService() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	/**
	 * The switch's time as last read, formatted; "" before it was read.
	 */
	public String getSwitchTime() {
		return switchTime;
	}

	/**
	 * Reads the switch's time now.
	 */
	public String getLatestSwitchTime() {
		readSwitchTime();
		return switchTime;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void addSwitchTimeInfoListener(SwitchTimeInfoListener l) {
		synchronized (listeners) {
			if (!listeners.contains(l)) {
				listeners.add(l);
			}
		}
	}

	public void removeSwitchTimeListener(SwitchTimeInfoListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	private void fireSwitchTimeInfoChanged() {
		List copy;
		synchronized (listeners) {
			// Notifies a snapshot so listeners may add or remove themselves during the callback
			// without holding the lock.
			copy = new ArrayList(listeners);
		}
		for (Iterator it = copy.iterator(); it.hasNext();) {
			((SwitchTimeInfoListener) it.next()).switchTimeInfoChanged(switchTime, inSeconds, timeZone);
		}
	}

	private void readSwitchTime() {
		URL base = codeBase;
		if (base == null) {
			return;
		}
		try {
			Response response = new SecureRequest(HtmlPages.DYNAMIC_DATA_PAGE, null, container)
					.sendWithRetry(base);
			// On a failed status or missing license the previous time, zone and text stay as they
			// were.
			if (response.getStatus() != 200 || !LicenseHandler.getInstance().hasWebLicense(response)) {
				return;
			}
			for (Iterator it = SwitchUtil.parseInputStream(response.getData()); it.hasNext();) {
				HashMap block = (HashMap) it.next();
				String time = (String) block.get("swTime");
				if (time == null) {
					time = (String) block.get("swDateTime");
				}
				if (time == null) {
					continue;
				}
				// A non-numeric value throws, is traced below, and leaves the previous values.
				long seconds = Long.parseLong(time.trim());
				String zone = (String) block.get("swTimeZone");
				// An unrecognised zone ID yields GMT from TimeZone.getTimeZone.
				TimeZone tz = (zone == null) ? TimeZone.getDefault() : TimeZone.getTimeZone(zone.trim());
				SimpleDateFormat fmt = new SimpleDateFormat(TIME_FORMAT);
				fmt.setTimeZone(tz);
				synchronized (this) {
					inSeconds = seconds;
					timeZone = tz;
					// Date takes milliseconds, so 90 seconds becomes 90000.
					switchTime = fmt.format(new Date(1000L * seconds));
				}
				// Only the first block carrying a time is used; later blocks are ignored.
				return;
			}
		} catch (Exception e) {
			Debug.printTrace(e);
		}
	}
}
