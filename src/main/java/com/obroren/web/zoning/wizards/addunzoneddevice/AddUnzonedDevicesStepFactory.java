package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * Every method builds a new step on each call, so no step instance is shared between dialogs.
 */
public class AddUnzonedDevicesStepFactory implements AddUnzonedDevicesWizardConstants {

	private static String deviceOverviewText;
	static {
		// The wording is fixed once, at class load. A non-empty fmuser.name names the Zone Editor
		// Tool and its File menu; otherwise the text names Web Tools and the Actions menu.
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
	 * The overview, no-device and no-configuration steps are plain text steps that hold no dialog
	 * reference.
	 */
	public static WizardStep createOverview() {
		WizardStep overview = new DefaultTextStep(
			"Overview - Add Unzoned Online Devices into Zone", 
			"This wizard will help you to identify the on-line devices " 
			+ "that are not zoned in any zone configuration. You will be "
			+ "guided through the necessary steps to put them into zones. Devices "
			+ "need to be zoned for proper accessibility controls.", 
			deviceOverviewText);
			
		return overview;
	}
	
	public static WizardStep createNoDeviceStep() {
		WizardStep noDevices = new DefaultTextStep(
			"Add Unzoned Online Devices into Zones", 
			"This wizard gives you the option to view and zone online devices "
			+ "that are not zoned yet. But currently there is no online device found.");
		return noDevices;
	}
	
	public static WizardStep createNoCfgStep() {
		WizardStep noCfgs = new DefaultTextStep(
			"Add Unzoned Online Devices into Zone Configurations",
			"This wizard will help you to identify and zone the on-line devices that are " 
			+ "not zoned in a zone configuration. But currently there is no zone "
			+ "configuration defined. ");
		return noCfgs;
	}

	/**
	 * The configuration step casts the dialog to AddUnzonedDevicesWizardDlg to adjust steps, so
	 * only that dialog type may be passed. The summary step does the same.
	 */
	public static WizardStep createConfigSelectionStep(WizardDlg dlg) {
		WizardStep step = new AddUnzonedDevicesSelectCfgStep(dlg);
		return step;
	}
	
	public static WizardStep createNoUnzonedDeviceStep(WizardDlg dlg) {
		WizardStep noUnzonedDeviceStep = new AddUnzonedDevicesNoDeviceStep(dlg);
		return noUnzonedDeviceStep;
	}
	
	public static WizardStep createUnzonedDevicesSummaryStep(WizardDlg wdlg) {
		WizardStep step = new AddUnzonedDevicesSummaryStep(wdlg);
		return step;
	}
	
	/**
	 * Takes no dialog because the save step only shows text.
	 */
	public static WizardStep createAddUnzonedDevicesSaveStep() {
		WizardStep step = new AddUnzonedDevicesSaveStep();
		return step;	
	}
	
	public static WizardStep createAddUnzonedDevicesDisplayStep(WizardDlg wdlg) {
		WizardStep step = new AddUnzonedDevicesDisplayStep(wdlg);
		return step;	
	}
	
	public static WizardStep createAddUnzonedDevicesAliasPolicyStep(WizardDlg wdlg) {
		WizardStep step = new AddUnzonedDevicesAliasPolicyStep(wdlg);
		return step;	
	}

	public static WizardStep createAddUnzonedDevicesAliasSelectStep(WizardDlg wdlg) {
		WizardStep step = new AddUnzonedDevicesAliasSelectStep(wdlg);
		return step;	
	}
	
	public static WizardStep createAddUnzonedDevicesZonePolicyStep(WizardDlg wdlg) {
		WizardStep step = new AddUnzonedDevicesZonePolicyStep(wdlg);
		return step;	
	}

	public static WizardStep createAddUnzonedDevicesZoneSelectStep(WizardDlg wdlg) {
		WizardStep step = new AddUnzonedDevicesZoneSelectStep(wdlg);
		return step;	
	}	
}
