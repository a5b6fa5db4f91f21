package com.obroren.web.secsan;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.awt.Container;
import java.awt.Cursor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JApplet;

/**
 * A Request made within the login session: it carries the session token in the Authorization
 * header and the session's Admin Domain in the AdId header (unless the caller set one). A 401 or
 * 403 answer comes back with a SecureSANException, a 503 (switch busy) with an IsBusyException,
 * and a busy switch is asked again like one that does not answer. While the request runs, the
 * given container shows the wait cursor.
 */
public class SecureRequest extends Request {

	private Container container;

	public SecureRequest(String file, Hashtable headers) {
		this(file, headers, (String) null, (Container) null);
	}

	public SecureRequest(String file, Hashtable headers, String data) {
		this(file, headers, data, (Container) null);
	}

	public SecureRequest(String file, Hashtable headers, Container container) {
		this(file, headers, (String) null, container);
	}

	public SecureRequest(String file, Hashtable headers, String data, Container container) {
		super(file, headers, data);
		this.container = container;
	}

	protected Hashtable getHeaders() {
		Hashtable h = new Hashtable(headers);
		SecureSANManager ssm = SecureSANManager.getInstance();
		String token = ssm.getAuthenToken();
		if (token != null) {
			h.put(ssm.getAuthorizationHeader(), ssm.getAuthorizationData(token));
		}
		if (!h.containsKey(SecureSANManager.AD_ID_HEADER) && ssm.getADId() >= 0) {
			h.put(SecureSANManager.AD_ID_HEADER, String.valueOf(ssm.getADId()));
		}
		return h;
	}

	protected Response send(URL base, int timeout) {
		Cursor cursor = null;
		if (container != null) {
			cursor = container.getCursor();
			container.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		try {
			Response response = super.send(base, timeout);
			int status = response.getStatus();
			if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
				return new Response(this, status, response.getData(),
						new SecureSANException(SecureSANConstants.ERR_MSGS[6]));
			}
			if (status == HttpURLConnection.HTTP_UNAVAILABLE) {
				return new Response(this, status, response.getData(),
						new IsBusyException(SecureSANConstants.ERR_MSGS[2]));
			}
			return response;
		} finally {
			if (container != null) {
				container.setCursor(cursor);
			}
		}
	}

	protected boolean needsRetry(Response response) {
		return super.needsRetry(response) || response.getException() instanceof IsBusyException;
	}

	/**
	 * Renews the login session (see SessionKeeper). A switch that does not answer, for instance
	 * during a failover, does not end the session: the next renewal tries again.
	 * @return false once the switch no longer holds the session, or there is none
	 */
	public static boolean renewSessionWithBlockHandling(JApplet applet) {
		SecureSANManager ssm = SecureSANManager.getInstance();
		if (!SecureSANManager.isBound() || ssm.getAuthenToken() == null) {
			return false;
		}
		Boolean renewed = ssm.renewSession();
		return renewed == null || renewed.booleanValue();
	}
}
