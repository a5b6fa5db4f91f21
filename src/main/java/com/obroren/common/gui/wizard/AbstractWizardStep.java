package com.obroren.common.gui.wizard;

import javax.swing.JPanel;

/**
 * Base panel of a wizard step. Every hook does nothing by default, and all buttons are enabled.
 */
public abstract class AbstractWizardStep extends JPanel implements WizardStep {

	/**
	 * The wizard that shows this step. Steps created without one get it when they are added.
	 */
	protected WizardDlg m_wizardDlg;
	protected String m_stepTitle;
	protected String m_stepName;
	protected boolean m_previousButtonEnabled = true;
	protected boolean m_nextButtonEnabled = true;
	protected boolean m_cancelButtonEnabled = true;
	protected boolean m_finalStep = false;

	public AbstractWizardStep(WizardDlg wizardDlg, String stepTitle) {
		this(wizardDlg, stepTitle, stepTitle);
	}

	/**
	 * @param stepName the road map name; an empty one stands for the title
	 */
	public AbstractWizardStep(WizardDlg wizardDlg, String stepTitle, String stepName) {
		m_wizardDlg = wizardDlg;
		m_stepTitle = stepTitle;
		m_stepName = (stepName == null || stepName.length() == 0) ? stepTitle : stepName;
	}

	public WizardDlg getWizardDlg() {
		return m_wizardDlg;
	}

	void setWizardDlg(WizardDlg wizardDlg) {
		m_wizardDlg = wizardDlg;
	}

	public String getStepTitle() {
		return m_stepTitle;
	}

	public String getStepName() {
		return m_stepName;
	}

	public void activated() {
	}

	public void preNextStep() throws ValidationError {
	}

	public void prePrevStep() throws ValidationError {
	}

	public void validateInput() throws ValidationError {
	}

	public Object getCurrentStepInfo() {
		return null;
	}

	public void setPreviousStepInfo(Object previousInfo) {
	}

	public boolean getPreviousButtonEnabled() {
		return m_previousButtonEnabled;
	}

	/**
	 * Also refreshes the wizard's buttons when this is its current step.
	 */
	public void setPreviousButtonEnabled(boolean enabled) {
		m_previousButtonEnabled = enabled;
		fireStatusChanged();
	}

	public boolean getNextButtonEnabled() {
		return m_nextButtonEnabled;
	}

	public void setNextButtonEnabled(boolean enabled) {
		m_nextButtonEnabled = enabled;
		fireStatusChanged();
	}

	public boolean getCancelButtonEnabled() {
		return m_cancelButtonEnabled;
	}

	public boolean isFinalStep() {
		return m_finalStep;
	}

	private void fireStatusChanged() {
		if (m_wizardDlg != null) {
			m_wizardDlg.stepStatusChanged(this);
		}
	}
}
