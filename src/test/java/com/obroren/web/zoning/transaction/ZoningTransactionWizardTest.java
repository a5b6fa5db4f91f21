package com.obroren.web.zoning.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.WizardDriver;
import com.obroren.web.zoning.ZoningSession;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Test;

import standin.SwitchState;

/**
 * The Zoning Transaction wizard that reconciles the local zone database with the switch's after
 * a transaction was lost: it takes the zoning lock again and, the switch's database having
 * changed, takes the one the user chooses.
 */
public class ZoningTransactionWizardTest {

    private ZoningSession session;
    private ZoningTransactionWizard wizard;

    @After
    public void close() throws Exception {
        if (wizard.getZoneTxn() != null) {
            wizard.getZoneTxn().abortTransaction();
        }
        wizard.dispose();
        session.close();
    }

    private ZoningTransactionWizard wizard(Fabric fabric) {
        return new ZoningTransactionWizard(session.frame, "Zoning Transaction", false, fabric, true) {
            protected void showValidationError(ValidationError ve) {
                WizardDriver.refused(ve.getErrMsg());
            }
        };
    }

    private void commitOnSwitchByAnotherUser() {
        SwitchState state = session.standIn.getState();
        synchronized (state) {
            session.zoning().set("zone.z_other", "host1;array1");
            session.zoning().set("lastChange", String.valueOf(state.changed(SwitchState.ZONE)));
        }
    }

    /**
     * The fabric of a switch that takes the zoning lock.
     */
    private Fabric lockingFabric() throws Exception {
        Fabric fabric = Fabric.createInstance(session.fabric.getUrl(), true);
        fabric.setParameters(session.admin.getParameters());
        fabric.load();
        return fabric;
    }

    @Test
    public void theSwitchsDatabaseIsTakenAfterTheLockIsRetaken() throws Exception {
        session = new ZoningSession().load();
        // loaded before another user's commit
        Fabric fabric = lockingFabric();
        commitOnSwitchByAnotherUser();
        wizard = wizard(fabric);
        WizardDriver driver = new WizardDriver(wizard);
        assertTrue(driver.next().next().step() instanceof ZoneCompareStep);
        assertEquals(ZoneTransaction.TransactionState.STARTED, wizard.getZoneTxn().getCurrentState());
        Container choose = (Container) driver.next().step();
        radioButton(choose, 1).doClick();
        driver.next().finish();
        assertEquals(ZoningTransactionWizard.Outcome.USE_SWITCH, wizard.getOutcome());
        assertTrue(wizard.getReconciledZoneInfo().contains("z_other host1;array1"));
        assertEquals("cfg_prod", wizard.getReconciledZoneCfg());
    }

    @Test
    public void aTransactionAbortedByAnotherUserIsReconciledAgain() throws Exception {
        session = new ZoningSession().load();
        // saved by Zone Admin, so that the switch holds the database in the program's order
        session.commitBehindLicenceCheck(0);
        wizard = wizard(lockingFabric());
        WizardDriver driver = new WizardDriver(wizard);
        assertTrue(driver.next().next().step() instanceof ZoneReconciliationFinishStep);
        // another user aborts the transaction and commits a change of their own
        SecureSANManager.getInstance().cleanup();
        SecureSANManager.authenticate(session.fabric.getUrl().getAuthority(), "zoner", "password");
        ZoneTransaction others = new ZoneTransaction(session.fabric,
                new ZoneLockingTxnHandler(session.fabric.getUrl(), session.applet), new LockingZoneTxnLogic());
        try {
            others.startTransaction();
            fail("started beside the wizard's transaction");
        } catch (PendingZoneTransactionException pending) {
            DialogAnswer.expect("Outstanding Transaction", "Abort");
            assertTrue(TransactionAbortHandler.getInstance().handle(session.frame, pending));
        }
        commitOnSwitchByAnotherUser();
        DialogAnswer notice = DialogAnswer.expect("Message", "OK");
        wizard.getZoneTxn().monitorTransaction();
        assertTrue(notice.message(), notice.message().contains("aborted by another user"));
        assertTrue(driver.next().step() instanceof ZoneCompareStep);
    }

    @Test
    public void zoneAdminsNonLockingSwitchGivesNoLock() throws Exception {
        session = new ZoningSession().load();
        wizard = wizard(session.fabric);
        WizardDriver driver = new WizardDriver(wizard);
        try {
            driver.next().next();
            fail("took a lock that the switch does not give");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Could not acquire the transaction lock."));
        }
    }

    private static JRadioButton radioButton(Container c, int index) {
        java.util.List<JRadioButton> found = new java.util.ArrayList<JRadioButton>();
        collect(c, found);
        return found.get(index);
    }

    private static void collect(Container c, java.util.List<JRadioButton> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof JRadioButton) {
                found.add((JRadioButton) child);
            } else if (child instanceof Container) {
                collect((Container) child, found);
            }
        }
    }
}
