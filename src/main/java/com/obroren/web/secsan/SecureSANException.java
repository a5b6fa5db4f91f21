/*
 * Defines the checked exception for failed logins and session requests, with an optional message.
 */
package com.obroren.web.secsan;

/**
 * Authentication or session failure.
 */
public class SecureSANException extends Exception {

	public SecureSANException() {
		super();
	}

	public SecureSANException(String message) {
		super(message);
	}
}
