/*
 * Starts the Name Server module through the session's applet and checks it through its main panel:
 * the device table's text, the search, and the two dialogs that its buttons open, which
 * DialogAnswer threads read and close. The second test fills in a device's name-server record by
 * hand and asks which zones list it. Each test assigns the session field that the @After method
 * then closes.
 */
package com.obroren.web.zoning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;

/**
 * The Name Server view, started as the Switch Explorer starts it: the switch's devices with their
 * zones and aliases, a device's details and the devices its zones let it reach, and the search.
 */
public class NameServerViewTest {

    /**
     * Assigned by each test; close() dereferences it, so a test has to set it before anything
     * else.
     */
    private ZoningSession session;

    @After
    public void close() {
        // The Name Server window was opened as a sub-module of the applet, so it is closed through
        // the applet before the session itself.
        session.applet.closeSubModules();
        session.close();
    }

    @Test
    public void theDevicesAreListedSearchedAndDetailed() throws Exception {
        session = new ZoningSession();
        session.applet.startStandaloneApplet(WTModule.NameServer, 720, 600);
        NameServerMainPanel panel = null;
        // The panel is looked for by polling, every 50 ms for up to 10 s, across every frame in
        // the applet's module map.
        long end = System.currentTimeMillis() + 10000;
        while (panel == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            for (Frame f : session.applet.getModulesMap().values()) {
                // The result of the last frame in the map overwrites earlier ones, so the loop
                // ends only when that frame holds the panel.
                panel = WizardDriver.find(f, NameServerMainPanel.class, null);
            }
        }
        String devices = DialogAnswer.text(panel.getNameServerTable());
        // text() ends each row with a newline, and split drops the trailing empty piece, so three
        // lines mean three devices.
        assertEquals(3, devices.split("\n").length);
        assertTrue(devices, devices.contains(
                "010000 | N-Port | 10:00:00:00:c9:aa:00:01 | 20:00:00:00:c9:aa:00:01 | HBA host1 | FCP | host1 | Emulex"
                        + " | Physical | Initiator | z_host1_array1*, z_host1_array2* | host1 |"));

        // search returns table row indices; "disk" matches two rows with both flags false, and
        // none with the first flag true.
        int[] arrays = panel.search("disk", false, false);
        assertEquals(2, arrays.length);
        assertArrayEquals(new int[0], panel.search("disk", true, false));
        panel.setSelection(arrays[0]);
        // Column 2 of the first match holds the id 010800 that the next two dialog titles carry.
        assertEquals("010800", panel.getNameServerTable().getValueAt(arrays[0], 2));

        // Started before the click so that it is already waiting when the dialog opens; this
        // dialog shows a table, which message() returns as text.
        DialogAnswer details = DialogAnswer.expect("Name Server Information for 010800", null);
        WizardDriver.find(panel, AbstractButton.class, "Detail View").doClick();
        assertTrue(details.message(), details.message().contains("Device Name | DISK ARRAY2 | Fabric Port WWN | 20:08:00:0a:0b:00:00:01"));

        DialogAnswer reachable = DialogAnswer.expect("Zone Accessible Devices for 010800", null);
        WizardDriver.find(panel, AbstractButton.class, "Accessible Devices").doClick();
        String zoned = reachable.message();
        assertTrue(zoned, zoned.contains("| HBA host1 |"));
        // The selected array must reach host1 and must not list the other array.
        assertTrue("not zoned with the first array", !zoned.contains("DISK ARRAY1"));
    }

    /**
     * A device whose port WWN hosts one Fabric Assist zone and whose node WWN hosts another is
     * listed with both.
     */
    @Test
    public void aDeviceIsListedWithEachFabricAssistZoneItHosts() throws Exception {
        session = new ZoningSession().load();
        // The WWN factory is keyed by the loaded zone info's identifier.
        WWNFactory wwns = WWNFactory.getInstance(session.fabric.getZoneInfo().getUniqueZoneIdentifier());
        session.fabric.createFabricAssistZone("fa_a").addFAHost(new FAHost(wwns.createWWN("10:00:00:00:c9:aa:00:01")));
        session.fabric.createFabricAssistZone("fa_b").addFAHost(new FAHost(wwns.createWWN("20:00:00:00:c9:aa:00:01")));
        Hashtable device = new Hashtable();
        // Only the first five record keys and key 18 are filled in; every other key is absent from
        // the record.
        String[] values = { "1", "20:00:00:00:c9:aa:00:01", "10:00:00:00:c9:aa:00:01", "", "0" };
        for (int i = 0; i < values.length; i++) {
            device.put(ZoneConstants.NS_INFO_KEYS[i], values[i]);
        }
        device.put(ZoneConstants.NS_INFO_KEYS[18], "0");
        // The config zones come first, then the Fabric Assist zones in the order they were
        // created.
        assertEquals("z_host1_array1*, z_host1_array2*, fa_a, fa_b", NameServerMainPanel.getParentZones(device, session.fabric));
    }
}
