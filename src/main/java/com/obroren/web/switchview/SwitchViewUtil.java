package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Static helpers for requests against pages resolved relative to the given codebase URL.
 */
public class SwitchViewUtil {

	/**
	 * Checks if the switch is alive.
	 * @param urlCodeBase codebase URL.
	 * @param notify true to notify user, false otherwise.
	 * @return true if alive statement succeeds, false otherwise.
	 */
	public static boolean isAlive(URL urlCodeBase, boolean notify) {
		// notify only adds a dialog. The result is the same either way.
		if (!SwitchViewUtil.isAlive(urlCodeBase)) {
			if (notify) {
				SwitchViewUtil.showMessage("Lost connection to switch.");
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Checks if the switch is alive.
	 * @param urlCodeBase codebase URL.
	 * @return true if alive statement succeeds, false otherwise.
	 */
	public static boolean isAlive(URL urlCodeBase) {
		URL swUrl = null;
		try {
			SecureRequest sRequest = new SecureRequest("isalive.html", null, 
					SwitchHAMonitor.getApplet());
			swUrl = new URL(urlCodeBase, "isalive.html");
			Response response = sRequest.sendWithRetry(swUrl);
			// Only an exact 200 counts as alive. Any exception, including a malformed URL, also
			// yields false.
			if (response.getStatus() != HttpURLConnection.HTTP_OK) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * HTML page get on switch.
	 * @param html html page name.
	 * @return response after Get is requested.
	 */
	public static String doGet(URL urlCodeBase, String html) {
		URL swUrl = null;
		String data = null;
		try {
			swUrl = new URL(urlCodeBase, html);
			SecureRequest request = new SecureRequest(html, null, SwitchHAMonitor.getApplet());
			Response response = request.sendWithRetry(swUrl);
			// A negative status is handed to SwitchHAMonitor first. The exception thrown next is
			// caught below, so the caller just gets null.
			if(response.getStatus()<0) {
		        SwitchHAMonitor.checkSwitchStatus(response, true, true);
		        throw new IllegalStateException("Connection failed");
		    }
			// The license is checked on every response. Without it the page data is discarded and
			// null is returned.
			if(!LicenseHandler.getInstance().hasWebLicense(response)) {
				throw new IllegalStateException("Web License absent");
			}
			data = response.getData();
		} catch (InterruptionException e) {
			Debug.printTrace(e);
		} catch (Exception e) {
			Debug.printTrace(e);			
		}
		// Null on any failure, so callers must check for it.
		return data;
	}

	/**
	 * Html page get on switch.
	 * @param html html page name.
	 * @param params parameters to be send.
	 * @return response after Get is requested.
	 */
	public static String doGet(URL urlCodeBase, String html, Hashtable params) {
		URL swUrl = null;
		String data = null;
		try {
			swUrl = new URL(urlCodeBase, html);
			SecureRequest request = new SecureRequest(html, params, SwitchHAMonitor.getApplet());
			Response response = request.sendWithRetry(swUrl);
			if(response.getStatus()<0) {
		        SwitchHAMonitor.checkSwitchStatus(response, true, true);
		        throw new IllegalStateException("Connection failed");
		    }
			if(!LicenseHandler.getInstance().hasWebLicense(response)) {
				throw new IllegalStateException("Web License absent");
			}
			data = response.getData();
		} catch (InterruptionException e) {
			Debug.printTrace(e);
		} catch (Exception e) {
			Debug.printTrace(e);			
		}
		return data;
	}

	/**
	 * Html page set on switch.
	 * @param html html page name.
	 * @param setStr string to be set.
	 */
	public static String doSet(URL urlCodeBase, String html, String setKey, String setStr) {
		StringBuffer sb = new StringBuffer();
		// Only the value is form-encoded, so setKey must already be URL-safe. For example "a b&c"
		// becomes "a+b%26c".
		sb.append(setKey + "=" + URLEncoder.encode(setStr));
		return doSet(urlCodeBase, html, sb.toString());
	}

	/**
	 * Html page set on switch.
	 * @param html html page name.
	 * @param setStr string to be set.
	 */
	public static String doSet(URL urlCodeBase, String html, String setStr) {
		URL swUrl = null;
		Hashtable params = null;
		String data = null;
		try {
			swUrl = new URL(urlCodeBase, html);
			params = new Hashtable();
			final String authType = getAuthType();
			// The header carries only the scheme name "Basic", with no credentials.
			params.put(new String("Authorization"), authType);
			params.put(new String("Content-Type"), new String("application/x-www-form-urlencoded"));
			SecureRequest request = new SecureRequest(html, params, setStr, SwitchHAMonitor.getApplet());
			Response response = request.sendWithRetry(swUrl);
			if(response.getStatus()<0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new IllegalStateException("Connection failed");
			}
			if(!LicenseHandler.getInstance().hasWebLicense(response)) {
				throw new IllegalStateException("Web License absent");
			}
			data = response.getData();
		} catch (InterruptionException e) {
			Debug.printTrace(e);
		} catch (Exception e) {
			Debug.printTrace(e);
			// Unlike doGet, any failure here shows a dialog, including a missing license, because
			// that exception lands here too.
			SwitchViewUtil.showMessage("Lost connection to switch.");
		}
		return data;
	}

	/**
	 * helper function to generate the auth type
	 */
	public static String getAuthType () {
		return "Basic";
	}

	/**
	 * Shows an error message to the user.
	 * @param msg message to be sent.
	 */
	public static void showMessage(Object msg) {
        try{
        // With a null parent the dialog is centered on screen. A RuntimeException, such as a
        // headless environment, is logged instead.
        JOptionPane.showMessageDialog(null,
									  msg,
									  null, JOptionPane.ERROR_MESSAGE);	
        }
        catch(RuntimeException re){
               Debug.printTrace(re);
        }
	}
}
