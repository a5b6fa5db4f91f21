package com.obroren.web.zoning.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.ZoningSession;

import org.junit.After;
import org.junit.Test;

/**
 * A zoning transaction of another user blocks the switch: the user is told whose it is and aborts
 * it, after which a transaction of one's own starts.
 */
public class TransactionAbortHandlerTest {

    private ZoningSession session;

    @After
    public void close() {
        session.close();
    }

    /**
     * A transaction of a switch that takes the zoning lock, as ZoneTransactionFactory makes it.
     */
    private ZoneTransaction lockingTransaction() {
        return new ZoneTransaction(session.fabric, new ZoneLockingTxnHandler(session.fabric.getUrl(), session.applet),
                new LockingZoneTxnLogic());
    }

    @Test
    public void anotherUsersTransactionIsAborted() throws Exception {
        session = new ZoningSession("zoner").load();
        ZoneTransaction others = lockingTransaction();
        others.startTransaction();
        others.setMonitor(false);
        SecureSANManager.getInstance().cleanup();
        SecureSANManager.authenticate(session.fabric.getUrl().getAuthority(), "admin", "password");

        ZoneTransaction mine = lockingTransaction();
        try {
            mine.startTransaction();
            fail("started beside another user's transaction");
        } catch (PendingZoneTransactionException pending) {
            assertEquals(others.getTxnId(), pending.getPendingTxnId());
            DialogAnswer answer = DialogAnswer.expect("Outstanding Transaction", "Abort");
            assertTrue(TransactionAbortHandler.getInstance().handle(session.frame, pending));
            assertTrue(answer.message(), answer.message().contains("transaction with an ID of  " + others.getTxnId() + " by zoner."));
        }
        mine.startTransaction();
        mine.setMonitor(false);
        assertEquals(ZoneTransaction.TransactionState.STARTED, mine.getCurrentState());
        assertEquals("admin", mine.getOwner());
    }
}
