/*
 * Checks how LicenseHandler reacts to a WebLicenseLost reply: a login through SecureSANManager
 * fails with NoLicenseException, and a registered window is told through a Web License dialog. The
 * handler is a singleton, so forget() removes the panel, hands it a passing reply and cleans up
 * the manager. This keeps the lost-licence state of one test out of the next.
 */
package com.obroren.web.common.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.common.ui.Dialogs;
import com.obroren.web.net.OnePageServer;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANManager;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

/**
 * A switch that has lost its Web licence answers "WebLicenseLost". The stand-in switch never
 * does, so a one-page server gives that reply here.
 */
public class LicenseHandlerTest {

    /**
     * Serves only as the listener that is registered; it is never shown.
     */
    private final JPanel window = new JPanel();

    @After
    public void forget() {
        LicenseHandler.getInstance().removeWebLicenseListener(window);
        // A 200 reply with empty text is handed over so that the handler does not carry a lost
        // licence into the next test.
        LicenseHandler.getInstance().hasWebLicense(new Response(null, 200, ""));
        SecureSANManager.getInstance().cleanup();
    }

    @Test
    public void aLoginIsRefusedWhenTheSwitchHasLostItsWebLicenceAndTheWindowsAreTold() throws Exception {
        LicenseHandler.getInstance().addWebLicenseListener(window);
        OnePageServer lost = new OnePageServer("WebLicenseLost\n");
        try {
            SecureSANManager.authenticate(lost.getAddress(), "admin", "password");
            fail("a switch without a Web licence let the user in");
        } catch (NoLicenseException e) {
            assertFalse(SecureSANManager.getInstance().isAuthenticated());
        } finally {
            lost.stop();
        }
        // At least one Web License dialog must appear within 5000 ms after the refused login.
        assertTrue(Dialogs.closeAll("Web License", 5000) > 0);
    }

    @Test
    public void theWindowsAreToldOnceUntilAReplyPassesAgain() throws Exception {
        LicenseHandler handler = LicenseHandler.getInstance();
        handler.addWebLicenseListener(window);
        Response lost = new Response(null, 200, "WebLicenseLost");
        assertFalse(handler.hasWebLicense(lost));
        assertTrue(Dialogs.closeAll("Web License", 5000) > 0);
        // A second lost reply still reports no licence but shows no dialog within 300 ms, so the
        // notice is given once for each loss.
        assertFalse(handler.hasWebLicense(lost));
        assertEquals(0, Dialogs.closeAll("Web License", 300));

        // A normal switch information reply counts as licensed and re-arms the notice, so the next
        // lost reply shows the dialog again; a null reply counts as unlicensed.
        assertTrue(handler.hasWebLicense(new Response(null, 200, "--BEGIN SWITCH INFORMATION\n--END SWITCH INFORMATION\n")));
        assertFalse(handler.hasWebLicense(lost));
        assertTrue(Dialogs.closeAll("Web License", 5000) > 0);
        assertFalse(handler.hasWebLicense(null));
    }
}
