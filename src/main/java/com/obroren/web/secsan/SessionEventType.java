package com.obroren.web.secsan;

/**
 * The kinds of session change that SecureSANManager reports to its SessionEventListeners.
 */
public class SessionEventType {

	public static final SessionEventType INVALID_SESSION_EVENT = new SessionEventType("InvalidSession");
	public static final SessionEventType AD_CHANGED_EVENT = new SessionEventType("ADChanged");
	public static final SessionEventType AD_LIST_CHANGED_EVENT = new SessionEventType("ADListChanged");

	private final String name;

	private SessionEventType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
