/*
 * Builds the step list of a wizard that brings devices without a zone into zoning, and reshapes
 * that list while the user moves through it. The constructor reads the fabric from the
 * ZoneAdministration singleton. It installs either a single notice step, when there are no WWNs or
 * no configurations, or the overview, config selection and core steps. Steps call adjustSteps or
 * adjustNoDeviceSteps to insert, remove or replace later steps, which are found by their titles.
 * preStepActivate hands each step's data object to the step activated next, so one request object
 * flows through the whole wizard.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Frame;

public class AddUnzonedDevicesWizardDlg extends WizardDlg
        implements ZoneConstants,
        AddUnzonedDevicesWizardConstants {
    /**
     * adjustType code for adjustSteps that replaces every remaining step with the
     * no-unzoned-devices notice.
     */
    public static final int NO_UNZONED_DEVICE = 0;

    public AddUnzonedDevicesWizardDlg(Frame frm) {
        super(frm, "Add Unzoned Devices");
        setRoadMapType(0);

        /** Create the steps and then add them. */
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Object[] wwns = fabric.getWWNArray();
        // With no WWNs there is nothing to zone, so the wizard holds just one notice step and the
        // constructor returns before adding anything else.
        if (wwns == null || wwns.length == 0) {
            WizardStep stepNoWWNs = AddUnzonedDevicesStepFactory.createNoDeviceStep();
            super.addStep(stepNoWWNs);
            return;
        }
        Object[] cfgs = fabric.getCfgArray();
        if (cfgs == null || cfgs.length == 0) {
            WizardStep stepNoCfgs = AddUnzonedDevicesStepFactory.createNoCfgStep();
            super.addStep(stepNoCfgs);

            return;
        }
        WizardStep step = AddUnzonedDevicesStepFactory.createOverview();
        super.addStep(step);
        step = AddUnzonedDevicesStepFactory.createConfigSelectionStep(this);
        super.addStep(step);
        addIteratableSteps(false);
    }

    /**
     * Appends the display, alias policy, zone policy, summary and save steps in that order;
     * adjustSteps and adjustNoDeviceSteps call it again to rebuild this tail after it was
     * replaced.
     */
    private void addIteratableSteps(boolean hasStep4B) {
        WizardStep step = AddUnzonedDevicesStepFactory.createAddUnzonedDevicesDisplayStep(this);
        super.addStep(step);
        step = AddUnzonedDevicesStepFactory.createAddUnzonedDevicesAliasPolicyStep(this);
        super.addStep(step);
        step = AddUnzonedDevicesStepFactory.createAddUnzonedDevicesZonePolicyStep(this);
        super.addStep(step);
        step = AddUnzonedDevicesStepFactory.createUnzonedDevicesSummaryStep(this);
        super.addStep(step);
        step = AddUnzonedDevicesStepFactory.createAddUnzonedDevicesSaveStep();
        super.addStep(step);
    }

    /**
     * Passes the data of the step being left to the step about to become active, which is how the
     * request built in earlier steps reaches later ones. Any exception from either step is
     * ignored, so activation goes ahead without the handover.
     */
    protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
        try {
            Object previousDate = currStep.getCurrentStepInfo();
            activatedStep.setPreviousStepInfo(previousDate);
        } catch (Exception exa) {
        }
    }

    /**
     * Edits the steps after the current one, matched by title, as adjustType selects. The zone
     * policy step passes 3 when existing zones are chosen and 5 when a new zone is named, so going
     * back and switching choice adds or drops step 4B.
     */
    public void adjustSteps(int adjustType) {
        WizardStep nextStep = null;
        switch (adjustType) {
            case NO_UNZONED_DEVICE:
                nextStep = super.getNextStep();
                // Remove all remaining steps.
                while (nextStep != null) {
                    // getNextStep is asked again after each removal, so the loop ends only when
                    // nothing follows the current step.
                    super.removeStep(nextStep);
                    nextStep = super.getNextStep();
                }
                WizardStep step_noUnzoned = AddUnzonedDevicesStepFactory.createNoUnzonedDeviceStep(this);
                super.addStep(step_noUnzoned);
                break;
            case 1:
                nextStep = super.getNextStep();
                // The core steps are appended only when the notice step is next, so repeating this
                // call does not add them twice.
                if (nextStep != null && nextStep.getStepTitle().equals("Step 2 - No Unzoned Devices")) {
                    super.removeStep(nextStep);
                    addIteratableSteps(false);
                }
                break;
            case 2:
                addIteratableSteps(true);
                break;
            case 3:
                nextStep = super.getNextStep();
                // Insertion is skipped when step 4B is already next, so choosing existing zones
                // again after going back adds no second copy.
                if (nextStep != null && !nextStep.getStepTitle().equals("Step 4B - Select Existing Zones")) {
                    WizardStep step_existingZone = AddUnzonedDevicesStepFactory.createAddUnzonedDevicesZoneSelectStep(this);
                    super.insertStep(step_existingZone, super.getCurrentStep());
                }
                break;
            case 4:
                nextStep = super.getNextStep();
                // Drops every step between the current one and the summary before inserting the
                // alias selection step; if no summary step follows, all later steps are removed.
                while (nextStep != null && !nextStep.getStepTitle().equals("Step 5 - Summary & Confirmation")) {
                    super.removeStep(nextStep);
                    nextStep = super.getNextStep();
                }
                WizardStep step_existingAlias = AddUnzonedDevicesStepFactory.createAddUnzonedDevicesAliasSelectStep(this);
                super.insertStep(step_existingAlias, super.getCurrentStep());
                break;
            case 5:
                nextStep = super.getNextStep();
                if (nextStep != null && nextStep.getStepTitle().equals("Step 4B - Select Existing Zones")) {
                    super.removeStep(nextStep);
                }
                break;
            case 6:
                nextStep = super.getNextStep();
                if (nextStep != null && nextStep.getStepTitle().equals("Step 3B - Select Existing Alias(es)")) {
                    super.removeStep(nextStep);
                    WizardStep step_zonePolicy = AddUnzonedDevicesStepFactory.createAddUnzonedDevicesZonePolicyStep(this);
                    super.insertStep(step_zonePolicy, super.getCurrentStep());
                }
                break;
            default:
                break;
        }
    }

    protected boolean isOnOKAsync() {
        return true;
    }

    protected boolean onOKAsync() throws ValidationError {
        validateSteps();
        return true;
    }

    public void adjustNoDeviceSteps() {
        // Moving the step index back one makes getNextStep look at the current step itself, so the
        // notice is removed when it is the step on display; the index is restored before the core
        // steps are appended.
        m_currStep--; //back to previous step.
        WizardStep nextStep = super.getNextStep();
        if (nextStep != null && nextStep.getStepTitle().equals("Step 2 - No Unzoned Devices")) {
            super.removeStep(nextStep);
        }
        m_currStep++;
        addIteratableSteps(false);
    }
}
