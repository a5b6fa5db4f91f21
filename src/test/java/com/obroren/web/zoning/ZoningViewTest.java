package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.zoning.fabric.WWN;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The member trees that Zone Admin offers for each resource view (ports, devices, mixed), the
 * member search in them and the fabric filter.
 */
public class ZoningViewTest {

    private ZoningSession session;

    @Before
    public void load() throws Exception {
        session = new ZoningSession().load();
    }

    @After
    public void close() {
        session.admin.setFabricFilter(new ZoningFilter());
        session.close();
    }

    /**
     * The zone page of the view, refreshed as its tab shows it.
     */
    private TabPage zonePage(ZoningTabbedPane pane) throws Exception {
        return session.showPage(pane, 1);
    }

    /**
     * The left tree, one node a line, indented by depth.
     */
    private static String tree(TabPage page) {
        StringBuilder sb = new StringBuilder();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) page.leftView.getModel().getRoot();
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            for (int i = 1; i < node.getLevel(); i++) {
                sb.append("  ");
            }
            sb.append(node.getUserObject()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void eachResourceViewOffersItsMembers() throws Exception {
        String ports = tree(zonePage(new PortLevelZoningPane(session.applet)));
        assertTrue(ports, ports.contains("Switch Ports\n  1(standin1)"));
        assertTrue(ports, ports.contains("      1,8\n        50:00:00:01:bb:00:00:00\n"));
        assertTrue(ports, ports.contains("      1,9\n"));
        String devices = tree(zonePage(new WWNLevelZoningPane(session.applet)));
        assertTrue(devices, devices.startsWith("Root\nWWNs (3 Devices)\n  20:00:00:00:c9:aa:00:01\n    10:00:00:00:c9:aa:00:01\n"));
        assertFalse(devices, devices.contains("1,8"));
        String mixed = tree(zonePage(new MixLevelZoningPane(session.applet)));
        // the switch's 24 ports, all in AD0 but 1,8 of AD1, which shows for its device
        assertTrue(mixed, mixed.contains("Ports & Attached Devices(27 Members)\n  1(standin1)(2 Slots)\n    Slot1(8 Ports)"));
        assertTrue(mixed, mixed.contains("    Slot2(16 Ports)\n"));
        assertTrue(mixed, mixed.contains("WWNs (3 Devices)"));
        assertTrue(mixed, mixed.endsWith("Aliases(2 Members)\n  array1(1 Members)\n  host1(1 Members)\n"));
    }

    @Test
    public void aMemberIsSearchedAndSelected() throws Exception {
        Searchable page = zonePage(new MixLevelZoningPane(session.applet));
        Object[] found = page.search("disk array", false, false);
        // Each array's node and port WWN and its name, under its port and under the WWNs.
        assertEquals(12, found.length);
        assertEquals(0, page.search("disk array", true, false).length);
        assertEquals(1, page.search("host1(1 Members)", false, true).length);
        page.setSelection(found[0]);
        assertEquals(found[0], ((TabPage) page).leftView.getSelectionPath().getLastPathComponent());
    }

    @Test
    public void aDeviceWithoutASymbolicNameKeepsItsRole() throws Exception {
        session.standIn.getState().getBlock("DEVICEPORT 1").remove("deviceport.portSymbolicName");
        session.admin.refreshFabric();
        WWN host = WWN.fromString("10:00:00:00:c9:aa:00:01");
        assertTrue(host.isInitiator());
        assertFalse(host.isTarget());
    }

    @Test
    public void theFabricFilterShowsOnlyMatchingDevices() throws Exception {
        ZoningFilter filter = new ZoningFilter();
        filter.setEnabled(true);
        filter.setDeviceFilteringEnabled(true);
        filter.setDeviceFilterText("array2");
        session.admin.setFabricFilter(filter);
        String mixed = tree(zonePage(new MixLevelZoningPane(session.applet)));
        String ports = mixed.substring(0, mixed.indexOf("WWNs ("));
        assertTrue(ports, ports.contains("      1,8\n        50:00:00:01:bb:00:00:00\n"));
        assertFalse(ports, ports.contains("20:00:00:00:c9:aa:00:01"));
    }
}
