/*
 * Declares a checked exception whose only state is the message passed to Exception.
 */
package com.obroren.web.zoning.fabric;

public class ZoningLicenseMissingException extends Exception {
	
	public ZoningLicenseMissingException(String message) {
		super(message);
	}
}
