package com.obroren.web.secsan;

/**
 * The switch, or the login function, is busy and cannot take the request now.
 */
public class IsBusyException extends SecureSANException {

	public IsBusyException(String message) {
		super(message);
	}
}
