package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;

import org.junit.After;
import org.junit.Test;

/**
 * Zone Admin started against the stand-in switch, which holds no Zoning licence key: it loads the
 * fabric, tells the user that a Zoning licence is needed and closes; a commit is refused by the
 * same check.
 */
public class ZoneAdminStartTest {

    private ZoningSession session;

    @After
    public void close() {
        session.close();
    }

    @Test
    public void zoneAdminStopsAtTheZoningLicenceCheck() throws Exception {
        // Started as the Switch Explorer starts it, a sub-module, whose close leaves the JVM be.
        session = new ZoningSession();
        DialogAnswer answer = DialogAnswer.expect("No Zoning License", "OK");
        session.applet.initModule();
        String message = answer.message();
        assertTrue(message, message.startsWith("This switch does not have a Zoning License key."));
        long end = System.currentTimeMillis() + 10000;
        while ((session.frame.isDisplayable() || session.applet.progressWindow.isShowing())
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse("the window is closed", session.frame.isDisplayable());
        assertFalse("the progress window is closed", session.applet.progressWindow.isShowing());
        assertNull("no zoning panel was built", session.applet.adminPanel);
        session.admin = ZoneAdministration.getInstance();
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
}
