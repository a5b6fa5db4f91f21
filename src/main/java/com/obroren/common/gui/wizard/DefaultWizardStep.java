package com.obroren.common.gui.wizard;

/**
 * A wizard step panel that subclasses fill with their own components.
 */
public class DefaultWizardStep extends AbstractWizardStep {

	/**
	 * A step that gets its wizard when it is added to one.
	 *
	 * @param finalStep true lets Finish be pressed on this step
	 */
	public DefaultWizardStep(String stepTitle, String stepName, boolean finalStep) {
		super(null, stepTitle, stepName);
		m_finalStep = finalStep;
	}

	public DefaultWizardStep(WizardDlg wizardDlg, String stepTitle, String stepName) {
		super(wizardDlg, stepTitle, stepName);
	}
}
