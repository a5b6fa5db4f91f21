/*
 * Reuses the offline-device list step for the replace wizard and turns its selected WWN array into
 * a new request for the following step.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.wizards.remofflinedevice.ViewOfflineDevicesStep;

/**
 * ReplaceOfflineDevicesViewStep in the Replace Offline Devices wizard.
 */
public class ReplaceOfflineDevicesViewStep 
        extends ViewOfflineDevicesStep
    
{

    /**
     *  Constructor.
     */
    public ReplaceOfflineDevicesViewStep( WizardDlg wizDlg )
    {
	// Default wording talks about removal; the factory uses the three-argument constructor
	// instead.
	super(wizDlg, 
	    "Step 1 - View All Offline or Inaccessible Devices & Select Devices To Be Removed",
	    "The following is the list of all the offline or inaccessible devices. "+
	    "Please click to select items to be removed from zoning database and click Next. "+
	    "Use Ctrl or Shift key for multiple selections. If you don't want to remove any device, "+
	    "click Cancel to quit.\n");
    }

    public ReplaceOfflineDevicesViewStep( WizardDlg wizDlg, String title, String labelstr )
    {
	super(wizDlg,
	    title,
	    labelstr);
    }

    public Object getCurrentStepInfo()
    { 
	// Each call wraps the current selection in a fresh request with an empty new-WWN map, so any
	// earlier entries are not carried over.
	WWN[] wwns = (WWN[])super.getCurrentStepInfo();
	return new ReplaceOfflineDevicesRequest(wwns); 
    }
}
