package com.obroren.web.secsan;

import com.obroren.da.html.WLHtmlParser;
import com.obroren.web.common.HtmlPages;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.debug.Debug;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the login session with one switch (the bound peer). The user and password are checked by
 * the switch: Authenticate.html answers an AUTHENTICATE block (authenticated, errorCode, token);
 * every later SecureRequest carries the token in the Authorization header and the Admin Domain in
 * the AdId header. session.html answers the SESSION block that getSessionInfo returns.
 */
public class SecureSANManager implements SecureSANConstants {

	public static final String AUTHORIZATION_HEADER = "Authorization";
	public static final String AUTHORIZATION_SCHEME = "Custom_Basic ";
	public static final String AD_ID_HEADER = "AdId";
	public static final String AD_NAME_HEADER = "adName";

	private static final String AUTHENTICATE_BLOCK = "AUTHENTICATE";
	private static final String SESSION_BLOCK = "SESSION";
	private static final String NO_REPLY = "The switch does not answer";

	private static final SecureSANManager instance = new SecureSANManager();

	private URL peer;
	private String appName;
	private String token;
	private boolean authenticated = false;
	private int errorCode = -1;
	private Map authenInfo = new HashMap();
	private String user;
	private String requestedADName;
	private int requestedADId = -1;
	private String adName;
	private int adId = -1;
	private String adList;
	private String role;
	private final List listeners = new ArrayList();

	private SecureSANManager() {
	}

	public static SecureSANManager getInstance() {
		return instance;
	}

	/**
	 * Binds the manager to the switch at the given address ("host", "host:port" or a URL). A new
	 * switch drops the session held with the old one.
	 */
	public static void bindPeerName(String peerName) {
		URL url = toURL(peerName);
		synchronized (instance) {
			if (instance.peer == null || url == null
					|| !instance.peer.getAuthority().equalsIgnoreCase(url.getAuthority())
					|| !instance.peer.getProtocol().equals(url.getProtocol())) {
				instance.logout();
			}
			instance.peer = url;
		}
	}

	public static boolean isBound() {
		return instance.peer != null;
	}

	/**
	 * Logs in to the switch and returns the session token.
	 * @throws SecureSANException the switch refused the user or password, with its message
	 * @throws IOException the switch does not answer
	 */
	public static String authenticate(String switchName, String userName, String password)
		throws IOException, SecureSANException {
		return authenticate(switchName, userName, password, null, -1);
	}

	public static String authenticate(String switchName, String userName, String password,
		String adName, int adId) throws IOException, SecureSANException {
		bindPeerName(switchName);
		SecureSANManager ssm = getInstance();
		if (ssm.peer == null) {
			throw new SecureSANException("Invalid switch address: " + switchName);
		}
		ssm.requestedADName = adName;
		ssm.requestedADId = adId;
		ssm.verifyAuthen(new String[] {userName, password});
		if (!ssm.isAuthenticated()) {
			throw new SecureSANException(ssm.getErrorMessage());
		}
		return ssm.getAuthenToken();
	}

	private static URL toURL(String peerName) {
		if (peerName == null || peerName.trim().length() == 0) {
			return null;
		}
		String s = peerName.trim();
		if (s.indexOf("://") < 0) {
			// a bare IPv6 address gets its brackets
			if (s.indexOf(':') != s.lastIndexOf(':') && s.indexOf('[') < 0) {
				s = "[" + s + "]";
			}
			s = "http://" + s;
		}
		try {
			URL url = new URL(s);
			return new URL(url.getProtocol(), url.getHost(), url.getPort(), "/");
		} catch (MalformedURLException e) {
			Debug.printTrace(e);
			return null;
		}
	}

	/**
	 * The base URL of the bound switch.
	 */
	public URL getPeer() {
		return peer;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Asks the switch to check the user name and password (credential[0], credential[1]). On
	 * return getErrorCode tells the result: 0 when the switch accepted them.
	 * @throws NoLicenseException the switch has no Web license
	 * @throws IsBusyException the switch is busy
	 * @throws IOException the switch does not answer
	 */
	public synchronized void verifyAuthen(String[] credential) throws IOException, SecureSANException {
		authenticated = false;
		token = null;
		authenInfo = new HashMap();
		errorCode = -1;
		if (peer == null) {
			throw new SecureSANException("No switch is bound");
		}
		Hashtable headers = new Hashtable();
		headers.put(AUTHORIZATION_HEADER, AUTHORIZATION_SCHEME + encodeCredential(credential, ""));
		if (requestedADId >= 0) {
			headers.put(AD_ID_HEADER, String.valueOf(requestedADId));
		}
		if (requestedADName != null && requestedADName.length() > 0) {
			headers.put(AD_NAME_HEADER, requestedADName);
		}
		Response response = new Request(HtmlPages.AUTHENTICATE_PAGE, headers).sendWithRetry(peer);
		if (response.getStatus() < 0) {
			Exception e = response.getException();
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			throw new IOException(NO_REPLY + " (" + e + ")");
		}
		if (!LicenseHandler.getInstance().hasWebLicense(response)) {
			throw new NoLicenseException(ERR_MSGS[4]);
		}
		if (response.getStatus() == HttpURLConnection.HTTP_UNAVAILABLE) {
			throw new IsBusyException(ERR_MSGS[2]);
		}
		if (response.getStatus() != HttpURLConnection.HTTP_OK) {
			throw new SecureSANException("HTTP " + response.getStatus());
		}
		Map block = getBlock(response.getData(), AUTHENTICATE_BLOCK);
		if (block == null) {
			throw new SecureSANException(ERR_MSGS[10]);
		}
		authenInfo = block;
		errorCode = toInt((String) block.get("errorCode"), -1);
		String t = (String) block.get("token");
		if (errorCode == 0 && "yes".equalsIgnoreCase((String) block.get("authenticated"))
				&& t != null && t.length() > 0) {
			token = t;
			user = credential[0];
			authenticated = true;
			querySession();
		}
		Debug.print("verifyAuthen: errorCode=" + errorCode + ", authenticated=" + authenticated);
	}

	/**
	 * Takes over a session token from an earlier login; the switch is asked whether it still holds
	 * the session.
	 */
	public synchronized void initAuthen(String token) {
		this.token = token;
		Map info = querySession();
		if (!Boolean.TRUE.equals(info.get("valid"))) {
			authenticated = false;
			errorCode = 6;
		} else {
			authenticated = true;
			errorCode = 0;
			user = (String) info.get("user");
		}
		Debug.print("initAuthen for " + appName + ": authenticated=" + authenticated);
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	/**
	 * Authenticated, and the switch gave the session a role.
	 */
	public boolean isAuthorized() {
		if (!authenticated) {
			return false;
		}
		Object r = getSessionInfo().get("role");
		return r != null && r.toString().trim().length() > 0;
	}

	/**
	 * Forgets that the session was verified here; the token stays, so that it can be handed on
	 * and verified again by initAuthen.
	 */
	public void invalidAuthen() {
		authenticated = false;
	}

	public String getAuthenToken() {
		return token;
	}

	public String getAuthenUser() {
		return user;
	}

	/**
	 * The role that the switch gave the session (admin, user, ...), "" when unknown.
	 */
	public String getAuthenRole() {
		return (role == null) ? "" : role;
	}

	/**
	 * A value that the switch sent with its authentication answer (e.g. daysToPwdExpiration),
	 * or null.
	 */
	public String getAuthenInfo(String key) {
		return (String) authenInfo.get(key);
	}

	public int getErrorCode() {
		return errorCode;
	}

	private String getErrorMessage() {
		if (errorCode >= 0 && errorCode < ERR_MSGS.length) {
			return ERR_MSGS[errorCode];
		}
		return "Authentication failed (error " + errorCode + ")";
	}

	/**
	 * The Base64 form of "user:password" that the Authorization header carries, after the prefix.
	 */
	public String encodeCredential(String[] credential, String prefix) {
		String s = credential[0] + ":" + credential[1];
		try {
			return prefix + Base64.getEncoder().encodeToString(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public String getAuthorizationHeader() {
		return AUTHORIZATION_HEADER;
	}

	public String getAuthorizationData(String token) {
		return AUTHORIZATION_SCHEME + token;
	}

	/**
	 * Whether the switch is reached over a secure connection.
	 */
	public boolean isSecurityEnabled() {
		return peer != null && "https".equalsIgnoreCase(peer.getProtocol());
	}

	/**
	 * The switch that the login is for, as shown to the user.
	 */
	public String getResource() {
		return peer == null ? "" : peer.getHost();
	}

	/**
	 * True when the user logged in to the switch here, so the session token can be passed on to
	 * pages and modules opened from it.
	 */
	public boolean isUpfrontLogin() {
		return token != null;
	}

	/**
	 * The session as the switch holds it (session.html?action=query): the keys of its SESSION
	 * block as Strings, "valid" as Boolean, "userEffectiveADList" (String[] of the names of the
	 * user's ADs, from adList) and "definedADList" (the names of the ADs that the switch defines,
	 * from definedADList, joined by ","). Empty when the switch does not answer.
	 */
	public Map getSessionInfo() {
		return querySession();
	}

	public boolean isSessionValid() {
		return Boolean.TRUE.equals(getSessionInfo().get("valid"));
	}

	public String getADName() {
		return adName;
	}

	public int getADId() {
		return adId;
	}

	private synchronized Map querySession() {
		Map info = sessionRequest(HtmlPages.SESSION_QUERY_PAGE);
		if (info != null) {
			takeSession(info);
		}
		return info == null ? new HashMap() : info;
	}

	/**
	 * Renews the session with the switch (session.html?action=renew) and reports what changed to
	 * the listeners.
	 * @return TRUE when renewed, FALSE when the switch no longer holds the session, null when it
	 *         does not answer
	 */
	Boolean renewSession() {
		List events = new ArrayList();
		Map info;
		synchronized (this) {
			if (peer == null || token == null) {
				return Boolean.FALSE;
			}
			info = sessionRequest(HtmlPages.SESSION_RENEW_PAGE);
			if (info == null) {
				return null;
			}
			if (!Boolean.TRUE.equals(info.get("valid"))) {
				authenticated = false;
				events.add(SessionEventType.INVALID_SESSION_EVENT);
			} else {
				int oldADId = adId;
				String oldADList = adList;
				takeSession(info);
				if (oldADId >= 0 && oldADId != adId) {
					events.add(SessionEventType.AD_CHANGED_EVENT);
				}
				if (oldADList != null && !oldADList.equals(adList)) {
					events.add(SessionEventType.AD_LIST_CHANGED_EVENT);
				}
			}
		}
		// told outside the lock: listeners may call back into the manager from another thread
		for (Iterator it = events.iterator(); it.hasNext();) {
			fireSessionEvent((SessionEventType) it.next(), info);
		}
		return Boolean.valueOf(!events.contains(SessionEventType.INVALID_SESSION_EVENT));
	}

	/**
	 * GETs a session page with the token; null when the switch gives no answer.
	 */
	private Map sessionRequest(String page) {
		if (peer == null || token == null) {
			return null;
		}
		Response response = new SecureRequest(page, null).sendWithRetry(peer);
		if (response.getStatus() < 0) {
			return null;
		}
		Map info = new HashMap();
		Map block = (response.getStatus() == HttpURLConnection.HTTP_OK) ? getBlock(response.getData(), SESSION_BLOCK) : null;
		if (block != null) {
			info.putAll(block);
			info.remove("BLOCK_ID");
			info.remove(WLHtmlParser.ARGC);
			info.remove(WLHtmlParser.ARGV);
		}
		info.put("valid", Boolean.valueOf(block != null && "true".equalsIgnoreCase((String) block.get("valid"))));
		info.put("userEffectiveADList", getADNames((String) info.get("adList")));
		info.put("definedADList", String.join(",", getADNames((String) info.get("definedADList"))));
		return info;
	}

	private void takeSession(Map info) {
		if (!Boolean.TRUE.equals(info.get("valid"))) {
			return;
		}
		adName = (String) info.get("adName");
		adId = toInt((String) info.get("adId"), adId);
		adList = (String) info.get("adList");
		role = (String) info.get("role");
	}

	/**
	 * adList is "name,id;name,id;...".
	 */
	private static String[] getADNames(String adList) {
		List names = new ArrayList();
		if (adList != null) {
			String[] entries = adList.split(";");
			for (int i = 0; i < entries.length; i++) {
				String name = entries[i].split(",")[0].trim();
				if (name.length() > 0) {
					names.add(name);
				}
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	private String getADName(int id) {
		if (adList != null) {
			String[] entries = adList.split(";");
			for (int i = 0; i < entries.length; i++) {
				String[] pair = entries[i].split(",");
				if (pair.length == 2 && toInt(pair[1].trim(), -1) == id) {
					return pair[0].trim();
				}
			}
		}
		return null;
	}

	/**
	 * Moves the session to another Admin Domain, given by name or, when the name is null, by id.
	 * @return the session information after the change
	 */
	public Map changeADContext(String newADName, int newADId) throws SecureSANException {
		if (newADName == null) {
			if (adList == null) {
				querySession();
			}
			newADName = getADName(newADId);
			if (newADName == null) {
				throw new SecureSANException(ERR_MSGS[1] + " (" + newADId + ")");
			}
		}
		String session = "--BEGIN SESSION\naction=apply\nadName=" + newADName + "\n--END SESSION\n";
		Response response;
		try {
			response = new SecureRequest(HtmlPages.SESSION_PAGE, null,
					"Session=" + URLEncoder.encode(session, "UTF-8")).sendWithRetry(peer);
		} catch (UnsupportedEncodingException e) {
			throw new SecureSANException(e.getMessage());
		}
		if (response.getStatus() < 0) {
			throw new SecureSANException(NO_REPLY);
		}
		if (response.getStatus() != HttpURLConnection.HTTP_OK) {
			throw new SecureSANException("HTTP " + response.getStatus());
		}
		List blocks = WLHtmlParser.parse(response.getData());
		for (Iterator it = blocks.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (toInt((String) m.get("ErrorCode"), 0) < 0) {
				String msg = (String) m.get("ErrorMessage");
				throw new SecureSANException(msg == null ? ERR_MSGS[1] : msg.replace(';', '\n'));
			}
		}
		return querySession();
	}

	public void addSessionEventListener(SessionEventListener l) {
		synchronized (listeners) {
			if (!listeners.contains(l)) {
				listeners.add(l);
			}
		}
	}

	public void removeSessionEventListener(SessionEventListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	private void fireSessionEvent(SessionEventType type, Map info) {
		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		SessionEvent e = new SessionEvent(type, info, this);
		for (Iterator it = copy.iterator(); it.hasNext();) {
			SessionEventListener l = (SessionEventListener) it.next();
			if (type == SessionEventType.INVALID_SESSION_EVENT) {
				l.sessionInvalid(e);
			} else if (type == SessionEventType.AD_CHANGED_EVENT) {
				l.adChanged(e);
			} else {
				l.userADListChanged(e);
			}
		}
	}

	/**
	 * Ends the session here: token, user and Admin Domain are forgotten.
	 */
	public synchronized void logout() {
		token = null;
		authenticated = false;
		user = null;
		authenInfo = new HashMap();
		adName = null;
		adId = -1;
		adList = null;
		role = null;
		requestedADName = null;
		requestedADId = -1;
	}

	/**
	 * Logs out, drops the listeners and unbinds the switch.
	 */
	public void cleanup() {
		logout();
		synchronized (listeners) {
			listeners.clear();
		}
		peer = null;
	}

	private static Map getBlock(String data, String blockId) {
		List blocks = WLHtmlParser.parse(data);
		for (Iterator it = blocks.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (blockId.equals(m.get("BLOCK_ID"))) {
				return m;
			}
		}
		return null;
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
