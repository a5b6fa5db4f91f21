/*
 * Final wizard page, which states that the changes went to the local database and not yet to the
 * switch, and offers another pass when devices remain unzoned. It reads the request handed on by
 * the summary step and passes it along unchanged.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

public class AddUnzonedDevicesSaveStep extends DefaultTextStep implements ZoneConstants, AddUnzonedDevicesWizardConstants {

	AddUnzonedDevicesRequest theRequest;
	
	private static String deviceSaveStepTitle;
	private static String deviceSaveStepLabel;
	
	static {
		// The wording is fixed once per class load: a non-empty fmuser.name system property
		// selects the first texts, and anything else, including an unset property, selects the
		// second.
		String userName = System.getProperty("fmuser.name");
		if (userName != null && userName.length() > 0) {
			deviceSaveStepTitle =  "Step 6 - Save Changes to Zone Editor Tool Local Database";
			deviceSaveStepLabel = "<html><body>Changes are saved to Zone Editor Tool local database. "
				+ "Please be aware that the changes are not committed "
				+ "to switch yet. Use \"File> Save Zone Database...\" "
				+ "menu to save your local database to switch after "
				+ "you close this wizard.<br></body></html>";
		} else {
			deviceSaveStepTitle = "Step 6 - Save Changes to Web Tools Local Database";
			deviceSaveStepLabel = "<html><body>Changes are saved to Web Tools local database. "
				+ "Please be aware that the changes are not committed "
				+ "to switch yet. Use Actions menu to save your local database to switch after "
				+ "you close this wizard.<br></body></html>";
		}
	}
	public AddUnzonedDevicesSaveStep() {
		super(deviceSaveStepTitle, deviceSaveStepLabel,
			"<html><body>Click \"Finish\" to close this wizard.</body></html>");
		// Going back is disabled because the previous step has already saved the changes.
		setPreviousButtonEnabled(false);
	}
	
	public void setPreviousStepInfo(Object previousInfo) {
		theRequest = (AddUnzonedDevicesRequest) previousInfo;
		// The closing text is replaced with a prompt to continue only when devices remain;
		// otherwise the text given to the constructor stays.
		boolean unzonedLeft = theRequest.isAnyUnzonedDeviceLeft();
		if (unzonedLeft)
			getCustomText().setText("<html><body>There are still devices left without being zoned. "
			+ "If you want to continue to zone the remaining devices, click Next. Otherwise "
			+ "click button Cancel to close this wizard."
			+ "<br></body></html>");							
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}
	
}
