/*
 * Logs in as a given user through StandInLogin, which sets the context that
 * AccessController.getContext returns, then renders a disabled button for a named access entity
 * with DefaultUIContextRenderer and checks whether the user's role enabled it. Changing the Admin
 * Domain and rendering again re-decides the button. One test builds a SessionContext from a
 * session map and updates it. The login is kept in a field so that @After can log it out.
 */
package com.obroren.wtcommon.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.access.UserRole;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.StandInLogin;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

/** The session's access context: what a user may do follows the role that the switch gives. */
public class AccessControllerTest {

    private StandInLogin login;

    @After
    public void logout() {
        if (login != null) {
            login.logout();
        }
    }

    /**
     * The button starts disabled, so an enabled result can only come from beforeActive applying
     * the login's access; adName null and adId -1 are what the port tests pass.
     */
    private JButton buttonFor(String user, String adName, int adId, String entity) throws Exception {
        login = new StandInLogin(user, adName, adId);
        JButton button = new JButton("Enable");
        button.setEnabled(false);
        new DefaultUIContextRenderer(button, entity).beforeActive();
        return button;
    }

    private JButton portEnableButtonFor(String user) throws Exception {
        return buttonFor(user, null, -1, "PA_FCPort_EnableDisable_Action");
    }

    @Test
    public void fabricRoutingIsForThePhysicalFabricOnceOtherADsExist() throws Exception {
        JButton setFabricId = buttonFor("admin", null, -1, "RA_SetFabID_Btn");
        // Before moving to AD255 even an admin may not set the fabric ID.
        assertFalse(setFabricId.isEnabled());
        // the user moves to the physical fabric; the views rendered there may set the fabric ID
        AccessController.getContext().getADContext().changeADContext("AD255");
        assertEquals(255, AccessController.getContext().getSessionContext().getADNumber());
        new DefaultUIContextRenderer(setFabricId, "RA_SetFabID_Btn").render();
        assertTrue(setFabricId.isEnabled());
        // AD7 is not in the user's domains, so the change throws and AD 255 stays selected.
        try {
            AccessController.getContext().getADContext().changeADContext("AD7");
            fail("an undefined Admin Domain was taken");
        } catch (SecureSANException e) {
            assertEquals(255, AccessController.getContext().getSessionContext().getADNumber());
        }
    }

    /** A view that combines its classes' permissions (Tolerant) still needs fabric ownership. */
    @Test
    public void adminDomainAdministrationIsForThePhysicalFabricToo() throws Exception {
        JButton adAdmin = buttonFor("admin", null, -1, "SV_SwitchCtr_ADAdmin_Btn");
        assertFalse(adAdmin.isEnabled());
        AccessController.getContext().getADContext().changeADContext("AD255");
        new DefaultUIContextRenderer(adAdmin, "SV_SwitchCtr_ADAdmin_Btn").render();
        assertTrue(adAdmin.isEnabled());
    }

    @Test
    public void anAdminMayEnableAPort() throws Exception {
        JButton button = portEnableButtonFor("admin");
        assertEquals(UserRole.Admin, AccessController.getContext().getSessionContext().getUserRole());
        assertTrue(button.isEnabled());
    }

    @Test
    public void aUserMayNot() throws Exception {
        JButton button = portEnableButtonFor("user");
        assertEquals(UserRole.User, AccessController.getContext().getSessionContext().getUserRole());
        assertFalse(button.isEnabled());
        // A refused user also gets the no-access tooltip.
        assertEquals(DefaultUIContextRenderer.NoAccess_Tip, button.getToolTipText());
    }

    @Test
    public void theSessionContextReadsTheSessionMap() throws Exception {
        Map info = new HashMap();
        info.put("valid", Boolean.TRUE);
        info.put("user", "zoner");
        info.put("role", "zoneAdmin");
        info.put("adId", "1");
        // Entries are name,number pairs split by ';': this list gives AD0, AD1 and AD255, and adId
        // "1" selects AD1.
        info.put("adList", "AD0,0;AD1,1;AD255,255");
        info.put("version", "v6.1.0");
        info.put("sessionId", "7");
        SessionContext sc = new SessionContext(info);
        assertEquals(UserRole.ZoneAdmin, sc.getUserRole());
        assertEquals("AD1", sc.getADName());
        assertEquals(1, sc.getADNumber());
        assertArrayEquals(new String[] {"AD0", "AD1", "AD255"}, sc.getUserADList());
        assertTrue(sc.isTrueADEnvironment());
        assertTrue(sc.isUserPFAdmin());
        // The version "v6.1.0" is read as 6.
        assertEquals(6, sc.getVersion());
        assertEquals(7, sc.getSessionId());

        info.put("adList", "AD0,0");
        info.put("adId", "0");
        // With AD0 alone in the list the session is no longer a true AD environment.
        sc.updateSession(info);
        assertFalse(sc.isTrueADEnvironment());
        assertEquals("AD0", sc.getSelectedADName());
        info.put("valid", Boolean.FALSE);
        // An invalid map throws and leaves the AD number of the earlier update, 0.
        try {
            sc.updateSession(info);
            fail("an invalid session was taken");
        } catch (SecureSANException e) {
            assertEquals(0, sc.getADNumber());
        }
    }

    @Test
    public void aSessionStaysRegisteredAfterAGarbageCollection() throws Exception {
        login = new StandInLogin("admin");
        AccessContext context = AccessController.getContext();
        SessionContext session = context.getSessionContext();
        // The gc before the lookup checks that the registry still holds the session, found by user
        // name and session peer.
        System.gc();
        assertSame(session, AccessController.getSession(session.getUserName(), String.valueOf(session.getSessionPeer())));
        AccessController.addSession(session);
        assertSame(context, AccessController.getContext());
    }
}
