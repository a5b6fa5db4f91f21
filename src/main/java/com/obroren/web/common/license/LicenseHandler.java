package com.obroren.web.common.license;

import com.obroren.web.net.Response;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Checks every answer of the switch for its Web license: a switch that has lost the license
 * answers "WebLicenseLost" instead of the page. Such an answer fails the check, and the windows
 * registered as listeners are told, once until an answer passes again.
 */
public class LicenseHandler {

	public static final String WEB_LICENSE_LOST = "WebLicenseLost";
	private static final String MESSAGE =
		"The switch no longer has a Web license. This window cannot work with the switch.\n"
		+ "Please close it; Web Tools can be used again once the license is installed.";

	private static final LicenseHandler instance = new LicenseHandler();

	private final List listeners = new ArrayList();
	private boolean licenseLost = false;

	private LicenseHandler() {
	}

	public static LicenseHandler getInstance() {
		return instance;
	}

	/**
	 * False when the answer says that the Web license is lost, or there is no answer object.
	 */
	public boolean hasWebLicense(Response response) {
		if (response == null) {
			return false;
		}
		String data = response.getData();
		if (data != null && data.trim().equals(WEB_LICENSE_LOST)) {
			webLicenseLost();
			return false;
		}
		if (response.getStatus() == 200) {
			synchronized (this) {
				licenseLost = false;
			}
		}
		return true;
	}

	private void webLicenseLost() {
		final List told;
		synchronized (this) {
			if (licenseLost) {
				return;
			}
			licenseLost = true;
			synchronized (listeners) {
				told = new ArrayList(listeners);
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Iterator it = told.iterator(); it.hasNext();) {
					JOptionPane.showMessageDialog((Container) it.next(), MESSAGE,
							"Web License", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}

	public void addWebLicenseListener(Container container) {
		synchronized (listeners) {
			if (!listeners.contains(container)) {
				listeners.add(container);
			}
		}
	}

	public void removeWebLicenseListener(Container container) {
		synchronized (listeners) {
			listeners.remove(container);
		}
	}
}
