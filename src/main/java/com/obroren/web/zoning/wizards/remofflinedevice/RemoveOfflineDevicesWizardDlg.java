package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Frame;
import java.util.Vector;

/**
 * This is the wrapper class for OfflineDevice wizard. It extends from
 * WizardDlg.
 *
 */
public class RemoveOfflineDevicesWizardDlg
	extends WizardDlg
{

	/**
	 * Constructor
	 * 
	 * @param frm
	 *            java.awt.Frame
	 */
	public RemoveOfflineDevicesWizardDlg(Frame frm)
	{
		super(frm, "Remove Offline or Inaccessible Devices");

		// Both branches add their steps in display order. With no offline WWNs the wizard has only
		// the single informational step.
		setRoadMapType(0);

		// collect data for offline or inaccessible devices
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		Vector offlineWWNs = fabric.getWWNsNotInFabric();

		// Scenario 1: There is no offline devices,
		//             then display the no offline device step.
		if ((offlineWWNs == null) || (offlineWWNs.size() == 0)) {
			WizardStep stepNoWWNs =
				RemoveOfflineDevicesStepFactory.createNoOfflineDeviceStep();
			super.addStep(stepNoWWNs);
		} else { // offline devices are found.
			// step 1 - Overview
			WizardStep step1 = RemoveOfflineDevicesStepFactory.createOverview();
			super.addStep(step1);

			// step 2 - View offline devices
			WizardStep step2 =
				RemoveOfflineDevicesStepFactory.createOfflineDeviceViewStep(this);
			super.addStep(step2);

			// step 3 - summary
			WizardStep step3 =
				RemoveOfflineDevicesStepFactory.createSummaryStep();
			super.addStep(step3);

			// step 4 - save 
			WizardStep step4 =
				RemoveOfflineDevicesStepFactory.createSaveChangeStep();
			super.addStep(step4);
		}
	}

	protected void preStepActivate(WizardStep currStep,
		WizardStep activatedStep)
	{
		// Selected WWNs are handed on only on forward moves: view to summary, and summary to save.
		// Other transitions, including going back, leave the target step's data as it was.
		if (((activatedStep instanceof RemoveOfflineDevicesSummaryStep)
			&& (currStep instanceof ViewOfflineDevicesStep))
			|| ((activatedStep instanceof RemoveOfflineDevicesSaveStep)
				&& (currStep instanceof RemoveOfflineDevicesSummaryStep))) {
			activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
		}
	}

	/**
	 * Perform the OK operation asynchronously.
	 * 
	 * @return always true
	 */
	protected boolean isOnOKAsync()
	{
		return true;
	}

	/**
	 * Validate the wizard steps.
	 * @return always true
	 */
	protected boolean onOKAsync()
		throws ValidationError
	{
		validateSteps();
		return true;
	}

}
