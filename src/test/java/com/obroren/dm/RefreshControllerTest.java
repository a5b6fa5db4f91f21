/*
 * Checks FCTabRefreshController's on-demand run. Running the general refresher for a port makes
 * the Port object pick up a name that was changed on the switch, and the refresher it creates
 * keeps that port. An unknown refresher class name creates nothing. The new name is awaited by
 * polling the port, and teardown destroys every refresher before logout.
 */
package com.obroren.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.StandInLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Refreshers are named by their class and created on first use; the named one re-reads the switch. */
public class RefreshControllerTest {

    private StandInLogin login;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @After
    public void logout() {
        // The controller is reached through getInstance, so its refreshers are stopped and
        // destroyed before the session they read from is logged out.
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        login.logout();
    }

    @Test
    public void theGeneralRefresherRereadsTheSwitchIntoItsObjects() throws Exception {
        Port port = AdvSwitchFactory.getInstance().getSwitch(true).getSlot(1).getPort(0);
        assertEquals("port0", port.getPortName());
        // the port is renamed on the switch, e.g. from its command line
        login.standIn.getState().getPort(1, 0).set("jPortName", "host_a");

        FCTabRefreshController refreshers = FCTabRefreshController.getInstance();
        refreshers.runImmediately(FCTabRefreshController.PORT_GENERAL_REFRESHER, port);
        // Polls every 50 ms for up to 5 seconds; a timeout shows up as a failed name assertion on
        // the next line, not as an exception.
        long end = System.currentTimeMillis() + 5000;
        while (!"host_a".equals(port.getPortName()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("host_a", port.getPortName());
        // The refresher that runImmediately created is kept under its class name and holds the
        // port it was run for.
        assertEquals(port, refreshers.getRefresher(FCTabRefreshController.PORT_GENERAL_REFRESHER).getDomainObject());

        // No class has this name, so no refresher is created and none is registered under it.
        refreshers.runImmediately("com.obroren.web.port.refresh.NoSuchRefresher", port);
        assertNull(refreshers.getRefresher("com.obroren.web.port.refresh.NoSuchRefresher"));
    }
}
