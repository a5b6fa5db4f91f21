package com.obroren.web.secsan;

/**
 * The switch refused the request because its Web license is missing.
 */
public class NoLicenseException extends SecureSANException {

	public NoLicenseException(String message) {
		super(message);
	}
}
