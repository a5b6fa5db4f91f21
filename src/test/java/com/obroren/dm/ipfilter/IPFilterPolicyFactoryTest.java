/*
 * Checks IP filter policies and their rules on the switch behind one StandInLogin session, which
 * all tests in the class share: it is opened before the first test and closed after the last. Each
 * lookup rereads from the factories with a true argument, so the assertions see what the switch
 * holds after each controller call. Because the session lasts for the whole class, whatever one
 * test changes stays for the next: the cloned web_v4, lab_a and lab_b, default_ipv4 left Defined,
 * and the local distribution set to Reject.
 */
package com.obroren.dm.ipfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.DaoException;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.web.secsan.StandInLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The switch's IP filter policies and their rules: read, cloned, changed, activated and deleted
 * through the factories and the controller, which keep the first session's switch; the class
 * shares one stand-in.
 */
public class IPFilterPolicyFactoryTest {

    /**
     * Static so that the one session opened in login() serves every test, and logout() ends it
     * after the last one.
     */
    private static StandInLogin login;

    @BeforeClass
    public static void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @AfterClass
    public static void logout() {
        login.logout();
    }

    /**
     * Searches a freshly read policy list for an exact name match and returns null when nothing
     * matches; the deletion check further down relies on that null.
     */
    private static IPFilterPolicy policy(String name) {
        for (Iterator it = IPFilterPolicyFactory.getInstance().getAllIPFilterPolicies(true).getPolicies().iterator(); it.hasNext();) {
            IPFilterPolicy p = (IPFilterPolicy) it.next();
            if (p.getIpFilterPolicyName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** The rules of a policy by number, each as "source protocol port permission". */
    private static TreeMap<Integer, String> rules(String policy) {
        // A TreeMap keyed by rule number keeps its values in ascending number order, so values()
        // can be compared to an ordered list.
        TreeMap<Integer, String> found = new TreeMap<Integer, String>();
        for (Iterator it = IPFilterRuleFactory.getInstance().getAllIPFilterRulesforAPolicy(true, policy).getRules().iterator(); it.hasNext();) {
            IPFilterRule r = (IPFilterRule) it.next();
            // A number seen twice would keep only the text of the last rule read under it.
            found.put(r.getRuleNumber(), r.getSourceIPAddress() + " " + r.getIpFilterRuleProtocol() + " "
                    + r.getDestinationPort() + " " + r.getIpFilterRulePermission());
        }
        return found;
    }

    /**
     * Builds an unsaved rule from its parts; the delete calls below fill in only the number, with
     * empty strings and a null permission.
     */
    private static IPFilterRule rule(int number, String source, String protocol, String port, IPFilterRule.IPFilterRule_PERMISSION permission) {
        IPFilterRule r = new IPFilterRule();
        r.setRuleNumber(number);
        r.setSourceIP(new IPFilterSourceIP(source));
        r.setIpFilterRuleProtocol(protocol);
        r.setDestinationPort(port);
        r.setIpFilterRulePermission(permission);
        return r;
    }

    @Test
    public void aPolicyIsClonedChangedActivatedAndDeleted() throws Exception {
        // The active, read-only default_ipv4 policy, with SSH permitted as rule 1, is the starting
        // point that the clone copies.
        IPFilterPolicy defaults = policy("default_ipv4");
        assertEquals(IPFilterPolicy.POLICY_STATUS.Active, defaults.getIpFilterPolicyStatus());
        assertTrue(defaults.isReadOnly());
        assertEquals("any tcp SSH/22 Permit", rules("default_ipv4").get(1));

        IPFilterController controller = IPFilterController.getIPFilterController();
        controller.clonePolicy("default_ipv4", "web_v4");
        IPFilterPolicy web = policy("web_v4");
        // A clone starts as Defined, not Active, even though its source is active.
        assertEquals(IPFilterPolicy.POLICY_STATUS.Defined, web.getIpFilterPolicyStatus());
        // Rules 3 and 4 are added and rule 2 is removed before activation, so the clone's rules 1
        // and 2 become rules 1, 3 and 4, which is the order checked below.
        controller.createAssociatedPolicies(web, new Vector(Arrays.asList(
                rule(3, "10.0.0.0/8", "tcp", "WWW/80", IPFilterRule.IPFilterRule_PERMISSION.Deny),
                rule(4, "any", "udp", "1024-2048", IPFilterRule.IPFilterRule_PERMISSION.Permit))));
        controller.deleteAssociatedPolicies(web, new Vector(Arrays.asList(rule(2, "", "", "", null))));
        controller.activatePolicy(web);

        assertEquals(Arrays.asList("any tcp SSH/22 Permit", "10.0.0.0/8 tcp WWW/80 Deny", "any udp 1024-2048 Permit"),
                new ArrayList<String>(rules("web_v4").values()));
        // The test expects one active policy per IP type: web_v4 takes over from default_ipv4, and
        // default_ipv6 stays Active.
        assertEquals(IPFilterPolicy.POLICY_STATUS.Active, policy("web_v4").getIpFilterPolicyStatus());
        assertEquals(IPFilterPolicy.POLICY_STATUS.Defined, policy("default_ipv4").getIpFilterPolicyStatus());
        assertEquals(IPFilterPolicy.POLICY_STATUS.Active, policy("default_ipv6").getIpFilterPolicyStatus());

        IPFilterPolicy v6 = new IPFilterPolicy();
        v6.setIpFilterPolicyName("lab_v6");
        // The type is given as the text IPv6 and is read back as IP_TYPE.IPV6.
        v6.setIpFilterPolicyType("IPv6");
        controller.createPolicy(v6);
        assertEquals(IPFilterPolicy.IP_TYPE.IPV6, policy("lab_v6").getIpFilterPolicyType());
        // deletePolicies takes a list, so the single policy is wrapped in one; after the delete,
        // policy() must return null.
        controller.deletePolicies(new ArrayList(Arrays.asList(v6)));
        assertNull(policy("lab_v6"));

        IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl();
        // The local distribution starts at Accept; the action and the new permission are set on it
        // before localAccept, and a fresh read must show Reject.
        IPFilterConfig local = dao.getLocalDistribution();
        assertEquals(IPFilterConfig.PERM.Accept, local.getPermission());
        local.setAction("fddcfglocal");
        local.setPermission(IPFilterConfig.PERM.Reject);
        dao.localAccept(local);
        assertEquals(IPFilterConfig.PERM.Reject, dao.getLocalDistribution().getPermission());
    }

    @Test
    public void aDenyRuleAddedToTwoPoliciesDeniesInBoth() throws Exception {
        IPFilterController controller = IPFilterController.getIPFilterController();
        controller.clonePolicy("default_ipv4", "lab_a");
        controller.clonePolicy("default_ipv4", "lab_b");
        // The same Vector, holding the same rule object, is passed for both policies; rule 5 must
        // still appear in lab_b after lab_a has taken it.
        Vector deny = new Vector(Arrays.asList(rule(5, "10.1.0.0/16", "tcp", "23", IPFilterRule.IPFilterRule_PERMISSION.Deny)));
        controller.createAssociatedPolicies(policy("lab_a"), deny);
        controller.createAssociatedPolicies(policy("lab_b"), deny);
        assertEquals("10.1.0.0/16 tcp 23 Deny", rules("lab_b").get(5));
    }

    @Test
    public void theRulesOfAReadOnlyPolicyStay() throws Exception {
        IPFilterController controller = IPFilterController.getIPFilterController();
        try {
            // default_ipv6 is read-only, so deleting its rule 1 must throw a DaoException whose
            // message contains read-only.
            controller.deleteAssociatedPolicies(policy("default_ipv6"), new Vector(Arrays.asList(rule(1, "", "", "", null))));
            fail("a read-only policy's rule was deleted");
        } catch (DaoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("read-only"));
        }
        // the failed transaction is left open until it is released
        controller.releaseTransaction();
        // After the release the controller holds no transaction id, so later controller calls do
        // not find the failed one.
        assertNull(controller.getTransactionId());
        // Rule 1 is read again to show that the refused delete changed nothing.
        assertEquals("any tcp SSH/22 Permit", rules("default_ipv6").get(1));
    }
}
