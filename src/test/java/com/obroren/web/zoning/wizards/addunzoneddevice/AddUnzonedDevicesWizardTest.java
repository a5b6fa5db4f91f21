package com.obroren.web.zoning.wizards.addunzoneddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.web.zoning.WWNLevelZoningPane;
import com.obroren.web.zoning.WizardDriver;
import com.obroren.web.zoning.ZoningSession;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Add Unzoned Devices wizard of Zone Admin: a device that no zone of the configuration holds
 * is put in a new alias and a new zone of that configuration, and saved.
 */
public class AddUnzonedDevicesWizardTest {

    private ZoningSession session;

    @After
    public void close() {
        session.close();
    }

    /**
     * The wizard at its alias step, the second array, which the configuration leaves out,
     * selected.
     */
    private WizardDriver wizardAtTheAliasStep() throws Exception {
        session = new ZoningSession();
        session.zoning().set("cfg.cfg_prod", "z_host1_array1");
        session.load();
        session.showPage(new WWNLevelZoningPane(session.applet), 1);
        WizardDriver wizard = new WizardDriver(new AddUnzonedDevicesWizardDlg(session.frame) {
            protected void showValidationError(ValidationError ve) {
                WizardDriver.refused(ve.getErrMsg());
            }
        });
        wizard.next();
        AddUnzonedDevicesDisplayStep display = (AddUnzonedDevicesDisplayStep) wizard.next().step();
        JTable table = display.deviceTable;
        assertEquals(1, table.getRowCount());
        assertEquals("50:00:00:01:bb:00:00:01", table.getValueAt(0, 1));
        table.setRowSelectionInterval(0, 0);
        return wizard.next();
    }

    @Test
    public void unzonedDevicesAreZonedInANewAliasAndZone() throws Exception {
        WizardDriver wizard = wizardAtTheAliasStep();
        ((AddUnzonedDevicesAliasPolicyStep) wizard.step()).newAliasField.setText("array2");
        ((AddUnzonedDevicesZonePolicyStep) wizard.next().step()).newZoneField.setText("z_host1_array2b");
        assertTrue(wizard.next().next().step() instanceof AddUnzonedDevicesSaveStep);
        // every step, its texts as shown, fits beside the road map on a 1400-pixel screen
        assertTrue(wizard.size().toString(), wizard.size().width < 1400);
        wizard.finish();
        session.commitBehindLicenceCheck(0);
        assertEquals("50:00:00:01:bb:00:00:01", session.zoning().get("alias.array2"));
        assertEquals("array2", session.zoning().get("zone.z_host1_array2b"));
        assertEquals("z_host1_array1;z_host1_array2b", session.zoning().get("cfg.cfg_prod"));
    }

    @Test
    public void existingAliasesChosenBeforeGoingBackStayChosen() throws Exception {
        WizardDriver wizard = wizardAtTheAliasStep();
        ((AddUnzonedDevicesAliasPolicyStep) wizard.step()).btnOldAlias.doClick();
        AddUnzonedDevicesAliasSelectStep aliases = (AddUnzonedDevicesAliasSelectStep) wizard.next().step();
        aliases.aliasTree.setSelectionRows(new int[] {1, 2});
        wizard.next().back().next().next().finish();
        session.commitBehindLicenceCheck(0);
        assertEquals("10:00:00:00:c9:aa:00:01;50:00:00:01:bb:00:00:01", session.zoning().get("alias.host1"));
        assertEquals("50:00:00:01:aa:00:00:01;50:00:00:01:bb:00:00:01", session.zoning().get("alias.array1"));
    }
}
