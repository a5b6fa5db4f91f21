/*
 * Static factory that builds each step of the offline-device wizard, with no instance state. The
 * dialog calls createNoOfflineDeviceStep alone when no offline WWNs exist, and otherwise calls the
 * overview, view, summary and save creators in that order. The overview and no-device steps are
 * plain DefaultTextStep objects with fixed text, while the other three return the dedicated step
 * classes. The overview's HTML detail text is chosen once, at class load, from the fmuser.name
 * property.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * Factory class for creating Wizard steps for Offline Device wizard.
 *
 */
public class RemoveOfflineDevicesStepFactory
	implements RemoveOfflineDevicesWizardConstants
{
	private static String overviewText;
	static
	{
		// A non-empty fmuser.name selects the Zone Editor Tool wording; a missing or empty value
		// selects the Web Tools wording.
		String userName = System.getProperty("fmuser.name");
		if(userName != null && userName.length() > 0) {
			overviewText = "<html><body><br>1. Removing the offline, inaccessible or dead devices (WWNs) helps clean the zoning database to save more space for new entries.<br><br>2. This wizard will save your changes to the Zone Editor Tool local database only, upon confirmation. To commit the changes to fabric, use \"File> Save Zone Database...\" menu options.<br></body></html>";
		} else {
			overviewText = "<html><body><br>1. Removing the offline, inaccessible or dead devices (WWNs) helps clean the zoning database to save more space for new entries.<br><br>2. This wizard will save your changes to the Web Tools local database only, upon confirmation. To commit the changes to fabric, use \"Actions\" menu options from Zone Admin main window.<br></body></html>";
		}
	}

	/**
	 * Create "Overview" step
	 * 
	 * @return WizardStep object
	 */
	public static WizardStep createOverview()
	{
		// Uses the three-argument DefaultTextStep form, passing the property-dependent
		// overviewText after the title and label.
		return new DefaultTextStep("Overview - Remove Offline or Inaccessible Devices", 
				"This wizard will give you the option to view all devices that are no longer online. " +
				"You could choose to remove all or selected offline or inaccessible devices from the zoning database. ",
				overviewText);
	}

	/**
	 * Create "No Offline Device" step
	 * 
	 * @return WizardStep object
	 */
	public static WizardStep createNoOfflineDeviceStep()
	{
		// Two-argument form with only a title and label; the dialog adds this as the wizard's only
		// step when the offline list is null or empty.
		return new DefaultTextStep("Remove Offline or Inaccessible Devices Wizard",
			"This wizard gives you the option to view and remove devices that are no longer online. " 
			+ "But currently there is no offline or inaccessible device defined in the zoning database.");
	}

	/**
	 * Create "View Offline Devices" step
	 * 
	 * @return WizardStep object
	 */
	public static WizardStep createOfflineDeviceViewStep(WizardDlg wdlg)
	{
		// The dialog is passed through because ViewOfflineDevicesStep hands it to its
		// AbstractWizardStep superclass.
		return new ViewOfflineDevicesStep(wdlg);
	}

	/**
	 * Create "Summary" step
	 * 
	 * @return WizardStep object
	 */
	public static WizardStep createSummaryStep()
	{
		return new RemoveOfflineDevicesSummaryStep();
	}

	/**
	 * Create "Save" step
	 * 
	 * @return WizardStep object
	 */
	public static WizardStep createSaveChangeStep()
	{
		return new RemoveOfflineDevicesSaveStep();
	}
}
