package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Frame;
import java.util.Vector;

/**
 * Wizard dialog for the Replace offline or inaccessible devices wizard.
 */
public class ReplaceOfflineDevicesWizardDlg
    extends WizardDlg
{
    /**
     *  Constructor.
     */
    public ReplaceOfflineDevicesWizardDlg( Frame frm )
    {
	super( frm, "Replace Offline or Inaccessible Devices" );
	setRoadMapType(0);

//  Check if there is any off-line device which is not in Fabric
	Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Vector offlineWWNs = fabric.getWWNsNotInFabric();
	// With no offline WWNs, the dialog holds only the informational step.
	if( offlineWWNs == null || offlineWWNs.size() == 0)
	{
	   WizardStep stepNoWWNs = ReplaceOfflineDevicesStepFactory.createNoOfflineDeviceStep();
	   super.addStep( stepNoWWNs );
	   return;
	}
	WizardStep step1 = ReplaceOfflineDevicesStepFactory.createOverview();
	super.addStep( step1 );



	WizardStep step2 = ReplaceOfflineDevicesStepFactory.createOfflineDeviceViewStep(this);
	super.addStep( step2 );

	WizardStep step3 = ReplaceOfflineDevicesStepFactory.createOfflineDeviceReplaceStep(this);
	super.addStep( step3 );

	WizardStep step4 = ReplaceOfflineDevicesStepFactory.createSummaryStep();
	super.addStep( step4);

	WizardStep step5 = 	ReplaceOfflineDevicesStepFactory.createSaveChangeStep();
	super.addStep( step5 );

    }

    /**
     * When a wizard step is activated, let's pass
     * the selection info previously done into them.
     */
    protected void preStepActivate( 
	WizardStep currStep, WizardStep activatedStep )
    {
	// Hands each step's result to the step being activated. Any exception is dropped, and the
	// activated step keeps whatever it held before.
	try
	{
	    activatedStep.setPreviousStepInfo( 
		currStep.getCurrentStepInfo() );
	}
	catch ( Exception e) 
	{}
    }

    /**
     * This method is called when the OK
     * button in the wizard dialog is pressed.
     */
    protected boolean onOKAsync()
	throws ValidationError
    {
	//Validate step.
	validateSteps();
	// The changes were already applied in the summary step; OK only validates the steps.
	return true;
    }

    /**
     *   Indicates that the task of performing the wizard 
     *   actions should be done off of the swing thread.
     */
    protected boolean isOnOKAsync()
    {
	// Tells the wizard to run the OK work off the Swing event thread.
	return true;
    }
}
