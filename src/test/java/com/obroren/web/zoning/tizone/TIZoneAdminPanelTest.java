package com.obroren.web.zoning.tizone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.WizardDriver;
import com.obroren.web.zoning.ZoningSession;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.transaction.ZoneTransaction;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Block;

/**
 * The Traffic Isolation zones of Zone Admin: listed from the switch, added and edited on their
 * panel, applied behind the licence check and read back.
 */
public class TIZoneAdminPanelTest {

    private ZoningSession session;

    @Before
    public void load() throws Exception {
        session = new ZoningSession().load();
    }

    @After
    public void close() {
        session.close();
    }

    /**
     * The first row of the table.
     */
    private static String row(JTable table) {
        return DialogAnswer.text(table).split("\n")[0];
    }

    @Test
    public void tiZonesAreListedAddedEditedAndApplied() throws Exception {
        TIZoneAdminPanel panel = new TIZoneAdminPanel();
        ZoningSession.flushEventThread();
        JTable table = WizardDriver.find(panel, JTable.class, null);
        assertEquals(1, table.getRowCount());
        assertEquals("ti_path1 | Active | Allowed | (1,0); (1,8)", row(table));

        TIZone added = new TIZone("ti_path2");
        added.addMember(ZonePort.fromString("defaultAD;defaultFabric;defaultZoneDB", "1,1, "));
        added.setActive(true);
        assertFalse(panel.setModifiedTIZone(added));
        ZoningSession.flushEventThread();
        assertEquals(2, table.getRowCount());

        table.setRowSelectionInterval(0, 0);
        panel.actionPerformed(new ActionEvent(panel, 0, "deactivate"));
        ZoningSession.flushEventThread();
        assertEquals("ti_path1 | Inactive | Allowed | (1,0); (1,8)", row(table));

        assertEquals(ZoneTransaction.TransactionState.END, session.commitBehindLicenceCheck(11).getCurrentState());
        panel.refresh(true);
        ZoningSession.flushEventThread();
        Block applied = session.standIn.getState().getBlock("TIZONE ti_path1");
        assertEquals("0", applied.get("activate"));
        assertEquals("1,1", session.standIn.getState().getBlock("TIZONE ti_path2").get("port_list"));
        assertEquals(2, table.getRowCount());
        assertEquals("ti_path2 | Active | Allowed | (1,1)", row(table));
    }

    @Test
    public void aNameWithASpaceIsRefused() throws Exception {
        AddTIZoneDialog dialog = new AddTIZoneDialog(session.frame, new TIZoneAdminPanel(), "Add TI Zone");
        BTextField name = WizardDriver.find(dialog.getContentPane(), BTextField.class, null);
        name.setText("ti_a");
        name.setText("ti a");
        assertEquals("ti_a", name.getText());
        dialog.dispose();
    }

    @Test
    public void anActionOnASortedTableChangesTheSelectedZone() throws Exception {
        TIZoneAdminPanel panel = new TIZoneAdminPanel();
        ZoningSession.flushEventThread();
        TIZone added = new TIZone("ti_path2");
        added.addMember(ZonePort.fromString("defaultAD;defaultFabric;defaultZoneDB", "1,1, "));
        added.setActive(true);
        assertFalse(panel.setModifiedTIZone(added));
        ZoningSession.flushEventThread();
        JTable table = WizardDriver.find(panel, JTable.class, null);
        ((BTableSorter) table.getModel()).setSortingStatus(0, BTableSorter.DESCENDING);
        table.setRowSelectionInterval(0, 0);
        panel.actionPerformed(new ActionEvent(panel, 0, "deactivate"));
        ZoningSession.flushEventThread();
        assertEquals("ti_path2 | Inactive | Allowed | (1,1)\nti_path1 | Active | Allowed | (1,0); (1,8)\n",
                DialogAnswer.text(table));
    }
}
