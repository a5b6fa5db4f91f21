package com.obroren.web.common;

/**
 * The panel holds changes that were not applied to the switch.
 */
public class ChangesNotAppliedException extends SwitchClientException {

	private static final String MESSAGE = "Changes not applied";

	public ChangesNotAppliedException() {
		super(MESSAGE, (byte) 1);
	}
}
