package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.LockingZoneTxnLogic;
import com.obroren.web.zoning.transaction.ZoneLockingTxnHandler;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnProtocol;

import java.net.URLEncoder;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules that the zoning jobs rest on: the names the create and rename dialogs take, the check
 * before a save, and a commit that the switch refuses.
 */
public class ZoningRulesTest {

    private ZoningSession session;

    @Before
    public void load() throws Exception {
        session = new ZoningSession().load();
    }

    @After
    public void close() {
        session.close();
    }

    @Test
    public void aNameIsRefusedWithItsMessage() {
        ResourceBundle res = ProgramResource.getBundle();
        String[] names = { "d__efault__x", "", "a2345678901234567890123456789012345678901234567890123456789012345",
                "1zone", "zone-1", "_zone" };
        int[] codes = { -7, -2, -3, -4, -5, -6 };
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], codes[i], ZoningElement.validateName(names[i]));
            res.getString(ZoningElement.getNameErrorMessage(codes[i]));
        }
        assertEquals(0, ZoningElement.validateName("zone_1"));
    }

    @Test
    public void theTextBetweenTwoMarkersLosesItsLineBreaks() {
        assertEquals("a b", ParseHelper.getTextBetween("--BEGIN X\r\na b\r\n--END X", "--BEGIN X", "--END X"));
        assertEquals("a b", ParseHelper.getTextBetween("--BEGIN X\na b\n\n--END X", "--BEGIN X", "--END X"));
    }

    @Test
    public void anEmptyZoneStopsTheSave() throws Exception {
        assertEquals("OK", session.admin.validateZoneSettings());
        session.fabric.createZone("z_empty");
        assertEquals("Empty Zone found: z_empty", session.admin.validateZoneSettings());
    }

    @Test
    public void theSwitchRefusesAConfigThatItsDatabaseLacks() throws Exception {
        session.fabric.setCfgToEnable(new Configuration("cfg_missing"));
        try {
            session.commitBehindLicenceCheck(1);
            fail("enabled a configuration that is not defined");
        } catch (ZoneTransactionException e) {
            assertEquals("The configuration cfg_missing is not defined", e.getTxnError().getErrorDesc());
        }
        assertEquals("cfg_prod", session.zoning().get("effective"));
        assertNull(session.zoning().get("cfg.cfg_missing"));
    }

    @Test
    public void aLockedCommitThatTheSwitchReportsFailedCanBeTriedAgain() throws Exception {
        LockingZoneTxnLogic logic = new LockingZoneTxnLogic();
        ZoneTransaction txn = new ZoneTransaction(session.fabric,
                new ZoneLockingTxnHandler(session.fabric.getUrl(), session.applet), logic);
        txn.startTransaction();
        txn.setMonitor(false);
        txn.commitTransaction("zonecfginfo=" + URLEncoder.encode(session.fabric.getZoneInfoStringForSave(), "UTF-8")
                + "&saveonly=true");
        assertEquals(ZoneTransaction.TransactionState.COMMITTING, txn.getCurrentState());
        // the switch's monitor answer when the commit failed on the switch
        String failed = "--BEGIN ZONE TXN\ntxnId=" + txn.getTxnId()
                + "\nerrorCode=-1\nerrorMessage=Commit failed\nstatus=done\nactionInt=6\n--END ZONE TXN\n";
        try {
            logic.parseAndTransition(failed, ZoneTxnProtocol.TxnProtocolAction.MONITOR_TXN, txn);
            fail("a failed commit was taken");
        } catch (ZoneTransactionException e) {
            assertEquals("Commit failed", e.getTxnError().getErrorDesc());
        }
        assertEquals(ZoneTransaction.TransactionState.STARTED, txn.getCurrentState());
    }
}
