/*
 * Drives one Switch Explorer window, opened once for the whole class through ExplorerRun, the way
 * its user works it: the fabric tree, the information and events tabs, the chassis windows, the
 * beacon and the ports' pop-up menus. A change made through the window is checked twice: first in
 * the switch state behind run.standIn, then in the window after run.poll() has fetched it back.
 * Tests that change values other tests read put them back, several in finally blocks. Swing
 * components are driven through invokeAndWait or ExplorerRun.click, and read after
 * ExplorerRun.flush has emptied the event queue.
 */
package com.obroren.web.switchview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.common.ui.Dialogs;
import com.obroren.web.switchexplorer.gui.FabricTree;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.web.switchexplorer.job.GroupSwitchModelPoller;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.WizardDriver;

import java.awt.Image;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Block;

/**
 * The Switch Explorer started from its main against the stand-in switch: its fabric tree, the
 * switch view with its ports, fans, power supplies and sensors, the switch's events and
 * information, the ports' pop-up menu, the beacon and the modules it opens, each as its user
 * works it; what it writes reaches the switch and comes back with the next poll.
 */
public class SwitchExplorerTest {

    /**
     * One run shared by every test: the Explorer frame, its applet and the switch it polls, set by
     * start and released by close.
     */
    private static ExplorerRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = new ExplorerRun();
    }

    @AfterClass
    public static void close() throws Exception {
        // Runs once after the last test; if the ExplorerRun constructor threw in start, run is
        // still null here and this line throws a NullPointerException as well.
        run.close();
    }

    @Test
    public void theFabricTreeShowsTheSwitchByNameIpOrWwn() throws Exception {
        // Row 1 holds the switch this window was opened for; the session test's row 2 is another
        // switch of the same fabric.
        FabricTree tree = WizardDriver.find(run.frame, FabricTree.class, null);
        assertEquals("standin1", tree.getPathForRow(1).getLastPathComponent().toString());
        // The first combo box that ExplorerRun.all finds in the frame is taken as the view-by
        // selector.
        JComboBox viewBy = ExplorerRun.all(run.frame, JComboBox.class).get(0);
        // Each pair is a selector choice and the label row 1 must then show; Name comes last, so
        // the tree ends labelled by name, as the later assertions and tests expect.
        String[][] shown = { { "IP", "127.0.0.1" }, { "WWN", "10:00:00:0a:0b:00:00:01" }, { "Name", "standin1" } };
        for (String[] s : shown) {
            // Set on the event thread and waited for, so listeners run in that same event have
            // relabelled the node before it is read.
            SwingUtilities.invokeAndWait(() -> viewBy.setSelectedItem(s[0]));
            assertEquals(s[1], tree.getPathForRow(1).getLastPathComponent().toString());
        }

        // a click on the switch that the window shows already opens nothing
        SwitchExplorerPanel explorer = WizardDriver.find(run.frame, SwitchExplorerPanel.class, null);
        // Returns false for the node the window already shows; clicking another switch hands a
        // launch page to the JNLP client instead.
        assertFalse(explorer.switchNodeClicked((SwitchNode) tree.getPathForRow(1).getLastPathComponent()));

        // the fabric poll, from behind its Web licence check (the stand-in holds no licence)
        FabricModel fabric = explorer.getFabricModel();
        // The name is changed in the switch state, then the fabric page is fetched here and handed
        // to update directly, without waiting for the poller's own cycle.
        run.standIn.getState().getSwitchInfo().set("swName", "standin1b");
        try {
            fabric.update(NetAdapter.getInputStream(new URL(fabric.getFabricUrl(), "/FabricInfo.html?include=FAB_INFO")));
            // Lets the tree update queued on the event thread run before row 1 is read.
            ExplorerRun.flush();
            assertEquals("standin1b", tree.getPathForRow(1).getLastPathComponent().toString());
        } finally {
            // Puts the name back and feeds the page again, so the tree shows standin1 for later
            // tests even when the assertion above failed.
            run.standIn.getState().getSwitchInfo().set("swName", "standin1");
            fabric.update(NetAdapter.getInputStream(new URL(fabric.getFabricUrl(), "/FabricInfo.html?include=FAB_INFO")));
        }
    }

    @Test
    public void theSwitchInformationTabShowsTheSwitchAsPolled() throws Exception {
        // The Name value is turned into a string and trimmed before comparing; the other values
        // are compared as returned.
        assertEquals("standin1", ExplorerRun.property(run.frame, "Name").toString().trim());
        assertEquals("10:00:00:0a:0b:00:00:01", ExplorerRun.property(run.frame, "WWN"));
        assertEquals("v6.1.0", ExplorerRun.property(run.frame, "Fabric OS version"));
        assertEquals("127.0.0.1", ExplorerRun.property(run.frame, "Ethernet IPv4"));
        assertEquals("Principal", ExplorerRun.property(run.frame, "Role"));
        run.standIn.getState().getSwitchInfo().set("swRole", "Subordinate");
        try {
            // The switch state now reports Subordinate; the poll fetches it, but the panel copies
            // it in a worker of its own, hence the wait that follows.
            run.poll();
            // the panel takes the polled values in a worker of its own
            long end = System.currentTimeMillis() + 10000;
            // Polls every 50 ms for at most 10 seconds; the assertion after the loop reports a
            // timeout as a plain mismatch.
            while (!"Subordinate".equals(ExplorerRun.property(run.frame, "Role")) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals("Subordinate", ExplorerRun.property(run.frame, "Role"));
        } finally {
            run.standIn.getState().getSwitchInfo().set("swRole", "Principal");
        }
    }

    @Test
    public void theFanPowerAndTemperatureWindowsShowTheSwitchAsPolled() throws Exception {
        // Each window is waited for by its title before the next button is pressed.
        ExplorerRun.click(WizardDriver.find(run.frame, JButton.class, "Fan"));
        Window fans = ExplorerRun.window("Fan States for Chassis");
        ExplorerRun.click(WizardDriver.find(run.frame, JButton.class, "Temp"));
        Window sensors = ExplorerRun.window("Temperature Sensor States for Chassis");
        ExplorerRun.click(WizardDriver.find(run.frame, JButton.class, "Power"));
        Window power = ExplorerRun.window("Power Supply States for Chassis");
        // Cells are joined with " | " and each row ends in a newline; for the fans, unit 2 reads
        // 2520 before the change below.
        assertEquals("1 | Ok | 2500\n2 | Ok | 2520\n", table(fans));
        assertEquals("1 | 1 | Ok | 32 | 89\n2 | 2 | Ok | 34 | 93\n", table(sensors));
        assertEquals("1 | Ok\n2 | Ok\n", table(power));

        // Only fan 2 and power supply 2 change, so the sensor table is not checked again after the
        // poll.
        run.standIn.getState().getBlock("FAN 2").set("Speed", "3100");
        run.standIn.getState().getBlock("PS 2").set("State", "Faulty");
        try {
            run.poll();
            assertEquals("1 | Ok | 2500\n2 | Ok | 3100\n", table(fans));
            assertEquals("1 | Ok\n2 | Faulty\n", table(power));
        } finally {
            run.standIn.getState().getBlock("FAN 2").set("Speed", "2520");
            run.standIn.getState().getBlock("PS 2").set("State", "Ok");
            // Each window is closed with the event its close box sends, so its closing listeners
            // run; the values are restored before that.
            for (Window w : new Window[] { fans, sensors, power }) {
                SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
            }
        }
    }

    @Test
    public void theSwitchEventsTabIsRefreshedAndFiltered() throws Exception {
        // The first table in the frame is taken as the events table; its third column holds the
        // severity.
        JTable events = WizardDriver.find(run.frame, JTable.class, null);
        assertTrue(DialogAnswer.text(events).startsWith("1 | 2009/01/05-09:00:00 | Info | HAM-1004 | 1 | Switch booted\n"));
        // Appends a Warning event to the switch's log, which the window shows only after its next
        // event poll.
        run.standIn.getState().logEvent("Warning", "PORT-1011", "Port 1/3 has no light");
        // the next of the window's polls, every 15 seconds, here woken at once
        run.viewPanel().eventPoller.interrupt();
        long end = System.currentTimeMillis() + 10000;
        while (!DialogAnswer.text(events).contains("Port 1/3 has no light") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(DialogAnswer.text(events).contains("| Warning | PORT-1011 | 1 | Port 1/3 has no light\n"));

        // Started before the click so that a thread is already waiting when the Event Filter
        // dialog appears; it clears Info and presses OK.
        Thread filter = Dialogs.answer("Event Filter", d -> {
            WizardDriver.find(d, JCheckBox.class, "Info").setSelected(false);
            WizardDriver.find(d, JButton.class, "OK").doClick();
        });
        ExplorerRun.click(WizardDriver.find(run.frame, JButton.class, "Filter..."));
        // Waits at most 20 seconds for that thread; the checks below then show whether the filter
        // was applied.
        filter.join(20000);
        ExplorerRun.flush();
        String warnings = DialogAnswer.text(events);
        // Both warnings must remain: the one logged above and one already in the switch's log.
        assertTrue(warnings, warnings.contains("Port 1/2 has no light") && warnings.contains("Port 1/3 has no light"));
        // Column 2 is the severity; in the first row checked above it read Info, which the filter
        // now hides.
        for (int row = 0; row < events.getRowCount(); row++) {
            assertEquals("Warning", events.getValueAt(row, 2));
        }
    }

    @Test
    public void theBeaconIsTurnedOnAndOff() throws Exception {
        JToggleButton beacon = WizardDriver.find(run.frame, JToggleButton.class, "Beacon");
        // Each click writes checkBeacon on the switch; two clicks leave the beacon off as it
        // began.
        SwingUtilities.invokeAndWait(beacon::doClick);
        assertEquals("true", run.standIn.getState().getSwitchInfo().get("checkBeacon"));
        SwingUtilities.invokeAndWait(beacon::doClick);
        assertEquals("false", run.standIn.getState().getSwitchInfo().get("checkBeacon"));
    }

    /**
     * Port Admin (a click on a port), USB port management (a click on the USB port) and FCR Admin
     * (its menu item) open in windows of their own and close with the Explorer's sub-modules.
     */
    @Test
    public void theModulesOpenAsSubModules() throws Exception {
        // Even if a window never appears, the finally block closes whatever sub-modules did open,
        // so later tests start with none.
        try {
            leftClick(run.port(1, 1));
            ExplorerRun.window("127.0.0.1 - Port Admin");
            // Column 0 of module 3 is the USB port, the one that opens USB Port Management.
            leftClick(run.port(3, 0));
            ExplorerRun.window("127.0.0.1 - USB Port Management");
            ExplorerRun.click(ExplorerRun.item(run.frame.getJMenuBar(), "FCR"));
            ExplorerRun.window("127.0.0.1 - FCR Admin");
        } finally {
            // Waits for pending opens to settle first, so no module opens after closeSubModules
            // has run.
            ExplorerRun.settled();
            SwingUtilities.invokeAndWait(run.applet::closeSubModules);
        }
        assertTrue(run.applet.getModulesMap().isEmpty());
    }

    private static void leftClick(PortModuleView v) throws Exception {
        // A single left click at (5, 5) inside the view, dispatched on the event thread, so the
        // view's mouse listeners run before invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    public void aPortDisabledFromItsMenuIsDisabledOnTheSwitchAndSoAfterThePoll() throws Exception {
        PortModuleView port = run.port(1, 1);
        // The LED state is kept to show it changes on disable and comes back on enable.
        int led = port.getPortStatusModel().getLedState();
        // The answer is registered before the click, since the confirmation opens while the click
        // is handled.
        DialogAnswer answer = DialogAnswer.expect("Disable Port", "Yes");
        ExplorerRun.click(ExplorerRun.menuItem(port, "Disable"));
        assertEquals("You are about to disable port 1.\nAre you sure you want to continue?", answer.message());
        ExplorerRun.flush();
        // Read straight from the switch state before any poll: the write reaches the switch at
        // once, and the poll below brings it back to the view.
        assertEquals("Disabled", run.standIn.getState().getPort(1, 1).get("jPortStatus"));
        run.poll();
        assertEquals("Disabled", port.getPortStatusModel().getStatus());
        assertEquals("Offline", port.getPortStatusModel().getPortState());
        assertNotEquals("the port's light changes", led, port.getPortStatusModel().getLedState());

        answer = DialogAnswer.expect("Enable Port", "Yes");
        ExplorerRun.click(ExplorerRun.menuItem(port, "Enable"));
        // Waits for the question to be answered even though its text is not checked here.
        answer.message();
        ExplorerRun.flush();
        run.poll();
        assertEquals("Online", run.standIn.getState().getPort(1, 1).get("jPortStatus"));
        assertEquals("Online", port.getPortStatusModel().getStatus());
        // The LED is back to its first state, so the port ends as it began.
        assertEquals(led, port.getPortStatusModel().getLedState());
    }

    @Test
    public void aPortRenamedFromItsMenu() throws Exception {
        PortModuleView port = run.port(1, 2);
        // The dialog's title carries the port's current name, port2; the new name stays on the
        // switch after this test.
        Thread answer = Dialogs.answer("Rename Port - port2", d -> {
            WizardDriver.find(d, JTextField.class, null).setText("host_b");
            WizardDriver.find(d, JButton.class, "OK").doClick();
        });
        ExplorerRun.click(ExplorerRun.menuItem(port, "Rename"));
        answer.join(20000);
        ExplorerRun.flush();
        assertEquals("host_b", run.standIn.getState().getPort(1, 2).get("jPortName"));
        run.poll();
        assertEquals("host_b", port.getPortStatusModel().getPortName());
    }

    @Test
    public void aGigEPortPersistentlyDisabledAndEnabledFromItsMenu() throws Exception {
        // The view at module 2, column 8 is GigE port 0 of blade 2 in the switch state, as the
        // block read below shows.
        PortModuleView port = run.port(2, 8);
        DialogAnswer answer = DialogAnswer.expect("Persistent Disable Port", "Yes");
        ExplorerRun.click(ExplorerRun.menuItem(port, "Persistent Disable"));
        answer.message();
        ExplorerRun.flush();
        Block ge0 = run.standIn.getState().getGigEPort(2, 0);
        // The switch state keeps the flag as the string "1" when set and "0" when cleared.
        assertEquals("1", ge0.get("persistentDisable"));
        assertEquals("Disabled", ge0.get("jPortStatus"));
        run.poll();
        assertTrue(port.getPortStatusModel().isPersistentDisable());
        assertEquals("Disabled", port.getPortStatusModel().getStatus());
        // While the flag is set, only Persistent Enable can bring the port back.
        assertFalse("a persistently disabled port is not plainly enabled", ExplorerRun.menuItem(port, "Enable").isEnabled());

        answer = DialogAnswer.expect("Persistent Enable Port", "Yes");
        ExplorerRun.click(ExplorerRun.menuItem(port, "Persistent Enable"));
        answer.message();
        ExplorerRun.flush();
        run.poll();
        assertEquals("0", ge0.get("persistentDisable"));
        assertFalse(port.getPortStatusModel().isPersistentDisable());
        assertEquals("Online", port.getPortStatusModel().getStatus());
    }

    @Test
    public void portDetailsShowThePortItsZonesAndItsDevice() throws Exception {
        // The answer thread fills this array, since its lambda cannot assign locals; join below
        // makes the values visible to this thread.
        Object[] shown = new Object[4];
        // Port 8 is shown in the title both in decimal and in hex.
        Thread answer = Dialogs.answer("Port Details (8(0x8))", d -> {
            shown[0] = ExplorerRun.property(d, "Port Name");
            shown[1] = ExplorerRun.property(d, "Port WWN");
            shown[2] = ExplorerRun.property(d, "Member of Zones");
            shown[3] = ExplorerRun.property(d, "Device Name");
            // Closes the dialog once its values are copied.
            d.dispose();
        });
        ExplorerRun.click(ExplorerRun.menuItem(run.port(2, 0), "Port Details"));
        answer.join(20000);
        assertEquals("port8", shown[0]);
        assertEquals("20:08:00:0a:0b:00:00:01", shown[1]);
        assertEquals("z_host1_array2", shown[2]);
        // The device name value is compared by its string form, which lists the name in brackets.
        assertEquals("[DISK ARRAY2]", String.valueOf(shown[3]));
    }

    @Test
    public void aPortImageAskedForBeforeItsImagesAreLoadedIsNone() throws Exception {
        // a blade view hands its port views to the event thread before it loads their images;
        // the image models are kept per thread, so a new thread gets ones not loaded yet
        FutureTask<Image[]> early = new FutureTask<>(() -> new Image[] {
            UlyssesPortModuleImageModel.getInstance().getPortImage("F-Port", "--"),
            PositronPortModuleImageModel.getInstance().getPortImage("F-Port", "--"),
            XenonPortModuleImageModel.getInstance().getPortImage("E-Port", "--") });
        // Run on a new thread because the image models are kept per thread, so this one gets
        // models whose images are not loaded yet.
        new Thread(early).start();
        // new Image[3] holds three nulls: each of the three lookups returns no image rather than
        // failing.
        assertArrayEquals(new Image[3], early.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void aSwitchAddedAfterOneRefusedForWantOfAProxyIsKeptForPolling() throws Exception {
        // A poller under a name of its own, so the shared one is untouched; destroy in the finally
        // block removes it.
        GroupSwitchModelPoller poller = GroupSwitchModelPoller.getInstance("refusedFirst");
        try {
            try {
                // Without a proxy set, the add is refused with IllegalArgumentException.
                poller.addSwitchModel(new com.obroren.web.switchexplorer.model.SwitchModel("127.0.0.2"));
                fail("added without a proxy");
            } catch (IllegalArgumentException expected) {
            }
            poller.setProxy(new URL("http://127.0.0.1/"));
            // Added once a proxy is set; the earlier refusal must not keep this switch out of the
            // group.
            poller.addSwitchModel(new com.obroren.web.switchexplorer.model.SwitchModel("127.0.0.3"));
            // its group is kept for the polling to start, so it is not polled yet
            assertFalse(poller.isPollingDoneAtLeastOnce());
        } finally {
            GroupSwitchModelPoller.destroy("refusedFirst");
        }
    }

    private static String table(Window w) throws Exception {
        // Flushes the event queue so the window has taken the latest poll, then renders the first
        // table in that window.
        ExplorerRun.flush();
        return DialogAnswer.text(WizardDriver.find(w, JTable.class, null));
    }
}
