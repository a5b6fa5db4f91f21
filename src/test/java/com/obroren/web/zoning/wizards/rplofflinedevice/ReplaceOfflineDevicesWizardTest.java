package com.obroren.web.zoning.wizards.rplofflinedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.web.zoning.WWNLevelZoningPane;
import com.obroren.web.zoning.WizardDriver;
import com.obroren.web.zoning.ZoningSession;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/**
 * The Replace Offline Devices wizard of Zone Admin: a WWN that no device of the fabric has is
 * replaced by the new device's WWN wherever the zoning holds it, and saved.
 */
public class ReplaceOfflineDevicesWizardTest {

    private ZoningSession session;

    @After
    public void close() {
        session.close();
    }

    @Test
    public void anOfflineDeviceIsReplacedByANewOne() throws Exception {
        session = new ZoningSession();
        // The array's old port is still zoned; its replacement is the second array.
        session.zoning().set("alias.array1", "50:00:00:01:aa:00:00:01;50:00:00:01:cc:00:00:01");
        session.load();
        session.showPage(new WWNLevelZoningPane(session.applet), 0);
        WizardDriver wizard = new WizardDriver(new ReplaceOfflineDevicesWizardDlg(session.frame) {
            protected void showValidationError(ValidationError ve) {
                WizardDriver.refused(ve.getErrMsg());
            }
        });
        JTable offline = WizardDriver.find((ReplaceOfflineDevicesViewStep) wizard.next().step(), JTable.class, null);
        assertEquals(1, offline.getRowCount());
        assertEquals("50:00:00:01:cc:00:00:01", offline.getValueAt(0, 1).toString());
        offline.setRowSelectionInterval(0, 0);
        ReplaceOfflineDevicesReplaceStep replace = (ReplaceOfflineDevicesReplaceStep) wizard.next().step();
        replace.rplOfflineDeviceTable.setValueAt("50:00:00:01:bb:00:00:01", 0, 1);
        assertTrue(wizard.next().next().step() instanceof ReplaceOfflineDevicesSaveStep);
        // every step, its texts as shown, fits beside the road map on a 1400-pixel screen
        assertTrue(wizard.size().toString(), wizard.size().width < 1400);
        wizard.finish();
        session.commitBehindLicenceCheck(0);
        assertEquals("50:00:00:01:aa:00:00:01;50:00:00:01:bb:00:00:01", session.zoning().get("alias.array1"));
    }
}
