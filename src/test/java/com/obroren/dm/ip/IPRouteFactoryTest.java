package com.obroren.dm.ip;

import static org.junit.Assert.assertEquals;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.StandInLogin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The routes that the switch reports, each put on its GigE port as Port Admin reads them. */
public class IPRouteFactoryTest {

    private StandInLogin login;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @After
    public void logout() {
        login.logout();
    }

    @Test
    public void aRouteOfAPortThatTheSwitchDoesNotHaveLeavesTheRoutesOfItsGigEPorts() throws Exception {
        // a route kept for GigE port 2/5, which the blade does not have
        new IPRouteDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter()).createDomainObject(new IPRouteImpl(2, 5, IpAddress.fromString("192.168.50.0"),
                        IpAddress.fromString("255.255.255.0"), IpAddress.fromString("192.168.10.254")));
        List<String> routes = new ArrayList<String>();
        // getIPRoutes(true) returns a map, and its values are the routes, whose addresses are
        // collected in iteration order.
        Iterator it = AdvSwitchFactory.getInstance().getSwitch(true).getSlot(2).getGigEPort(0).getIPRoutes(true).values().iterator();
        while (it.hasNext()) {
            routes.add(((IPRoute) it.next()).getIpAddress().toString());
        }
        // A single entry shows that the route for port 2/5 was dropped from port 2/0 and did not
        // replace its route.
        assertEquals("[192.168.20.0]", routes.toString());
    }
}
