package com.obroren.web.secsan;

/**
 * Told by SecureSANManager when the login session changes.
 */
public interface SessionEventListener {

	/**
	 * The session now works in another Admin Domain than before.
	 */
	public void adChanged(SessionEvent e);

	/**
	 * The switch no longer accepts the session.
	 */
	public void sessionInvalid(SessionEvent e);

	/**
	 * The list of Admin Domains open to the user changed.
	 */
	public void userADListChanged(SessionEvent e);
}
