package com.obroren.web.common;

import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Container;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Watches the switch that the program works with, for the windows registered by init. When a
 * request gets no answer, checkSwitchStatus asks the switch whether it is alive (a chassis is
 * out of reach for a while when its control processor fails over) and, if it is not, tells the
 * user once, until the switch answers again. It also holds the switch's hardware description
 * (HardwareCapWrapper), read from switch.html.
 */
public class SwitchHAMonitor {

	private static final List containers = new ArrayList();
	private static URL codeBase;
	private static String appName = "";
	private static HardwareCapWrapper wrapper;
	/**
	 * The user was told that the switch is out of reach, and it has not answered since.
	 */
	private static boolean switchLost = false;

	public static synchronized void init(Container container, URL peer, String name) {
		if (container != null && !containers.contains(container)) {
			containers.add(container);
		}
		if (codeBase == null || !codeBase.equals(peer)) {
			wrapper = null;
			switchLost = false;
		}
		codeBase = peer;
		appName = (name == null) ? "" : name;
	}

	public static synchronized void drop(Container container) {
		containers.remove(container);
	}

	/**
	 * The first registered window that is an applet, or null.
	 */
	public static synchronized JApplet getApplet() {
		for (Iterator it = containers.iterator(); it.hasNext();) {
			Object c = it.next();
			if (c instanceof JApplet) {
				return (JApplet) c;
			}
		}
		return null;
	}

	/**
	 * The switch's base URL, or that of the login session before init.
	 */
	public static synchronized URL getCodeBase() {
		return (codeBase != null) ? codeBase : SecureSANManager.getInstance().getPeer();
	}

	/**
	 * The switch's hardware as switch.html describes it; read once per switch, null while the
	 * page cannot be read.
	 */
	public static synchronized HardwareCapWrapper getHardwareCapWrapper() {
		if (wrapper == null) {
			Response response = new SecureRequest(HtmlPages.SWITCH_PAGE, null, getApplet())
					.sendWithRetry(getCodeBase());
			if (response.getStatus() < 0) {
				checkSwitchStatus(response);
			} else if (response.getStatus() == 200
					&& LicenseHandler.getInstance().hasWebLicense(response)) {
				wrapper = new HardwareCapWrapper(SwitchUtil.parseInputStream(response.getData()));
			}
		}
		return wrapper;
	}

	public static void checkSwitchStatus(Response response) {
		checkSwitchStatus(response, true, true);
	}

	/**
	 * Called when a request got no answer (status below 0).
	 * @param probe whether to ask the switch (isalive.html) if it answers again; without it the
	 *        switch counts as out of reach
	 * @param showMessage whether to tell the user that the switch is out of reach
	 */
	public static void checkSwitchStatus(Response response, boolean probe, boolean showMessage) {
		if (response == null || response.getStatus() >= 0) {
			return;
		}
		Debug.print("SwitchHAMonitor: no answer from the switch: " + response.getException());
		URL base = getCodeBase();
		if (probe && base != null) {
			Response alive = new SecureRequest(HtmlPages.IS_ALIVE_PAGE, null).sendWithRetry(base);
			if (alive.getStatus() == HttpURLConnection.HTTP_OK) {
				synchronized (SwitchHAMonitor.class) {
					switchLost = false;
				}
				return;
			}
		}
		final String message;
		final Container parent;
		synchronized (SwitchHAMonitor.class) {
			if (switchLost || !showMessage) {
				return;
			}
			switchLost = true;
			message = "The switch " + (base == null ? "" : base.getHost())
					+ " does not answer. It may be rebooting or failing over to its standby"
					+ " control processor.\nThe information shown may be out of date until it"
					+ " answers again.";
			parent = containers.isEmpty() ? null : (Container) containers.get(0);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(parent, message, appName, JOptionPane.WARNING_MESSAGE);
			}
		});
	}
}
