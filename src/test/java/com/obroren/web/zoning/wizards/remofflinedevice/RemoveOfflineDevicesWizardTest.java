package com.obroren.web.zoning.wizards.remofflinedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.web.zoning.WWNLevelZoningPane;
import com.obroren.web.zoning.WizardDriver;
import com.obroren.web.zoning.ZoningSession;

import org.junit.After;
import org.junit.Test;

/**
 * The Remove Offline Devices wizard of Zone Admin: a WWN that the zone database holds and no
 * device of the fabric has is removed from the aliases and zones, and saved.
 */
public class RemoveOfflineDevicesWizardTest {

    private ZoningSession session;

    @After
    public void close() {
        session.close();
    }

    @Test
    public void anOfflineDeviceIsRemovedFromTheZoning() throws Exception {
        session = new ZoningSession();
        // A host that has left the fabric is still in an alias and a zone.
        session.zoning().set("alias.host1", "10:00:00:00:c9:aa:00:01;10:00:00:00:c9:aa:00:99");
        session.zoning().set("zone.z_host1_array2", "host1;1,8;10:00:00:00:c9:aa:00:99");
        session.load();
        session.showPage(new WWNLevelZoningPane(session.applet), 1);
        WizardDriver wizard = new WizardDriver(new RemoveOfflineDevicesWizardDlg(session.frame) {
            protected void showValidationError(ValidationError ve) {
                WizardDriver.refused(ve.getErrMsg());
            }
        });
        ViewOfflineDevicesStep view = (ViewOfflineDevicesStep) wizard.next().step();
        assertEquals(1, view.offlineDeviceTable.getRowCount());
        assertEquals("10:00:00:00:c9:aa:00:99", view.offlineDeviceTable.getValueAt(0, 1).toString());
        view.offlineDeviceTable.setRowSelectionInterval(0, 0);
        assertTrue(wizard.next().next().step() instanceof RemoveOfflineDevicesSaveStep);
        // every step, its texts as shown, fits beside the road map on a 1400-pixel screen
        assertTrue(wizard.size().toString(), wizard.size().width < 1400);
        wizard.finish();
        session.commitBehindLicenceCheck(0);
        assertEquals("10:00:00:00:c9:aa:00:01", session.zoning().get("alias.host1"));
        assertEquals("host1;1,8", session.zoning().get("zone.z_host1_array2"));
    }
}
