/*
 * Drives the Switch View window through SwitchApplet.main against a fresh SwitchStandIn for each
 * test. start waits for the port views to appear. close stops and disposes the applet on the event
 * thread, then ExplorerRun.stopped clears the start properties, the session threads and the
 * switch. The tests check the info panel's layout and beacon, the rows of the events window, and
 * the page URLs that menu items and buttons print, captured with ExplorerRun.printed.
 */
package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.WizardDriver;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.SwitchStandIn;

/**
 * The Switch View window started from its main against the stand-in switch: the switch with its
 * ports, the info panel under it and the events window it opens.
 */
public class SwitchAppletTest {

    private final SwitchStandIn standIn;
    private Frame frame;
    private SwitchApplet applet;

    public SwitchAppletTest() throws Exception {
        standIn = new SwitchStandIn();
    }

    @Before
    public void start() throws Exception {
        ExplorerRun.startAs(standIn, "admin");
        SwitchApplet.main(new String[] { "127.0.0.1" });
        frame = ExplorerRun.showing(SwitchApplet.class);
        applet = WizardDriver.find(frame, SwitchApplet.class, null);
        long end = System.currentTimeMillis() + 20000;
        // The ports appear after the window shows, so this loop waits up to 20 seconds for 20 port
        // views. The first test then asserts that count exactly.
        while (ExplorerRun.all(frame, PortModuleView.class).size() < 20 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            applet.stop();
            applet.destroy();
            frame.dispose();
        });
        ExplorerRun.stopped(standIn);
    }

    @Test
    public void theWindowShowsTheSwitchItsInfoPanelAndItsEvents() throws Exception {
        assertEquals(20, ExplorerRun.all(frame, PortModuleView.class).size());
        SwitchInfoPanel info = WizardDriver.find(frame, SwitchInfoPanel.class, null);

        // the panel, as wide as the switch drawing, holds both rows of its buttons
        JButton logOut = WizardDriver.find(info, JButton.class, "Log Out");
        // The button's bounds are in its parent's coordinates, so they are converted to the
        // panel's before the containment check. A button pushed past the panel's edge fails the
        // check.
        Rectangle shownAt = SwingUtilities.convertRectangle(logOut.getParent(), logOut.getBounds(), info);
        assertTrue(shownAt + " in " + info.getSize(), new Rectangle(info.getSize()).contains(shownAt));

        // the beacon of the info panel
        JToggleButton beacon = WizardDriver.find(info, JToggleButton.class, "Beacon");
        // The click runs on the event thread and is waited for. flush then lets the work it queued
        // finish before the switch's state is read.
        SwingUtilities.invokeAndWait(beacon::doClick);
        ExplorerRun.flush();
        assertEquals("true", standIn.getState().getSwitchInfo().get("checkBeacon"));

        ExplorerRun.click(WizardDriver.find(info, JButton.class, "Events"));
        Window events = ExplorerRun.window("standin1 - Switch Events");
        JTable table = WizardDriver.find(events, JTable.class, null);
        long end = System.currentTimeMillis() + 10000;
        // The rows arrive after the window shows, so the test waits up to 10 seconds for at least
        // three.
        while (table.getRowCount() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The lookbehind split keeps each row's trailing newline, so index 2 is the third row
        // exactly as text renders it.
        assertEquals("3 | 2009/01/05-09:02:45 | Warning | PORT-1011 | 2 | Port 1/2 has no light\n",
                DialogAnswer.text(table).split("(?<=\n)")[2]);
        SwingUtilities.invokeAndWait(() -> events.dispatchEvent(new WindowEvent(events, WindowEvent.WINDOW_CLOSING)));
    }

    /**
     * The window's main stands in for the browser that hosts the applet: the pages that its menu
     * items and buttons open, the session's authorization in their address, go to that host.
     */
    @Test
    public void thePagesThatTheWindowOpensGoToItsHost() throws Exception {
        // The capture starts before any click so that no printed URL is missed.
        ByteArrayOutputStream printed = ExplorerRun.printed();
        String codeBase = "http://127.0.0.1:" + System.getProperty("urlPort") + "/";
        // ExplorerRun.click queues the click with invokeLater, and the URL is then waited for in
        // the printed output.
        ExplorerRun.click(ExplorerRun.menuItem(ExplorerRun.port(frame, 1, 1), "Port Admin"));
        String portAdmin = ExplorerRun.shown(printed, "portadmin.html");
        // The page is wrapped in openwin.html, whose openurl names the target on the same code
        // base, and the session's authorization starts the target's query.
        assertTrue(portAdmin, portAdmin.startsWith(codeBase + "openwin.html?openurl=" + codeBase + "portadmin.html?Authorization="));
        assertTrue(portAdmin, portAdmin.contains("&task=GetPortInfo&taskParameters=slot:1;port:1;"));

        ExplorerRun.click(WizardDriver.find(frame, JButton.class, "Status"));
        String report = ExplorerRun.shown(printed, "switchReport.html");
        assertTrue(report, report.startsWith(codeBase + "openwin.html?openurl=" + codeBase + "switchReport.html?Authorization="));
    }

    @Test
    public void theHaButtonOpensTheHaPage() throws Exception {
        ByteArrayOutputStream printed = ExplorerRun.printed();
        ExplorerRun.click(WizardDriver.find(frame, JButton.class, "HA"));
        String ha = ExplorerRun.shown(printed, "HaAdmin.html");
        assertTrue(ha, ha.contains("openwin.html?openurl=http://127.0.0.1:" + System.getProperty("urlPort") + "/HaAdmin.html?Authorization="));
    }
}
