package com.obroren.web.secsan;

import java.util.Map;

/**
 * A change of the login session, with the session information (see
 * SecureSANManager.getSessionInfo) as the switch last answered it.
 */
public class SessionEvent {

	private SessionEventType type;
	private Map sessionInfo;
	private Object source;

	public SessionEvent(SessionEventType type, Map sessionInfo, Object source) {
		this.type = type;
		this.sessionInfo = sessionInfo;
		this.source = source;
	}

	public SessionEventType getType() {
		return type;
	}

	public Map getSessionInfo() {
		return sessionInfo;
	}

	public Object getSource() {
		return source;
	}
}
