/*
 * Static factory for every page of the unzoned-device wizard, so the dialog can build its step
 * list without constructing the step classes itself. Three pages are plain text steps built here
 * with fixed wording; the rest are the wizard's own step classes. All of those except the save
 * step receive the dialog as an argument.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class AddUnzonedDevicesStepFactory implements AddUnzonedDevicesWizardConstants {

	/**
	 * Detail text of the overview page, chosen once at class load from the fmuser.name system
	 * property: a non-empty value gives the wording that points to the File menu, and any other
	 * value gives the one that points to the Actions menu.
	 */
	private static String deviceOverviewText;
	static {
		String userName = System.getProperty("fmuser.name");
		if (userName != null && userName.length() > 0) {
			deviceOverviewText = "<html><body><br>1. This wizard will let you specify a " 
			+ "zoning configuration to work on. If a zone or alias is shared with other"
			+ " configs, changes made to it will impact other zoning configurations"
			+ " as well."
			+ "<br><br>2. This wizard will save your changes to the Zone Editor Tool local buffer only,"
			+ " upon confirmation. To commit the changes to switch, use"
			+ " \"File> Save Zone Database...\" menu options."
			+ "<br></body></html>";
		} else {
			deviceOverviewText = "<html><body><br>1. This wizard will let you specify a " 
			+ "zoning configuration to work on. If a zone or alias is shared with other"
			+ " configs, changes made to it will impact other zoning configurations"
			+ " as well."
			+ "<br><br>2. This wizard will save your changes to the Web Tools local buffer only,"
			+ " upon confirmation. To commit the changes to switch, use"
			+ " \"Actions\" menu options from Zone Admin main window."
			+ "<br></body></html>";
		}
	}
	
	/**
	 * The overview page passes three texts, the last being the property-dependent detail text; the
	 * two pages below pass only a title and a label.
	 */
	public static WizardStep createOverview() {
		return new DefaultTextStep(
			"Overview - Add Unzoned Online Devices into Zone", 
			"This wizard will help you to identify the on-line devices " 
			+ "that are not zoned in any zone configuration. You will be "
			+ "guided through the necessary steps to put them into zones. Devices "
			+ "need to be zoned for proper accessibility controls.", 
			deviceOverviewText);
	}
	
	/**
	 * Its text states that no online device was found.
	 */
	public static WizardStep createNoDeviceStep() {
		return new DefaultTextStep(
			"Add Unzoned Online Devices into Zones", 
			"This wizard gives you the option to view and zone online devices "
			+ "that are not zoned yet. But currently there is no online device found.");
	}
	
	/**
	 * Its text states that no zone configuration is defined.
	 */
	public static WizardStep createNoCfgStep() {
		return new DefaultTextStep(
			"Add Unzoned Online Devices into Zone Configurations",
			"This wizard will help you to identify and zone the on-line devices that are " 
			+ "not zoned in a zone configuration. But currently there is no zone "
			+ "configuration defined. ");
	}

	public static WizardStep createConfigSelectionStep(WizardDlg dlg) {
		return new AddUnzonedDevicesSelectCfgStep(dlg);
	}
	
	public static WizardStep createNoUnzonedDeviceStep(WizardDlg dlg) {
		return new AddUnzonedDevicesNoDeviceStep(dlg);
	}
	
	public static WizardStep createUnzonedDevicesSummaryStep(WizardDlg wdlg) {
		return new AddUnzonedDevicesSummaryStep(wdlg);
	}
	
	/**
	 * Unlike the other step factories, this one takes no dialog, since the save step's constructor
	 * needs none.
	 */
	public static WizardStep createAddUnzonedDevicesSaveStep() {
		return new AddUnzonedDevicesSaveStep();	
	}
	
	public static WizardStep createAddUnzonedDevicesDisplayStep(WizardDlg wdlg) {
		return new AddUnzonedDevicesDisplayStep(wdlg);	
	}
	
	public static WizardStep createAddUnzonedDevicesAliasPolicyStep(WizardDlg wdlg) {
		return new AddUnzonedDevicesAliasPolicyStep(wdlg);	
	}

	public static WizardStep createAddUnzonedDevicesAliasSelectStep(WizardDlg wdlg) {
		return new AddUnzonedDevicesAliasSelectStep(wdlg);	
	}
	
	public static WizardStep createAddUnzonedDevicesZonePolicyStep(WizardDlg wdlg) {
		return new AddUnzonedDevicesZonePolicyStep(wdlg);	
	}

	public static WizardStep createAddUnzonedDevicesZoneSelectStep(WizardDlg wdlg) {
		return new AddUnzonedDevicesZoneSelectStep(wdlg);	
	}	
}
