/*
 * Final wizard step, shown after the summary step's preNextStep has already applied the removals
 * to the local zoning data. It stores the selected WWN array that the wizard dialog forwards from
 * the summary step, returns it unchanged, and replaces its label with a completion notice when
 * activated. Its title, label and done text are fixed once, at class load, by the fmuser.name
 * system property.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.util.CommonProgressBar;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Final wizard step of the Offline Device wizard, reporting that the
 * changes were saved to the local database.
 *
 */

public class RemoveOfflineDevicesSaveStep
	extends DefaultTextStep
	implements ZoneConstants, RemoveOfflineDevicesWizardConstants
{
	WWN[] selectedWWNs = null;
	CommonProgressBar progressBar;
	private static String saveStepTitle;
	private static String saveStepLabel;
	private static String saveDoneLabel;

	static
	{
		// Runs once per class load: a non-empty fmuser.name picks the Zone Editor Tool wording,
		// while a missing or empty property picks the Web Tools wording.
		String userName = System.getProperty("fmuser.name");
		if(userName != null && userName.length() > 0) {
			saveStepTitle = "Step 3 - Save Changes to Zone Editor Tool Local Database";
			saveStepLabel = "Zoning is saving the changes to Zone Editor Tool local cache...";
			saveDoneLabel = "<html><body><br>Done. Click \"Finish\" to close this wizard.<br><br>Please note: Changes are not committed to the switch yet. Please use \"File> Save Zone Database...\" menu to save your local database to switch.<br></body></html>";
		} else {
			saveStepTitle = "Step 3 - Save Changes to Web Tools Local Database";
			saveStepLabel = "Zoning is saving the changes to Web Tools local cache...";
			saveDoneLabel = "<html><body><br>Done. Click \"Finish\" to close this wizard.<br><br>Please note: Changes are not committed to the switch yet. Please use Actions menu to save your local database to switch.<br></body></html>";
		}
	}
	/**
	 * Constructor
	 *
	 */ 
	public RemoveOfflineDevicesSaveStep()
	{
		super(saveStepTitle, saveStepLabel);
		// Going back is blocked because the removals were already made when Next left the summary
		// step.
		setPreviousButtonEnabled(false);
	}

	public void createCustomComponent()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		progressBar = new CommonProgressBar();
		panel.add(progressBar, BorderLayout.CENTER);
	}

	public void setPreviousStepInfo(Object previousInfo)
	{
		// Receives the array that the dialog's preStepActivate takes from the summary step; a null
		// is stored as is, and any other type fails the cast.
		selectedWWNs = (WWN[])previousInfo;
	}

	public void activated()
	{
		// Swaps the in-progress label given to the constructor for the HTML done message each time
		// the step is shown.
		getCustomLabel().setText(saveDoneLabel);
	}

	public Object getCurrentStepInfo()
	{
		return selectedWWNs;
	}
}
