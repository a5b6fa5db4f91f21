/*
 * The first test reads the iSCSI setup through VTFactory, CHAPFactory, DiscoveryDomainFactory,
 * ISCSIInitiatorFactory and SessionFactory, and checks the sessions and statistics of an
 * ISCSIPortImpl. It then creates a CHAP record, a virtual target and a discovery domain through
 * their DAOs. Those creates leave an ISCSIConfig transaction pending, and apply ends it. The
 * second test expects ending a transaction with none open to throw. The first test ends with
 * apply, so neither test leaves a transaction open for the other, whichever runs first.
 */
package com.obroren.dm.ip.iscsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.DaoException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.dm.ip.iscsi.dao.ISCSIInitiatorDaoImpl;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.secsan.StandInLogin;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The iSCSI gateway's configuration: virtual targets with their LUNs and CHAP records, discovery
 * domains and sets, initiators, sessions and port statistics, read through the factories and
 * changed in one iSCSI transaction. The factories keep the first session's switch, so the class
 * shares one stand-in.
 */
public class ISCSIConfigurationTest {

    private static final String ARRAY1 = "iqn.2002-12.com.obroren:array1.0";
    private static final String ARRAY2 = "iqn.2002-12.com.obroren:array2.0";
    private static final String HOST1 = "iqn.1991-05.com.example:host1";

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
    public void theConfigurationIsReadAndChangedInOneTransaction() throws Exception {
        VTFactory vts = VTFactory.getInstance();
        // The system prefix is the start that ARRAY1 and ARRAY2 share.
        assertEquals("iqn.2002-12.com.obroren:", vts.getSystemPrefix(true));
        VirtualTarget array1 = vts.getVirtualTarget(ARRAY1, true);
        assertEquals("Online", array1.getState());
        // setAssociatedLunsProperties fills in the target's LUNs; getAssociatedLuns then returns
        // them keyed by strings such as "0".
        vts.setAssociatedLunsProperties(array1);
        Lun range = (Lun) array1.getAssociatedLuns(false).get("0");
        assertEquals(3, range.getVtRangeEnd());
        assertEquals("host1", ((CHAPRecord) vts.createAssociatedCHAPsForVT(array1).iterator().next()).getUserName());
        // The CHAP record is found by the lower-case user name host1.
        assertEquals("host1secret12", CHAPFactory.getInstance().getCHAPRecord("host1", true).getSecret());
        DDSetImpl prod = DiscoveryDomainFactory.getInstance().getAllDDSets(true).getEffectiveDDSet();
        assertEquals("ddset_prod", prod.getName());
        DD host1 = DiscoveryDomainFactory.getInstance().getAllDDs(true).getDD("dd_host1");
        assertTrue(DiscoveryDomainFactory.getInstance().getAllMembersForDD(host1, true).contains(HOST1));
        ISCSIInitiatorImpl initiator = (ISCSIInitiatorImpl) ISCSIInitiatorFactory.getInstance().getISCSIInitiator(HOST1, true);
        assertEquals(Arrays.asList(ARRAY1), new ArrayList(initiator.getAssocVirtualTargetsNames()));
        assertEquals(HOST1, new ISCSIInitiatorDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter()).getISCSIInitiator(HOST1).getName());
        Session session = (Session) SessionFactory.getInstance().getSessionContainer(true).getAllSessions().iterator().next();
        assertEquals(ARRAY1, session.getTargetName());
        // Looking up with false by the session's initiator and target IDs returns the same Session
        // object that the earlier read with true produced.
        assertSame(session, SessionFactory.getInstance().getSessionContainer(false).getSession(session.getInitiatorSessionID(), session.getTargetSessionID()));
        ISCSITCPConnection connection = (ISCSITCPConnection) session.getIscsiTCPConnections(true).iterator().next();
        assertEquals(3260, connection.getTCPPort());

        // The port is built here rather than read from the switch, with Slot(1, 2) attached before
        // any read.
        ISCSIPortImpl port = new ISCSIPortImpl(1, 2, 2);
        port.setSlot(new Slot(1, 2));
        assertEquals(1, port.getSessions(true).size());
        assertEquals(65536, port.getISCSIProperties(true).getFirstBurstLength());
        assertTrue(((ISCSIPortStats) port.getISCSIPortStats(true).iterator().next()).getISCSIInPdu() > 0);
        // clearStatistics zeroes the in-PDU count but leaves the iSCSI properties alone, so
        // FirstBurstLength is still 65536.
        port.clearStatistics();
        assertEquals(0, ((ISCSIPortStats) port.getISCSIPortStats(true).iterator().next()).getISCSIInPdu());
        assertEquals(65536, port.getISCSIProperties(true).getFirstBurstLength());
        // a poll in which only an IP error counter moved still counts as a change
        GigEStatistics polled = new GigEStatistics(port);
        polled.setIPErrorCrc(1);
        // The two objects differ only in the IP CRC error count that was set to 1, and they must
        // not compare equal.
        assertFalse(new GigEStatistics(port).equals(polled));

        // a CHAP record, a target with one LUN and a discovery domain in the set, then applied
        UrlDataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
        // Created as Host2; the reads below find it as host2.
        CHAPRecordImpl chap = new CHAPRecordImpl("Host2");
        chap.setSecret("host2secret34", false);
        new CHAPDaoImpl(SessionInfo.getSessionContext(), ds).createDomainObject(chap);
        VirtualTargetImpl array2 = new VirtualTargetImpl(ARRAY2);
        LunImpl lun = new LunImpl();
        // One LUN of type 0 maps virtual LUN 0 to FC LUN 5 behind the WWN of array2's FC port.
        lun.setType(0);
        lun.setFcPortWWN("50:00:00:01:bb:00:00:01");
        lun.setVtRangeStart(0);
        lun.setVtRangeEnd(0);
        lun.setFcRangeStart(5);
        lun.setFcRangeEnd(5);
        array2.addLun(lun);
        new VTDaoImpl(SessionInfo.getSessionContext(), ds, new DefaultResponseFilter()).createDomainObject(array2);
        DDImpl host2 = new DDImpl("DD_Host2");
        host2.addMemberToDD(ARRAY2);
        // Joining prod makes ddset_prod hold two members once the change is applied.
        host2.setAssociatedDDSets(new ArrayList(Arrays.asList(prod)));
        new DDDaoImpl(SessionInfo.getSessionContext(), ds, new DefaultResponseFilter()).createDomainObject(host2);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
        // Before apply, the new CHAP record reads back with commit status Defined; afterwards
        // isCommitted is true.
        assertEquals("Defined", CHAPFactory.getInstance().getCHAPRecord("host2", true).getCommitStatus());
        ISCSIConfig.getInstance().apply();

        assertFalse(ISCSIConfig.getInstance().isTransactionPending());
        CHAPRecord host2Chap = CHAPFactory.getInstance().getCHAPRecord("host2", true);
        assertEquals("host2secret34", host2Chap.getSecret());
        assertTrue(host2Chap.isCommitted());
        VirtualTarget created = vts.getVirtualTarget(ARRAY2, true);
        // The target was created without any CHAP record, and it reads back with auth mode None.
        assertEquals("None", created.getAuthMode());
        vts.setAssociatedLunsProperties(created);
        assertEquals(5, ((Lun) created.getAssociatedLuns(false).get("0")).getFcRangeStart());
        // DD_Host2 reads back as dd_host2, with ARRAY2 as its only member.
        assertEquals(Arrays.asList(ARRAY2),
                new ArrayList(DiscoveryDomainFactory.getInstance().getAllMembersForDD(DiscoveryDomainFactory.getInstance().getAllDDs(true).getDD("dd_host2"), true)));
        assertEquals(2, DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(prod, true).size());
    }

    @Test
    public void nothingIsAppliedWithoutATransaction() throws Exception {
        try {
            // SAVE with no open transaction fails with the exact message asserted below, instead
            // of saving nothing.
            ISCSIConfig.getInstance().endTransaction(com.obroren.da.TransactionAction.SAVE);
            fail("a transaction was ended that was never started");
        } catch (DaoException e) {
            assertEquals("No changes to apply/save.", e.getMessage());
        }
    }
}
