package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

/**
 * Final step. The changes were already applied when Next was pressed on the summary step; this
 * step only reports that they are done.
 */
public class ReplaceOfflineDevicesSaveStep extends DefaultTextStep 
  implements ZoneConstants, ReplaceOfflineDevicesWizardConstants
{
    ReplaceOfflineDevicesRequest theRequest;

    private static String saveStepTitle;
    private static String saveStepLabel;
    private static String saveDoneLabel;

    /**
     * The texts are chosen once, at class load, from the fmuser.name system property. Setting the
     * property later has no effect on them.
     */
    static
    {
	//Zone Editor Tool texts when fmuser.name is set, Web Tools texts otherwise.
	String userName = System.getProperty("fmuser.name");

	if (userName != null && userName.length() > 0)
	{
            saveStepTitle =  "Step 4 - Save Changes to Zone Editor Tool Local Database";
            saveStepLabel =  "Zoning is saving the changes to Zone Editor Tool local cache...";
	    saveDoneLabel =
		"<html><body><br>Done. Click \"Finish\" to close this wizard." +
		"<br><br>Please note: Changes are not committed to switch yet." + 
		" Please use \"File> Save Zone Database...\" menu to save your " +
		"local database to switch."+
		"<br>"+
		"</body></html>";
	}
	else
	{
	   saveStepTitle =  "Step 4 - Save Changes to Web Tools Local Database";
	   saveStepLabel =  "Zoning is saving the changes to Web Tools local cache...";
	   saveDoneLabel =
	      "<html><body><br>Done. Click \"Finish\" to close this wizard."+
	    "<br><br>Please note: Changes are not committed to switch yet."+
	   " Please use Actions menu to save your local database to switch."+
	      "<br>"+
  	     "</body></html>";
	}
    }

    public ReplaceOfflineDevicesSaveStep()
    {
	super( saveStepTitle, saveStepLabel);
	// Back is disabled because the changes have already been applied to the local database.
	setPreviousButtonEnabled(false);
    }

    /**
     * This method is called by the superclass,
     * DefaultTextStep, just before it does the
     * layout.  It provides an opportunity to create
     * the embedded component and add it to the panel.
     */
    public void createCustomComponent()
    {
    }

    public void setPreviousStepInfo( Object previousInfo )
    {
	theRequest = (ReplaceOfflineDevicesRequest)previousInfo;
    }

    /**
     *  This is called when the step is activated.
     */
    public void activated()
    {
	// The done text replaces the working label each time this step is shown.
	getCustomLabel().setText(saveDoneLabel);
    }
}
