package com.obroren.web.fcr.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.property.Property;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.zoning.DialogAnswer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.CalStore;

/**
 * FCR Admin's LSAN Fabrics, LSAN Zones and LSAN Devices tabs against the stand-in switch, each
 * with its list and the details of a row, and the background refresh that brings a change on the
 * switch to the view.
 */
public class LSANViewsTest {

    private static FCRAdminRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = new FCRAdminRun();
    }

    @AfterClass
    public static void close() throws Exception {
        run.close();
    }

    /** The value of the named property in the details shown. */
    private static String property(String name) {
        // Hidden tabs keep their property tables, so only a showing table that has the property
        // counts. The first such table wins, and the helper fails when none has it.
        for (BPropertyTable t : FCRAdminRun.all(run.frame, BPropertyTable.class)) {
            Property p = t.getPropertyModel().getProperty(name);
            if (t.isShowing() && p != null) {
                return String.valueOf(p.getValue());
            }
        }
        throw new AssertionError("no property " + name);
    }

    /** The rows of the showing tables of this type. */
    private static List<String> rows(Class<? extends JTable> type) {
        List<String> rows = new ArrayList<String>();
        for (JTable t : FCRAdminRun.all(run.frame, type)) {
            if (t.isShowing()) {
                // The table's text is split into one entry per line, giving rows like "2 | Edge |
                // edge2 | …" as compared below.
                for (String row : DialogAnswer.text(t).split("\n")) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The row selected in the tab's explorer tree, as its user clicks it. */
    private static void explorer(int row) throws Exception {
        JTree tree = null;
        // Keeps the last showing tree; if none is showing, tree stays null and the selection below
        // fails.
        for (JTree t : FCRAdminRun.all(run.frame, JTree.class)) {
            tree = t.isShowing() ? t : tree;
        }
        // Copied into a final local so the lambda can use it.
        JTree explorer = tree;
        SwingUtilities.invokeAndWait(() -> explorer.setSelectionRow(row));
        FCRAdminRun.flush();
    }

    /** The row selected in the showing table and its details asked for. */
    private static void details(Class<? extends JTable> type, int row) throws Exception {
        JTable t = run.table(type);
        // The row is selected on the event thread before View Details is clicked, so the details
        // show that row.
        SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(row, row));
        run.click("View Details");
        FCRAdminRun.flush();
    }

    @Test
    public void theLsanFabricsListedAndOneShownInDetail() throws Exception {
        run.tab("LSAN Fabrics");
        explorer(0);
        // The backbone row ends with an empty last cell, while the edge rows show None.
        assertEquals("[1 | Backbone | standin1 | 10:00:00:0a:0b:00:00:01 | 127.0.0.1 | , "
                + "2 | Edge | edge2 | 10:00:00:0a:0c:00:00:01 | 192.168.30.2 | None, "
                + "3 | Edge | edge3 | 10:00:00:0a:0d:00:00:01 | 192.168.30.3 | None]", rows(LSANFabricTable.class).toString());
        // Row 2 is the third fabric, edge3, as the property check confirms.
        details(LSANFabricTable.class, 2);
        assertEquals("3 Edge edge3 10:00:00:0a:0d:00:00:01 192.168.30.3", property("ID") + " " + property("Type") + " "
                + property("Fabric Switch Name") + " " + property("Switch WWN") + " " + property("Switch IPv4"));
        // the fabric's zone table gives the zone of the row selected
        LSANZoneTablePanel zones = FCRAdminRun.all(run.frame, LSANZoneTablePanel.class).stream().filter(p -> p.isShowing()).findFirst().get();
        SwingUtilities.invokeAndWait(() -> zones.getLSANZoneTable().setRowSelectionInterval(0, 0));
        assertEquals("lsan_backup", ((LsanZone) zones.getSelectedRow()).getZoneName());
    }

    @Test
    public void theLsanZonesListedAndOneShownWithItsDevices() throws Exception {
        run.tab("LSAN Zones");
        explorer(0);
        assertEquals("[lsan_backup | 2 | edge2 | Edge, lsan_backup | 3 | edge3 | Edge]", rows(LSANZoneTable.class).toString());
        details(LSANZoneTable.class, 0);
        assertEquals("lsan_backup 2 edge2", property("Name") + " " + property("Fabric ID") + " " + property("Fabric Switch Name"));
        assertEquals("[Emulex | 10:00:00:00:c9:cc:00:01 | ACTIVE | 2 | edge2 | 020100 | 20:00:00:00:c9:cc:00:01, "
                + " | 50:00:00:01:dd:00:00:01 | ACTIVE | 2 | 02f001 | 3 | edge3 | 030200 | 50:00:00:01:dd:00:00:00]",
                rows(LSANDeviceTable.class).toString());
    }

    @Test
    public void theLsanDevicesCountedListedAndOneShownInDetail() throws Exception {
        run.tab("LSAN Devices");
        explorer(0);
        // The first explorer row gives the device counts: 2 physical and 1 proxy.
        assertEquals("2 1", property("Physical Device Count") + " " + property("Proxy Device Count"));
        explorer(1);
        assertEquals("[Emulex | 10:00:00:00:c9:cc:00:01 | ACTIVE | 2 | edge2 | 020100 | 20:00:00:00:c9:cc:00:01, "
                + " | 50:00:00:01:dd:00:00:01 | ACTIVE | 3 | edge3 | 030200 | 50:00:00:01:dd:00:00:00]",
                rows(LSANDeviceTable.class).toString());
        details(LSANDeviceTable.class, 0);
        // "Exists in Fabric" joins the fabric ID and the switch name in parentheses, giving "2
        // (edge2)" with two spaces.
        assertEquals("10:00:00:00:c9:cc:00:01 2  (edge2) Edge", property("Port WWN") + " " + property("Exists in Fabric") + " "
                + property("Fabric Type"));
    }

    @Test
    public void aDeviceInAFabricNotListedIsShownWithTheOthers() throws Exception {
        run.tab("LSAN Devices");
        explorer(1);
        CalStore.Instance device = run.cal("Obroren_LsanDevice", "nodeWwn", "20:00:00:00:c9:cc:00:01");
        // Fabric 9 is not among the listed fabrics 1-3, so the row shows an empty switch name and
        // the details show "9  () ".
        device.set("fabricId", "9");
        try {
            run.poll(FCRGuiRefreshController.LSAN_DEVICES_REFRESHER);
            List<String> rows = rows(LSANDeviceTable.class);
            String row = "Emulex | 10:00:00:00:c9:cc:00:01 | ACTIVE | 9 |  | 020100 | 20:00:00:00:c9:cc:00:01";
            assertTrue(rows.toString(), rows.contains(row));
            // The row's index in the text is used as the table row; this assumes only one device
            // table is showing and that rows keep table order.
            details(LSANDeviceTable.class, rows.indexOf(row));
            assertEquals("9  () ", property("Exists in Fabric") + " " + property("Fabric Type"));
        } finally {
            device.set("fabricId", "2");
            run.poll(FCRGuiRefreshController.LSAN_DEVICES_REFRESHER);
        }
    }

    @Test
    public void aChangeOnTheSwitchShowsAfterTheNextPollOfTheRefresher() throws Exception {
        run.tab("LSAN Fabrics");
        explorer(0);
        AbstractRefresher refresher = (AbstractRefresher) FCRGuiRefreshController.getInstance()
                .getRefresher(FCRGuiRefreshController.LSAN_FABRICS_REFRESHER);
        // The test uses the running background refresher instead of run.poll. It triggers a pass
        // and waits up to 10 s, checking every 100 ms, for row 1 to show the new name.
        assertFalse(refresher.isStopped());
        run.cal("Obroren_FCRRoute", "routerPID", "68608").set("NeighborSwitchName", "edge2b");
        try {
            refresher.runImmediately();
            long end = System.currentTimeMillis() + 10000;
            while (!rows(LSANFabricTable.class).get(1).contains("edge2b") && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            assertEquals("2 | Edge | edge2b | 10:00:00:0a:0c:00:00:01 | 192.168.30.2 | None", rows(LSANFabricTable.class).get(1));
        } finally {
            run.cal("Obroren_FCRRoute", "routerPID", "68608").set("NeighborSwitchName", "edge2");
            // Gives the background pass time to finish before the explicit poll restores edge2 in
            // the view.
            Thread.sleep(500);
            run.poll(FCRGuiRefreshController.LSAN_FABRICS_REFRESHER);
        }
    }
}
