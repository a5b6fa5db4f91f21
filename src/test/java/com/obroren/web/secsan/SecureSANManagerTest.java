/*
 * Tests SecureSANManager's login against a SwitchStandIn that is started on a free loopback port
 * before each test and stopped after it. Each test logs in through the static authenticate or
 * bindPeerName, then checks the state the singleton keeps: token, role, session map and error
 * code. It also checks what SecureRequest adds to a request, or why the request is refused.
 */
package com.obroren.web.secsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.web.net.OnePageServer;
import com.obroren.web.net.Response;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.SwitchStandIn;

/** Login to the stand-in switch: the switch checks the user and password. */
public class SecureSANManagerTest {

    private SwitchStandIn standIn;
    private String address;

    @Before
    public void startSwitch() throws Exception {
        standIn = new SwitchStandIn();
        // start(0) lets the system pick the port and returns it. The address is host and port
        // only, with no scheme.
        address = "127.0.0.1:" + standIn.start(0);
    }

    @After
    public void stopSwitch() {
        // The manager is a singleton, so its session must be cleared here or the next test would
        // start logged in.
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
    }

    @Test
    public void aRightPasswordGetsASessionThatTheSwitchHolds() throws Exception {
        String token = SecureSANManager.authenticate(address, "admin", "password");
        assertNotNull(token);
        SecureSANManager ssm = SecureSANManager.getInstance();
        assertTrue(ssm.isAuthenticated());
        Map info = ssm.getSessionInfo();
        assertEquals(Boolean.TRUE, info.get("valid"));
        assertEquals("admin", info.get("user"));
        assertEquals("admin", ssm.getAuthenRole());
        assertTrue(ssm.isSessionValid());
    }

    @Test
    public void theSessionTellsTheUsersAdminDomainsFromThoseTheSwitchDefines() throws Exception {
        // Logs in to the admin domain AD0 with id 0. The three-argument form passes no domain.
        SecureSANManager.authenticate(address, "zoner", "password", "AD0", 0);
        Map info = SecureSANManager.getInstance().getSessionInfo();
        assertEquals("AD0", info.get("adName"));
        // The user's effective list holds only AD0 and AD1, while definedADList keeps every domain
        // the switch defines. SessionHandler reports the same lists under adList and
        // effectiveADList.
        assertEquals("[AD0, AD1]", java.util.Arrays.toString((String[]) info.get("userEffectiveADList")));
        assertEquals("AD0,AD1,AD255", info.get("definedADList"));
        Map params = new SessionHandler().getSessionParams();
        assertEquals("AD0,AD1", params.get("adList"));
        assertEquals("AD0,AD1,AD255", params.get("effectiveADList"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsCodeAndMessage() throws Exception {
        SecureSANManager ssm = SecureSANManager.getInstance();
        try {
            SecureSANManager.authenticate(address, "admin", "wrong");
            fail("a wrong password was taken");
        } catch (SecureSANException e) {
            // The message is ERR_MSGS indexed by the code that getErrorCode returns, here 6.
            assertEquals(SecureSANConstants.ERR_MSGS[6], e.getMessage());
        }
        assertEquals(6, ssm.getErrorCode());
        assertFalse(ssm.isAuthenticated());
        assertNull(ssm.getAuthenToken());
    }

    @Test
    public void aSecureRequestCarriesTheSessionsAuthorizationAndAD() throws Exception {
        String token = SecureSANManager.authenticate(address, "admin", "password");
        int adId = SecureSANManager.getInstance().getADId();
        assertTrue(adId >= 0);
        OnePageServer page = new OnePageServer("ok");
        try {
            // The request goes to the OnePageServer, so the test can read the headers it carried.
            Response response = new SecureRequest("PortSetting.html", null, "state=1").send(page.getURL());
            assertEquals(200, response.getStatus());
            // The login token travels under the Custom_Basic scheme, and AdId carries the domain
            // id as decimal text.
            assertEquals("Custom_Basic " + token, page.headers.getFirst("Authorization"));
            assertEquals(String.valueOf(adId), page.headers.getFirst("AdId"));
        } finally {
            page.stop();
        }
    }

    @Test
    public void aRequestWithoutTheSessionIsRefusedBySecureRequest() throws Exception {
        // Only the peer is bound, with no login. The request therefore carries no session and gets
        // 401, with the SecureSANException kept in the response rather than thrown.
        SecureSANManager.bindPeerName(address);
        Response response = new SecureRequest("PortSetting.html", null, "state=1")
                .send(SecureSANManager.getInstance().getPeer());
        assertEquals(401, response.getStatus());
        assertTrue(response.getException() instanceof SecureSANException);
    }
}
