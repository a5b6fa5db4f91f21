package com.obroren.web.secsan;

import com.obroren.da.SessionInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.access.AccessController;

import java.net.URL;

import standin.SwitchStandIn;

/**
 * For tests: the stand-in switch on a free loopback port, logged in to as the programs join a
 * login (AppContext and the applets' init): the session, its access context, the URL that the
 * DAOs use and the base of the switch's pages.
 */
public class StandInLogin {

    public final SwitchStandIn standIn = new SwitchStandIn();
    public final URL base;

    public StandInLogin(String user) throws Exception {
        this(user, null, -1);
    }

    public StandInLogin(String user, String adName, int adId) throws Exception {
        String address = "127.0.0.1:" + standIn.start(0);
        base = new URL("http://" + address + "/");
        SecureSANManager.authenticate(address, user, "password", adName, adId);
        SessionInfo.setSessionUrl("http://" + address);
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        AdvSwitchFactory.getInstance().setCodeBase(base);
    }

    public void logout() {
        AccessController.removeAllSessions();
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
    }
}
