/*
 * Drives DomainObjectsUpdater.saveDomainObjects over IP routes of GigE port 2/0. Each save and
 * each read-back goes through a new IPRouteDaoImpl built from the current SessionInfo. Every test
 * logs in before it runs and logs out after. Each test then reads the switch's routes back to see
 * which were created, deleted or left alone. The boolean last argument decides what a failure
 * does: with true the failing object only records its error, and with false the save ends in a
 * DaoException.
 */
package com.obroren.dm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.StandInLogin;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Changed domain objects go to the switch through their DAOs, each as its state says. */
public class DomainObjectsUpdaterTest {

    private StandInLogin login;
    private GigEPort ge0;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
        // The port is read after login, so routes built by route() join the port of this session's
        // switch.
        ge0 = AdvSwitchFactory.getInstance().getSwitch(true).getSlot(2).getGigEPort(0);
    }

    @After
    public void logout() {
        login.logout();
    }

    /**
     * Built again on every call from the session context and URL that the current login set.
     */
    private static IPRouteDaoImpl routeDao() {
        return new IPRouteDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /** A route of GigE port 2/0, joined to its port as the FCIP controller does before a save. */
    private IPRouteImpl route(String address, int state) throws Exception {
        // Slot 2 and port 0 match ge0, so the route and the port it is joined to agree; every
        // route built here has the same mask and gateway.
        IPRouteImpl route = new IPRouteImpl(2, 0, IpAddress.fromString(address), IpAddress.fromString("255.255.255.0"),
                IpAddress.fromString("192.168.10.254"));
        route.setGigEPort(ge0);
        route.setObjectState(state);
        return route;
    }

    /**
     * A linear search by the address's string form; it returns null when no route matches, and the
     * tests use that to check that a route is absent.
     */
    private static IPRoute find(Collection routes, String address) {
        for (Iterator it = routes.iterator(); it.hasNext();) {
            IPRoute r = (IPRoute) it.next();
            if (r.getIpAddress().toString().equals(address)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void eachObjectIsSavedAsItsStateSays() throws Exception {
        IPRoute stored = find(routeDao().getAllIPRoutes(), "192.168.20.0");
        // A route read from the DAO is joined to ge0, as route() does for new ones, before it is
        // saved.
        stored.setGigEPort(ge0);
        stored.setObjectState(DomainObjectsUpdater.STATE_DELETED);
        IPRouteImpl added = route("192.168.40.0", DomainObjectsUpdater.STATE_NEW);
        IPRouteImpl unchanged = route("192.168.45.0", DomainObjectsUpdater.STATE_UNCHANGED);

        new DomainObjectsUpdater().saveDomainObjects(routeDao(), Arrays.asList(stored, added, unchanged), false);
        Collection now = routeDao().getAllIPRoutes();
        assertNull(find(now, "192.168.20.0"));
        assertNotNull(find(now, "192.168.40.0"));
        assertNull(find(now, "192.168.45.0"));
    }

    @Test
    public void aFailureIsRecordedOnItsObjectAndStopsTheSaveOnlyWhenAsked() throws Exception {
        // routes cannot be modified in place: the error stays on the route, the next one is saved
        IPRouteImpl modified = route("192.168.50.0", DomainObjectsUpdater.STATE_MODIFIED);
        IPRouteImpl added = route("192.168.60.0", DomainObjectsUpdater.STATE_NEW);
        // With true, the modified route fails and keeps its error, and added is still created
        // after it.
        new DomainObjectsUpdater().saveDomainObjects(routeDao(), Arrays.asList(modified, added), true);
        assertTrue(modified.hasError());
        assertFalse(added.hasError());
        assertNotNull(find(routeDao().getAllIPRoutes(), "192.168.60.0"));

        IPRouteImpl later = route("192.168.70.0", DomainObjectsUpdater.STATE_NEW);
        try {
            new DomainObjectsUpdater().saveDomainObjects(routeDao(), Arrays.asList(modified, later), false);
            fail("the failure was not thrown");
        } catch (DaoException e) {
            assertNull(find(routeDao().getAllIPRoutes(), "192.168.70.0"));
        }
    }
}
