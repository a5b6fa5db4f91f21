/*
 * Drives the Define Device Alias wizard step by step on a loaded zoning session, with the
 * WWN-level zoning pane shown at page 0. The first test checks that the display step lists only
 * the one device without an alias, that the name typed into the table step is saved as an alias
 * after finish and commit, and that every step fits a 1400-pixel screen. The second checks that
 * the prefix choice, changed after going back, changes what the table step fills in. wizard() sets
 * the session field that close() later closes.
 */
package com.obroren.web.zoning.wizards.devicealias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.web.zoning.WWNLevelZoningPane;
import com.obroren.web.zoning.WizardDriver;
import com.obroren.web.zoning.ZoningSession;

import org.junit.After;
import org.junit.Test;

/**
 * The Define Device Alias wizard of Zone Admin: a device that no alias of its own names gets one,
 * which is saved.
 */
public class DefineDeviceAliasWizardTest {

    private ZoningSession session;

    @After
    public void close() {
        session.close();
    }

    /**
     * Returns the driver at the wizard's first step; the overridden showValidationError passes a
     * refusal to WizardDriver.refused rather than to the dialog's own display.
     */
    private WizardDriver wizard() throws Exception {
        session = new ZoningSession().load();
        session.showPage(new WWNLevelZoningPane(session.applet), 0);
        return new WizardDriver(new DefineDeviceAliasWizardDlg(session.frame) {
            protected void showValidationError(ValidationError ve) {
                WizardDriver.refused(ve.getErrMsg());
            }
        });
    }

    @Test
    public void aDeviceWithoutAliasIsNamed() throws Exception {
        WizardDriver wizard = wizard();
        // One next() from the first step reaches the device display, whose column 0 holds the WWN.
        DefineDeviceAliasDisplayStep display = (DefineDeviceAliasDisplayStep) wizard.next().step();
        assertEquals("the hosts and the first array have their aliases", 1, display.deviceTable.getRowCount());
        assertEquals("50:00:00:01:bb:00:00:01", display.deviceTable.getValueAt(0, 0));
        display.deviceTable.setRowSelectionInterval(0, 0);
        // Two next() calls pass the prefix step unchanged to reach the naming table, whose column
        // 1 holds the new alias.
        DefineDeviceAliasTableStep names = (DefineDeviceAliasTableStep) wizard.next().next().step();
        names.deviceTable.setValueAt("array2", 0, 1);
        assertTrue(wizard.next().next().step() instanceof DefineDeviceAliasSaveStep);
        // every step, its texts as shown, fits beside the road map on a 1400-pixel screen
        assertTrue(wizard.size().toString(), wizard.size().width < 1400);
        wizard.finish();
        // The alias only shows in the zoning map once finish is followed by this commit.
        session.commitBehindLicenceCheck(0);
        assertEquals("50:00:00:01:bb:00:00:01", session.zoning().get("alias.array2"));
    }

    @Test
    public void aPrefixTurnedOffAfterGoingBackIsNoLongerFilledIn() throws Exception {
        WizardDriver wizard = wizard();
        ((DefineDeviceAliasDisplayStep) wizard.next().step()).deviceTable.setRowSelectionInterval(0, 0);
        // The same prefix step object is used again after back(), so clicking its buttons later
        // changes what the next table step fills in.
        DefineDeviceAliasPrefixStep prefix = (DefineDeviceAliasPrefixStep) wizard.next().step();
        prefix.btnUsePrefix.doClick();
        prefix.prefixField.setText("arr_");
        assertEquals("arr_", ((DefineDeviceAliasTableStep) wizard.next().step()).deviceTable.getValueAt(0, 1));
        wizard.back();
        prefix.btnNoPrefix.doClick();
        // With no prefix chosen, the name cell starts empty (null) instead of "arr_".
        assertEquals(null, ((DefineDeviceAliasTableStep) wizard.next().step()).deviceTable.getValueAt(0, 1));
    }
}
