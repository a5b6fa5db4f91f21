package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Zone Admin started against the stand-in switch, which holds no Zoning licence key: it loads the
 * fabric, tells the user that a Zoning licence is needed and closes; a commit is refused by the
 * same check. Behind the check, the start builds its window on the event thread.
 */
public class ZoneAdminStartTest {

    /**
     * A start that deadlocks with the event thread fails the test instead of hanging the build.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    private ZoningSession session;

    @After
    public void close() {
        session.close();
    }

    @Test
    public void zoneAdminStopsAtTheZoningLicenceCheck() throws Exception {
        // Started as the Switch Explorer starts it, a sub-module, whose close leaves the JVM be.
        session = new ZoningSession();
        String message = refusedStart();
        assertTrue(message, message.startsWith("This switch does not have a Zoning License key."));
        assertFalse("the window is closed", session.frame.isDisplayable());
        assertFalse("the progress window is closed", session.applet.progressWindow.isShowing());
        assertNull("no zoning panel was built", session.applet.adminPanel);
        assertFalse(session.admin.isZoneLicensed());
        assertEquals("the fabric was loaded before the check", 2,
                session.admin.getDocument().getZoneArray().length);
    }

    @Test
    public void aCommitIsRefusedWithoutTheLicence() throws Exception {
        session = new ZoningSession().load();
        session.fabric.createZone("z_refused").addMember(session.fabric.findAlias("host1"));
        try {
            session.fabric.commitZone(0);
            fail("committed without a Zoning licence");
        } catch (ZoningLicenseMissingException e) {
            assertNull(session.zoning().get("zone.z_refused"));
        }
    }

    /**
     * Zone Admin's start up to its licence check, which refuses: the fabric is loaded and the
     * window closed.
     *
     * @return the refusal's message
     */
    private String refusedStart() throws Exception {
        DialogAnswer answer = DialogAnswer.expect("No Zoning License", "OK");
        session.applet.initModule();
        String message = answer.message();
        long end = System.currentTimeMillis() + 10000;
        while ((session.frame.isDisplayable() || session.applet.progressWindow.isShowing())
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        session.admin = ZoneAdministration.getInstance();
        return message;
    }

    /**
     * A zoneadmin user in AD1, whose pages filter the Admin Domain's members: behind the licence
     * check, the start's window is built on the event thread (where the pages' tree refreshes
     * run) while the start's own thread waits, and the start ends.
     */
    @Test
    public void behindTheCheckTheWindowIsBuiltOnTheEventThread() throws Exception {
        session = new ZoningSession("zoner");
        refusedStart();
        String[] filteredOn = new String[1];
        session.applet.progressWindow = new BProgressWindow("Please wait ...", "Zone Admin", session.frame) {
            public void setActivity(String activity) {
                if (activity.startsWith("Filtering admin domain members")) {
                    filteredOn[0] = SwingUtilities.isEventDispatchThread() ? "event thread" : Thread.currentThread().getName();
                }
                super.setActivity(activity);
            }
        };
        session.applet.progressWindow.start(28);
        // what the start's thread goes on with once the check has passed
        Thread start = new Thread(session.applet::createWindow);
        start.start();
        start.join(30000);
        session.applet.progressWindow.stop();
        assertFalse("the start hangs", start.isAlive());
        assertEquals("event thread", filteredOn[0]);
        assertNotNull(session.applet.adminPanel);
    }
}
