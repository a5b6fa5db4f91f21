/*
 * Shows the final text telling the user that the alias changes are in the local database and still
 * need saving to the switch. The wording depends on the fmuser.name system property, which a
 * static block reads once. setPreviousStepInfo replaces the custom text with a prompt to continue
 * when unnamed WWNs remain.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Vector;

public class DefineDeviceAliasSaveStep extends DefaultTextStep implements ZoneConstants, DefineDeviceAliasWizardConstants
{
    Vector unDefinedWWNs;

    private static String saveStepTitle = null;

    private static String saveStepLabel = null;

    static {
        // A non-empty fmuser.name selects the Zone Editor Tool wording, and a null or empty one
        // selects Web Tools. Because this runs at class load, later changes to the property have
        // no effect.
        String userName = System.getProperty("fmuser.name");
        if (userName != null && userName.length() > 0) {
            saveStepTitle = "Step 5 - Save Changes to Zone Editor Tool Local Database";
            saveStepLabel = "<html><body>Changes are saved to Zone Editor Tool local database. Please be aware that the changes are not committed to switch yet. Use \"File> Save Zone Database...\" menu to save your local database to switch after you close this wizard.<br></body></html>";
        }
        else {
            saveStepTitle = "Step 5 - Save Changes to Web Tools Local Database";
            saveStepLabel = "<html><body>Changes are saved to Web Tools local database. Please be aware that the changes are not committed to switch yet. Use Actions menu to save your local database to switch after you close this wizard.<br></body></html>";
        }
    }

    /**
     * Creates the save step.
     */
    public DefineDeviceAliasSaveStep()
    {
        super(saveStepTitle, saveStepLabel, "<html><body>Click \"Finish\" to close this wizard.</body></html>");
        // Going back is disabled on this step.
        setPreviousButtonEnabled(false);
    }

    public void activated() { }

    public void setPreviousStepInfo(Object previousInfo) {
        // Expects the Vector of remaining unnamed WWNs; when none are left, the default Finish
        // text stays.
        unDefinedWWNs = (Vector) previousInfo;

        if ((unDefinedWWNs != null) && (unDefinedWWNs.size() > 0)) {
            getCustomText().setText("<html><body>There are still devices left without a name. If you want to continue to name the remaining devices, click Next. Otherwise click \"Cancel\" to close this wizard.<br></body></html>");
        }
    }
}
