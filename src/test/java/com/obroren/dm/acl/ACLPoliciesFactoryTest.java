/*
 * Reads the switch's ACL policies through ACLPoliciesFactory, changes them through ACLController,
 * and reads them back. The write calls follow a fixed order: acquireTransaction, then the update
 * or create call, then commitTransaction, then activatePolicies when a defined DCC policy must
 * become active. updateFWCPolicy and updateDistribution are called without a transaction. The last
 * test does not use the controller: it builds policy DTOs by hand and passes them to the factory's
 * static create methods to check how member values are parsed.
 */
package com.obroren.dm.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.acl.dao.ACLController;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.secsan.StandInLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The switch's ACL policies (fabric-wide, SCC, DCC): read, changed and activated through the
 * factory and the controller. The factory and the controller keep the first session's switch, so
 * the class shares one stand-in.
 */
public class ACLPoliciesFactoryTest {

    /**
     * SWITCH is the sole member of the SCC policy as first read; the first test replaces it with
     * OTHER.
     */
    private static final String SWITCH = "10:00:00:0a:0b:00:00:01";
    private static final String OTHER = "10:00:00:0a:0b:00:00:02";

    private static StandInLogin login;

    @BeforeClass
    public static void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @AfterClass
    public static void logout() {
        login.logout();
    }

    @Test
    public void policiesAreReadChangedAndActivated() throws Exception {
        ACLPoliciesContainer all = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        FWCPolicy fwc = all.getFWCPolicy();
        assertEquals(FWCPolicy.FWCP_TOLERANT, fwc.getSCCPolicyScope());
        assertEquals(FWCPolicy.FWCP_ABSENT, fwc.getDCCPolicyScope());
        // The cast to SCCPolicyImpl exposes setMembers and computeModifiedMembers, which are used
        // below.
        SCCPolicyImpl scc = (SCCPolicyImpl) all.getSCCPolicies().getSCCPolicy("SCC_POLICY", 1);
        assertEquals(Arrays.asList(SWITCH), scc.getMembers());
        DCCPolicy dcc = all.getAllDCCPolicies().getDCCPolicy("DCC_POLICY_array1_1");
        // Device lists print as bracketed WWNs, and a switch member prints as its WWN with its
        // areas in parentheses.
        assertEquals("[50:00:00:01:aa:00:00:01]", dcc.getDevices().toString());
        assertEquals(SWITCH + "(1)", dcc.getSwitches().get(0).toString());
        assertTrue(all.getSCCPolicies().getAcceptDistribution());

        ACLController controller = ACLController.getACLController();
        // Both scopes are set on the FWCPolicy object that was read, and updateFWCPolicy then
        // sends it outside any transaction.
        fwc.setSCCPolicyScope(FWCPolicy.FWCP_STRICT, true);
        fwc.setDCCPolicyScope(FWCPolicy.FWCP_TOLERANT, true);
        controller.updateFWCPolicy(fwc);

        // one switch of the SCC policy for another, in an ACL transaction
        Vector old = scc.getMembers();
        ACLSwitch other = new ACLSwitch();
        other.setWwn(OTHER);
        scc.setMembers(new Vector(Arrays.asList(other)), true);
        scc.computeModifiedMembers(old);
        controller.acquireTransaction();
        controller.updateSCCPolicy(scc);
        controller.commitTransaction();

        // a defined DCC policy for port 0 of the switch, then activated
        DCCPolicyImpl host = new DCCPolicyImpl();
        host.setPolicyName("DCC_POLICY_host1");
        Switch port = new Switch(SWITCH);
        // Area "0" makes this member read back as SWITCH(0).
        port.addArea("0");
        host.setSwitchMembers(new Vector(Arrays.asList(port)));
        controller.acquireTransaction();
        controller.createDCCPolicies(new ArrayList(Arrays.asList(host)));
        controller.commitTransaction();
        // Activation comes after the commit, so the policy that was just defined becomes the
        // active one read below.
        controller.activatePolicies();

        controller.updateDistribution(SWITCH, "SCC", "Yes");

        all = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertEquals(FWCPolicy.FWCP_STRICT, all.getFWCPolicy().getSCCPolicyScope());
        assertEquals(FWCPolicy.FWCP_TOLERANT, all.getFWCPolicy().getDCCPolicyScope());
        assertEquals(Arrays.asList(OTHER), all.getSCCPolicies().getSCCPolicy("SCC_POLICY", 1).getMembers());
        // The policy created as DCC_POLICY_host1 is looked up with _1 appended, the same form as
        // DCC_POLICY_array1_1.
        DCCPolicy active = all.getAllDCCPolicies().getDCCPolicy("DCC_POLICY_host1_1");
        assertEquals(SWITCH + "(0)", active.getSwitches().get(0).toString());
        // host was given switch members only, so the active policy has no devices.
        assertTrue(active.getDevices().isEmpty());
        assertFalse(all.getSCCPolicies().getAcceptDistribution());
        assertTrue(all.getAllDCCPolicies().getAcceptDistribution());
    }

    @Test
    public void aDccPolicyLosesOneDeviceAndGainsAnother() throws Exception {
        String host = "10:00:00:00:c9:aa:00:01", array2 = "50:00:00:01:bb:00:00:01", array1 = "50:00:00:01:aa:00:00:01";
        DCCPolicyImpl dcc = (DCCPolicyImpl) ACLPoliciesFactory.getInstance().getAllPolicies(true)
                .getAllDCCPolicies().getDCCPolicy("DCC_POLICY_hosts_1");
        // The devices are edited in a copy, so old keeps the list as read for
        // computeModifiedMembers.
        Vector old = dcc.getDevices();
        assertEquals("[" + host + ", " + array2 + "]", old.toString());
        Vector devices = new Vector(old);
        // Removing index 0 drops host and appending array1 gives [array2, array1], the list the
        // read-back below expects.
        devices.remove(0);
        devices.add(new ACLDevice(array1));
        dcc.setDeviceMembers(devices);
        // Comparing old with the new devices gives host as removed and array1 as added; the switch
        // list is passed in unchanged.
        dcc.computeModifiedMembers(old, dcc.getSwitches());
        assertEquals("[" + host + "]", dcc.getRemovedDevices().toString());
        assertEquals("[" + array1 + "]", dcc.getAddedDevices().toString());

        // saved by its changes, then whole as the defined policy, which then becomes the active one
        ACLController controller = ACLController.getACLController();
        controller.acquireTransaction();
        controller.updateDCCPolicies(new ArrayList(Arrays.asList(dcc)));
        controller.commitTransaction();
        ACLPoliciesContainer read = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        // An empty error list means that every policy read back without an error.
        assertTrue(read.getAllErrors().isEmpty());
        assertEquals("[" + array2 + ", " + array1 + "]",
                read.getAllDCCPolicies().getDCCPolicy("DCC_POLICY_hosts_1").getDevices().toString());
        dcc.setStatus(0);
        controller.acquireTransaction();
        controller.createDCCPolicies(new ArrayList(Arrays.asList(dcc)));
        controller.commitTransaction();
        controller.activatePolicies();
        // After activation, the active policy of the same name holds the same two devices in the
        // same order.
        assertEquals("[" + array2 + ", " + array1 + "]", ACLPoliciesFactory.getInstance().getAllPolicies(true)
                .getAllDCCPolicies().getDCCPolicy("DCC_POLICY_hosts_1").getDevices().toString());
    }

    /**
     * Builds an Obroren_ACLPolicy DTO named P with status 1. The members are given in pairs, the
     * value's name and then its text, so policy("FabWide", "scc:s") adds one ValueMap("FabWide",
     * "scc:s"). An odd count leaves the last name without a text.
     */
    private static DTO policy(String... members) {
        Map props = new HashMap();
        props.put("Name", new Property("Name", "P"));
        props.put("Status", new Property("Status", "1"));
        Property p = new Property("Members");
        for (int i = 0; i < members.length; i += 2) {
            p.addValue(new ValueMap(members[i], members[i + 1]));
        }
        props.put("Members", p);
        return new DtoImpl("Obroren_ACLPolicy", props);
    }

    @Test
    public void membersAreReadFromTheirValueForms() throws Exception {
        // ":S" is strict, any other value of a kind tolerant, a kind not listed absent
        FWCPolicy fwc = ACLPoliciesFactory.createFWCPolicy(policy("FabWide", "scc:s", "FabWide", "DCC:T"));
        assertEquals(FWCPolicy.FWCP_STRICT, fwc.getSCCPolicyScope());
        assertEquals(FWCPolicy.FWCP_TOLERANT, fwc.getDCCPolicyScope());
        assertEquals(FWCPolicy.FWCP_ABSENT, fwc.getPasswdPolicyScope());
        // A null DTO still yields an FWCPolicy, whose SCC scope is absent.
        assertEquals(FWCPolicy.FWCP_ABSENT, ACLPoliciesFactory.createFWCPolicy(null).getSCCPolicyScope());

        // entries of one switch make one switch member with all their areas
        DCCPolicy dcc = ACLPoliciesFactory.createDCCPolicy(policy("Device", "50:00:00:01:aa:00:00:01",
                "Switch(Port)", SWITCH + "(4,2)", "switch(ports)", SWITCH + "(3)", "Switch(Port)", "no switch"));
        // Switch(Port) and switch(ports) both count as switch entries; "(4,2)" and "(3)" merge and
        // print sorted as (2,3,4), and "no switch" adds no member.
        assertEquals(1, dcc.getSwitches().size());
        assertEquals(SWITCH + "(2,3,4)", dcc.getSwitches().get(0).toString());
        assertEquals(1, dcc.getDevices().size());
    }
}
