package com.obroren.web.common;

/**
 * An error in what the user entered, found before anything is sent to the switch. The title and
 * the severity tell how it is shown.
 */
public class SwitchClientException extends Exception {

	private String title = "Error";
	private byte severity;

	public SwitchClientException(String message, byte severity) {
		super(message);
		this.severity = severity;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public byte getSeverity() {
		return severity;
	}

	public void setSeverity(byte severity) {
		this.severity = severity;
	}
}
