/*
 * Tests ADConfig, which is created from the session context and a UrlTransport and loaded before
 * each test by an admin logged in at AD255. Changes go into an AD transaction: add, remove,
 * activate or clear calls fill it, save stores the defined configuration, and apply makes it
 * effective. loadConfig then re-reads the switch. A transaction can start only after the default
 * zone has been set to No Access through the Zone Admin form.
 */
package com.obroren.dm.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.DaoException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.StandInLogin;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Admin Domain configuration, read and changed in AD transactions by an AD255 admin. */
public class ADConfigTest {

    private StandInLogin login;
    private ADConfig config;

    @Before
    public void login() throws Exception {
        // The third argument logs the admin in under AD255.
        login = new StandInLogin("admin", null, 255);
        config = ADConfig.createInstance(SessionInfo.getSessionContext(),
                new UrlTransport(new UrlDataSource(SessionInfo.getSessionUrl())));
        config.loadConfig();
    }

    @After
    public void logout() {
        login.logout();
    }

    /** The default zone set to No Access, as Zone Admin posts it. */
    private void noAccessDefaultZone() {
        // Posts defZoneNoAccess=true to gzoneinfo.htm over the login's base; until this is done,
        // addAdminDomain throws the DaoException seen in the second test.
        new SecureRequest("gzoneinfo.htm", new Hashtable(), "defZoneNoAccess=true").send(login.base);
    }

    @Test
    public void anAdIsSavedThenApplied() throws Exception {
        // Before any change, AD1 has two members and the defined and effective configurations
        // match.
        assertEquals(2, config.getAdminDomain("AD1", 1).getMembers().size());
        assertTrue(config.isEffectiveSameAsDefined());
        noAccessDefaultZone();

        AD lab = new AD("Lab", 5, true);
        lab.addMember(new SwitchMember(1));
        lab.addMember(new PortMember(1, 4));
        config.addAdminDomain(lab);
        assertNotNull(config.getTransactionConfig().getAdminDomain("Lab", 5));
        // save stores only the defined configuration, so Lab is still missing from the effective
        // one until apply.
        config.save();
        assertFalse(config.isEffectiveSameAsDefined());
        assertNull(config.getEffectiveConfig().getAdminDomain("Lab", 5));

        config.apply();
        assertTrue(config.isEffectiveSameAsDefined());
        // loadConfig re-reads the switch, so the checks below see what was stored and not the
        // objects held in memory.
        config.loadConfig();
        assertEquals(2, config.getAdminDomain("Lab", 5).getMembers().size());
        assertNotNull(config.getEffectiveConfig().getAdminDomain("Lab", 5));

        // Deactivating Lab and removing AD1 share one transaction and take effect together on the
        // next apply.
        config.activateAD(config.getAdminDomain("Lab", 5), false);
        config.removeAdminDomain(config.getAdminDomain("AD1", 1));
        config.apply();
        config.loadConfig();
        assertFalse(config.getAdminDomain("Lab", 5).isActive());
        assertNull(config.getAdminDomain("AD1", 1));
    }

    @Test
    public void noTransactionStartsWhileTheDefaultZoneIsAllAccess() throws Exception {
        try {
            config.addAdminDomain(new AD("Lab", 5, true));
            fail("an AD transaction started under all access");
        } catch (DaoException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Please set default zone mode to No Access"));
        }
        assertFalse(config.isTransactionPending());
        // parse finds a DefZoneStatus=NoAccess line among other lines; a DefZoneStatus line with
        // no '=' followed by the lower-case value allaccess gives DEFZONE_UNKNOWN.
        assertEquals(ADConfig.DEFZONE_NO_ACCESS, ADConfig.parse("Other=1\nDefZoneStatus=NoAccess\n"));
        assertEquals(ADConfig.DEFZONE_UNKNOWN, ADConfig.parse("DefZoneStatus\nDefZoneStatus=allaccess"));
    }

    @Test
    public void ad0StaysAndClearLeavesItAlone() throws Exception {
        try {
            // Removing AD0 throws IllegalArgumentException before any transaction opens.
            config.removeAdminDomain(config.getAD0());
            fail("AD0 was removed");
        } catch (IllegalArgumentException e) {
            assertFalse(config.isTransactionPending());
        }
        noAccessDefaultZone();
        config.clear();
        config.apply();
        config.loadConfig();
        // After clear and apply, only AD0 is left, and it has no members.
        assertEquals(1, config.getAdminDomains().size());
        assertTrue(config.getAD0().getMembers().isEmpty());
    }

    @Test
    public void aliasesOfOneNameAndSizeAreOrderedByTheirMembers() {
        // Both aliases are named lab and have one member each, so the order comes from the
        // members: port 1/4 before port 1/5.
        ADAlias a = new ADAlias("lab", Arrays.asList(new PortMember(1, 4)), null);
        ADAlias b = new ADAlias("lab", Arrays.asList(new PortMember(1, 5)), null);
        assertTrue(a.compareTo(b) < 0);
        assertTrue(b.compareTo(a) > 0);
    }
}
