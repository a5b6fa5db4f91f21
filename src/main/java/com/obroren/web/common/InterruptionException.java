package com.obroren.web.common;

/**
 * The work with the switch was cut short, so the caller must stop rather than report an error.
 */
public class InterruptionException extends RuntimeException {

	public InterruptionException(String message) {
		super(message);
	}
}
