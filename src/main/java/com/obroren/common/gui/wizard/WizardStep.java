package com.obroren.common.gui.wizard;

/**
 * One step of a {@link WizardDlg}. The dialog shows the step, calls its hooks when the user moves
 * on or back, and reads its button states.
 */
public interface WizardStep {

	/**
	 * @return the title shown above the step.
	 */
	String getStepTitle();

	/**
	 * @return the short name shown in the road map.
	 */
	String getStepName();

	/**
	 * Called each time the step becomes the current step.
	 */
	void activated();

	/**
	 * Called when Next (or Finish) is pressed on this step. A ValidationError keeps the wizard on
	 * the step.
	 */
	void preNextStep() throws ValidationError;

	/**
	 * Called when Back is pressed on this step. A ValidationError keeps the wizard on the step.
	 */
	void prePrevStep() throws ValidationError;

	/**
	 * Checks the step's input; called for every step by {@link WizardDlg#validateSteps()}.
	 */
	void validateInput() throws ValidationError;

	/**
	 * @return what this step hands to the step that is activated after it.
	 */
	Object getCurrentStepInfo();

	/**
	 * Receives the information of the step that was current before this one.
	 */
	void setPreviousStepInfo(Object previousInfo);

	boolean getPreviousButtonEnabled();

	boolean getNextButtonEnabled();

	boolean getCancelButtonEnabled();

	/**
	 * @return true when Finish may be pressed on this step although more steps follow.
	 */
	boolean isFinalStep();
}
