package com.obroren.common.gui.wizard;

import java.awt.Component;

/**
 * Thrown by a wizard step whose input is not valid. The wizard stays on the step, shows the
 * message (none when it is null) and gives the focus to the component.
 */
public class ValidationError extends Exception {

	private final String errMsg;
	private final WizardStep step;
	private final Component component;

	/**
	 * @param errMsg the message shown to the user, or null to show none
	 * @param step the step that failed, may be null
	 * @param component the component that receives the focus, may be null
	 */
	public ValidationError(String errMsg, WizardStep step, Component component) {
		super(errMsg);
		this.errMsg = errMsg;
		this.step = step;
		this.component = component;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public WizardStep getStep() {
		return step;
	}

	public Component getComponent() {
		return component;
	}
}
