/*
 * Static factory that builds each step of the replace-offline-devices wizard. The overview text is
 * chosen once, when the class loads, from the fmuser.name system property; the other steps' texts
 * are fixed here or supplied by the step classes.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class ReplaceOfflineDevicesStepFactory implements ReplaceOfflineDevicesWizardConstants
{
    /**
     * Set once by the static block below and shared by every overview step created.
     */
    private static String overviewText;
    static
    {
	//Zone Editor Tool text when fmuser.name is set, Web Tools text otherwise.
	String userName = System.getProperty("fmuser.name");

	// A null or empty property value counts as unset, so "-Dfmuser.name=" selects the second text.
	if (userName != null && userName.length() > 0)
	{
	   overviewText =
	    "<html><body><br>1. Replacing an offline or inaccessible device will replace its WWN with " +
	    "a new given WWN in all its containing aliases and zones."+
	    "<br><br>2. This wizard will save your changes to the " +
	    "Zone Editor Tool local buffer only, upon confirmation. To commit the changes to fabric, " +
	    "use \"File> Save Zone Database...\" menu options." +
	    "<br>"+
	    "</body></html>";
	}
	else
	{
	   overviewText =
	    "<html><body><br>1. Replacing an offline or inaccessible device will replace its WWN with " +
	    "a new given WWN in all its containing aliases and zones."+
	    "<br><br>2. This wizard will save your changes to the " +
	    "Web Tools local buffer only, upon confirmation. To commit the changes to fabric, " +
	    "use \"Actions\" menu options from Zone Admin main window."+
	    "<br>"+
	    "</body></html>";
	}
    }

    /**
     *  Creates the overview step.
     */
    public static WizardStep createOverview()
    {
	// The third argument puts overviewText in the step's custom area below the title and label.
	return new DefaultTextStep( "Overview - Replace Offline or Inaccessible Devices",
		        "This wizard will give you the option to view all devices that are no longer online. " +
		    "You could choose to replace all or selected offline or inaccessible devices with new ones (WWN) in the zoning database. ",
		    overviewText );
    }

    /**
     *  Creates a "No Offline Device" step.
     */
    public static  WizardStep createNoOfflineDeviceStep()
    {
	// Built with no third argument, so the step has only a title and label; the dialog shows it
	// alone when no offline WWNs exist.
	return new DefaultTextStep( "Replace Offline or Inaccessible Devices Wizard",
				 "This wizard gives you the option to view and replace devices " +
				 "that are no longer online. But currently there is " +
				 "no offline or inaccessible device defined in the zoning database." );
    }


    /**
     *   Create first step:
     *		Step 1. - view offline devices and select some
     */
    public static  WizardStep createOfflineDeviceViewStep(WizardDlg wdlg)
    {
	// Passes replace wording through the three-argument constructor, since the one-argument
	// constructor uses removal wording.
	return new ReplaceOfflineDevicesViewStep(wdlg, 
	    	"Step 1 - View All Offline or Inaccessible Devices & Select Devices To Be Replaced",
		"The following is the list of all the offline or inaccessible devices. "+
		"Please click to select items to be replaced in the zoning database and click Next. "+
		"Use Ctrl or Shift key for multiple selections. If you don't want to replace any device, "+
		"click Cancel to quit.\n");
    }

    /**
     *    Step 2 - Key in new WWNs to replace
     */
    public static  WizardStep createOfflineDeviceReplaceStep(WizardDlg wdlg)
    {
          // Receives the dialog to pass to the step it builds.
          return new ReplaceOfflineDevicesReplaceStep(wdlg);
    }

    /**
     *    Creates the summary step.
     */
    public static WizardStep createSummaryStep()
    {
	// This step saves the request when Next is pressed.
	return new ReplaceOfflineDevicesSummaryStep();
    }

    /**
     *    Create the save changes step.
     */
    public static WizardStep  createSaveChangeStep()
    {
	// Final step; it disables Previous because saving has already happened.
	return new ReplaceOfflineDevicesSaveStep();
    }
}
