/*
 * Each test loads a fresh session, changes the fabric or the switch's zoning, commits through
 * commit(flag) and then reads both the switch's zoning map and the reloaded fabric. As the tests
 * use it, flag 0 saves edits, 1 enables the config set to enable, 2 disables zoning, 3 clears all,
 * and 4 and 5 set the default zone to noaccess and back to allaccess. The dialog tests build
 * ActiveCfgDialog and SummaryDialog and read their summaryView text.
 */
package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.da.DaoImpl;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.transaction.ZoneTransaction;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The commits of the Zoning Actions menu (enable, disable, clear all, default zone) behind the
 * licence check, a commit that another user's open transaction blocks, the copy of the effective configuration, and the two views of the database:
 * the effective configuration and the zoning summary.
 */
public class ZoningCommitTest {

    private ZoningSession session;

    @Before
    public void load() throws Exception {
        // Each test starts from a freshly loaded database, so the tests are independent of each
        // other's commits.
        session = new ZoningSession().load();
    }

    @After
    public void close() {
        session.close();
    }

    private void commit(int flag) throws Exception {
        // The commit must reach the END state; refreshZone(false) then reloads, so later checks
        // see what the switch holds and not the local edits.
        assertEquals(ZoneTransaction.TransactionState.END, session.commitBehindLicenceCheck(flag).getCurrentState());
        session.admin.refreshZone(false);
    }

    @Test
    public void aConfigIsEnabledAndZoningDisabled() throws Exception {
        Configuration cfg = session.fabric.createConfig("cfg_one");
        cfg.addMember(session.fabric.findZone("z_host1_array1"));
        session.fabric.setCfgToEnable(cfg);
        // cfg_one holds z_host1_array1 only, which the effective zone info then lists under it.
        commit(1);
        assertEquals("cfg_one", session.zoning().get("effective"));
        assertEquals("cfg_one", session.fabric.getCurrentEnabledCFG().toString());
        assertTrue(session.fabric.getActiveZoneInfo().contains("cfg_one|zone z_host1_array1:"));

        // With no config to enable, flag 2 disables zoning: effective becomes empty while both
        // defined configs stay.
        session.fabric.setCfgToEnable((Configuration) null);
        commit(2);
        assertEquals("", session.zoning().get("effective"));
        assertNull(session.fabric.getCurrentEnabledCFG());
        assertEquals("[cfg_one, cfg_prod]", java.util.Arrays.toString(session.fabric.getCfgArray()));
    }

    @Test
    public void clearAllEmptiesTheDatabaseAndDisablesZoning() throws Exception {
        // The database is emptied locally; flag 3 writes that out, removing every alias, zone and
        // config from the switch and leaving no effective config.
        session.admin.clearZoneInfo();
        commit(3);
        assertEquals(0, session.fabric.getZoneArray().length + session.fabric.getAliasArray().length
                + session.fabric.getCfgArray().length);
        assertNull(session.zoning().get("cfg.cfg_prod"));
        assertEquals("", session.zoning().get("effective"));
    }

    @Test
    public void theDefaultZoneIsSetToNoAccessAndBack() throws Exception {
        // Zoning is disabled first, so the default zone is set while no config is effective.
        session.fabric.setCfgToEnable((Configuration) null);
        commit(2);
        commit(4);
        assertEquals("noaccess", session.zoning().get("defZone"));
        assertTrue(session.fabric.getActiveZoneInfo().startsWith("DefZoneStatus=noaccess"));
        // With noaccess, the fabric reports this named config as the one enabled; back at
        // allaccess there is none.
        assertEquals("d__efault__Cfg", session.fabric.getCurrentEnabledCFG().toString());
        commit(5);
        assertEquals("allaccess", session.zoning().get("defZone"));
        assertNull(session.fabric.getCurrentEnabledCFG());
    }

    @Test
    public void aCommitBlockedByAnotherUsersTransactionOffersToAbortIt() throws Exception {
        // Host and port of the switch, reused for the second connection.
        String address = session.fabric.getUrl().getAuthority();
        // another user's zoning transaction stays open on the switch
        SecureSANManager.authenticate(address, "zoner", "password");
        new DaoImpl(null, new UrlTransport(new UrlDataSource("http://" + address)))
                .startTransaction(TransactionType.ZONE_TXN);
        SecureSANManager.authenticate(address, "admin", "password");
        session.fabric.createZone("z_new").addMember(session.fabric.findAlias("host1"));
        session.sendBehindLicenceCheck(0);
        // Zone Admin's commit thread polls the commit; its window shows what the thread reports.
        final List<String> reported = new ArrayList<String>();
        // The window collects the commit thread's messages instead of showing them, and gives the
        // session frame as the parent of its dialogs.
        ZoneAdminApplet_SS window = new ZoneAdminApplet_SS() {
            public void showCommitMessage(String message, boolean isSuccessful) {
                reported.add(message);
            }

            public Frame getTopMostFrame() {
                return session.frame;
            }
        };
        // Answering Yes on the failure box takes the offer to abort the other user's transaction.
        DialogAnswer answer = DialogAnswer.expect("Commit Failed", "Yes");
        new ZoneCommitThread(window, session.fabric, 0).pollCfgSendResponse();
        assertTrue(answer.message(), answer.message().contains("outstanding zoning\ntransaction with an ID of  1,"));
        assertTrue(reported.toString(), reported.get(0).contains("this transaction had been successfully terminated"));
        // The blocked commit wrote nothing; only the next commit, once the other transaction has
        // been aborted, saves z_new.
        assertNull(session.zoning().get("zone.z_new"));
        commit(0);
        assertEquals("host1", session.zoning().get("zone.z_new"));
    }

    @Test
    public void theEffectiveConfigIsCopiedToTheDefinedOnes() throws Exception {
        // Both are removed from the defined database on the switch and must come back from the
        // effective config.
        session.zoning().remove("cfg.cfg_prod");
        session.zoning().remove("zone.z_host1_array1");
        session.admin.copyActiveCfgToDefined();
        assertEquals("z_host1_array1;z_host1_array2", session.zoning().get("cfg.cfg_prod"));
        assertEquals("10:00:00:00:c9:aa:00:01;50:00:00:01:aa:00:00:01", session.zoning().get("zone.z_host1_array1"));
    }

    @Test
    public void theEffectiveConfigIsShownWithItsZones() throws Exception {
        // Read when Zone Admin shows its effective configuration label.
        session.fabric.getActiveZoneInfo();
        ActiveCfgDialog dialog = new ActiveCfgDialog(session.frame, "Effective Zone Configuration");
        String text = dialog.summaryView.getText();
        // Disposed before asserting, so a failed assertion leaves no open dialog.
        dialog.dispose();
        assertTrue(text, text.startsWith("The Effective Configuration is:  cfg_prod"));
        // Each zone is shown with its member count, followed by its first member.
        assertTrue(text, text.contains("z_host1_array1(2 Members)        10:00:00:00:c9:aa:00:01"));
        assertTrue(text, text.contains("z_host1_array2(2 Members)"));
    }

    @Test
    public void theSummaryListsTheDatabaseWithMemberCounts() throws Exception {
        SummaryDialog dialog = new SummaryDialog(session.frame, "Zoning Configuration summary");
        String text = dialog.summaryView.getText();
        dialog.dispose();
        assertTrue(text, text.contains("Currently effective configuration on the Fabric:  cfg_prod"));
        assertTrue(text, text.contains("Zone DB Max size for the fabric - 1048576 bytes"));
        assertTrue(text, text.contains("host1(1 Members)"));
        assertTrue(text, text.contains("z_host1_array1(2 Members)"));
        assertTrue(text, text.contains("Configurations:"));
    }
}
