package com.obroren.dm.ip.fcip.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.StandInLogin;

import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The FCIP tunnels of a GigE port, read from the switch with the virtual FC port each one runs on. */
public class FCIPTunnelDaoImplTest {

    private StandInLogin login;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
        AdvSwitchFactory.getInstance().getSwitch(true);
    }

    @After
    public void logout() {
        login.logout();
    }

    @Test
    public void aTunnelIsReadWithItsFCIPPort() throws Exception {
        Collection tunnels = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter()).getAllFCIPTunnels();
        assertEquals(1, tunnels.size());
        FCIPTunnel tunnel = (FCIPTunnel) tunnels.iterator().next();
        assertEquals("192.168.20.1", tunnel.getRemoteIpAddress().toString());
        assertTrue(tunnel.isCompressionEnabled());
        // tunnel 0 of GigE port 0 runs on the blade's virtual port 16
        assertEquals(16, tunnel.getFCIPPort().getPortNumber());
        assertTrue(tunnel.isFCIPPortOnline());
    }
}
