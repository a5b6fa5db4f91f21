package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

import java.util.Vector;

/**
 * A static factory for the <code>WizardStep</code>s of the define device alias wizard.
 */
public class DefineDeviceAliasStepFactory implements DefineDeviceAliasWizardConstants
{
    /**
     * Creates a step that gives the overview of the define device alias wizard.
     * 
     * @return the overview step.
     */
    public static WizardStep createOverview()
    {
        // Every factory method builds a new step on each call. Nothing is cached, so steps share
        // no state between calls.
        return new DefaultTextStep(
                "Overview - Define Device Port Using Zone Alias",
                "If you use one unique zoning alias to name each device port, this wizard is convenient for you. " +
                "It will search for all on-line devices that are not properly named, and let you define the zone alias names " +
                "for them in a batch process.",
                "<html><body><br>1. Alias used here is zoning alias. The alias definitions of the devices will be saved in " +
                "the zoning database on switch, which has a limit size. If database size becomes a concern, please re-consider " +
                "of this use.<br><br>2. This wizard will allow you to define one and only one name for each device port (WWN). " +
                "But devices with one or more aliases will be considered already named.<br></body></html>");
    }

    /**
     * @return a step that says there is no Undefined Devices available.
     */
    public static WizardStep createNoUnDefinedDeviceStep() {
        return new DefaultTextStep(
                "Define Device Alias Wizard",
                "This wizard gives you the option to define one alias for each device  port that is on-line. But currently " +
                "all the on-line devices are properly named.");
    }

    /**
     * Creates a step that displays the devices that are not named yet.
     *
     * @param wdlg the dialog to which we belong
     * @param wwnsUnNamed Undefined devices
     * @return the unnamed devices display step.
     */
    public static WizardStep createUnNamedDevicesDisplayStep(WizardDlg wdlg, Vector wwnsUnNamed) {
        // The display step's table model keeps this Vector itself, so its clearData empties the
        // caller's list too.
        return new DefineDeviceAliasDisplayStep(wdlg, wwnsUnNamed);
    }

    /**
     * Creates a step the defines prefix name.
     *
     * @param wdlg the dialog to which we belong
     * @return the prefix step
     */
    public static WizardStep createDeviceAliasPrefixStep(WizardDlg wdlg) {
        // The prefix step gets its request through setPreviousStepInfo and fails on Next if none
        // was passed in.
        return new DefineDeviceAliasPrefixStep(wdlg);
    }

   /**
     * Creates a step that displays the alias names and nodes they contain.
     *
     * @param wdlg the dialog to which we belong
     * @return the alias names step.
     */
    public static WizardStep createDeviceAliasTableStep(WizardDlg wdlg) {
        return new DefineDeviceAliasTableStep(wdlg);
    }

    /**
     * Creates a step that displays the summary of the aliases to be created.
     *
     * @param wdlg the dialog to which we belong
     * @return the summary step.
     */
    public static WizardStep createDeviceAliasSummaryStep(WizardDlg wdlg) {
        // The summary step returns its Vector of still-unnamed WWNs as step info. The save step
        // reads that Vector to choose its text.
        return new DefineDeviceAliasSummaryStep(wdlg);
    }

    /**
     * Creates the step that tells the user the changes are saved locally.
     * 
     * @return the save step.
     */
    public static WizardStep createDeviceAliasSaveStep() {
        // The title and label of this step were already chosen at class load from the fmuser.name
        // property.
        return new DefineDeviceAliasSaveStep();
    }
}
