package com.obroren.web.common;

/**
 * A request to the switch failed, or its answer could not be used. The title names the kind of
 * message (e.g. "Error", "Warning") when it is shown.
 */
public class SwitchException extends Exception {

	private String title = "Error";

	public SwitchException() {
		super();
	}

	public SwitchException(String message) {
		super(message);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
