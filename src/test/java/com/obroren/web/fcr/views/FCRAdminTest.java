package com.obroren.web.fcr.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.Dialogs;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.iscsi.views.common.BNameValuePanel;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.WizardDriver;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Block;
import standin.CalStore;

/**
 * FCR Admin started from its main against the stand-in switch, logged in to the physical fabric
 * (AD255) as admin: the general tab with the backbone fabric ID and the FCR state, the EX-Ports
 * with their actions and the router port cost, each job as its user works it; what it writes
 * reaches the switch and comes back with the next poll.
 */
public class FCRAdminTest {

    /**
     * Refresher name passed to run.poll after port changes, used like the FCRGuiRefreshController
     * keys.
     */
    private static final String SWITCH_HTML = "com.obroren.web.port.refresh.GeneralRefresher";

    private static FCRAdminRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = new FCRAdminRun();
    }

    @AfterClass
    public static void close() throws Exception {
        run.close();
    }

    /** The FCR state set on the switch and read back by the general tab's next poll. */
    private static void fcr(boolean enabled) throws Exception {
        // Sets the state through the controller rather than the buttons, so a test can begin from
        // a known FCR state.
        FCRController.setFCREnable(enabled);
        run.poll(FCRGuiRefreshController.LSAN_FABRICS_REFRESHER);
    }

    /** The value shown beside the name in the general tab's FCR properties. */
    private static String general(String name) {
        // Uses the first name-value panel in the frame: its first child holds the name labels and
        // its second the value labels, paired by index.
        BNameValuePanel panel = FCRAdminRun.all(run.frame, BNameValuePanel.class).get(0);
        List<JLabel> names = FCRAdminRun.all((Container) panel.getComponent(0), JLabel.class);
        List<JLabel> values = FCRAdminRun.all((Container) panel.getComponent(1), JLabel.class);
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).getText().equals(name)) {
                return values.get(i).getText();
            }
        }
        // Null when the name is absent; for example "Note:" is shown only while FCR is disabled.
        return null;
    }

    /** The label above the tabs. */
    private static String fcrStatus() {
        // Returns the first label placed directly in the main panel; it reads "FCR is Disabled
        // " (with trailing spaces) when FCR is off, and "" when it is on.
        for (java.awt.Component c : run.applet.getFCRMainpanel().getComponents()) {
            if (c instanceof JLabel) {
                return ((JLabel) c).getText();
            }
        }
        return null;
    }

    private static String cell(JTable table, int row, String column) {
        // Finds the column by its header through the column model, so the lookup does not depend
        // on column position; a null cell comes back as "null".
        return String.valueOf(table.getValueAt(row, table.getColumnModel().getColumnIndex(column)));
    }

    /** The EX-Ports tab with the row of the port of slot 2 selected. */
    private static ExPortTable exPort(int port) throws Exception {
        run.tab("EX-Ports");
        ExPortTable t = run.table(ExPortTable.class);
        int row = row(t, port);
        // Selects on the event thread, then flushes so that the table's selection listeners have
        // updated the action buttons before the caller clicks.
        SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(row, row));
        FCRAdminRun.flush();
        return t;
    }

    private static int row(JTable table, int port) {
        for (int row = 0; row < table.getRowCount(); row++) {
            // Matches on the Port# column; rows move when ports are added or removed, so tests
            // look up the row again after every poll.
            if (cell(table, row, "Port#").equals(String.valueOf(port))) {
                return row;
            }
        }
        // Fails the test instead of returning an index that is not a valid row.
        throw new AssertionError("no row of port 2/" + port);
    }

    @Test
    public void theWindowOpensOnTheGeneralTabWithTheBackboneFabricId() throws Exception {
        assertEquals("127.0.0.1 - FCR Admin", run.frame.getTitle());
        run.tab("General");
        // Read from the store because another test may already have set the backbone ID to 5.
        String backbone = run.cal("OBROREN_FCROUTER", "RouterDid", "1").get("BackboneFid");
        assertEquals(backbone, general("Backbone Fabric ID:"));
    }

    @Test
    public void fcrEnabledAndDisabledFromTheGeneralTab() throws Exception {
        run.tab("General");
        // Starts disabled so that the Enable FCR button is present.
        fcr(false);
        assertEquals("FCR is Disabled    ", fcrStatus());
        assertTrue(general("Note:").startsWith("FCR services are currently disabled"));
        // Registered before the click so the warning the click opens is answered Yes.
        DialogAnswer answer = DialogAnswer.expect("Warning", "Yes");
        run.click("Enable FCR");
        assertTrue(answer.message().endsWith("Do you want to enable FCR?"));
        FCRAdminRun.flush();
        // Once flushed, the switch record shows the write; the view changes only after the poll
        // below.
        assertEquals("1", run.cal("Obroren_Switch", "ElementName", "standin1").get("IsFCREnabled"));
        run.poll(FCRGuiRefreshController.LSAN_FABRICS_REFRESHER);
        assertNotNull(run.button("Disable FCR"));
        assertEquals("", fcrStatus());
        assertNull(general("Note:"));

        answer = DialogAnswer.expect("Warning", "Yes");
        run.click("Disable FCR");
        assertTrue(answer.message().endsWith("Do you want to disable FCR?"));
        FCRAdminRun.flush();
        assertEquals("0", run.cal("Obroren_Switch", "ElementName", "standin1").get("IsFCREnabled"));
        run.poll(FCRGuiRefreshController.LSAN_FABRICS_REFRESHER);
        assertNotNull(run.button("Enable FCR"));
    }

    @Test
    public void theBackboneFabricIdSetThroughItsDialogDisablesFcrAndEnablesItAgain() throws Exception {
        run.tab("General");
        fcr(true);
        // A thread waits for the dialog, picks 5 and queues the OK click on the event thread; the
        // confirmation and success dialogs that follow are answered by the two expectations below.
        Thread dialog = Dialogs.answer("Configure Backbone Fabric ID", d -> {
            WizardDriver.find(d, JComboBox.class, null).setSelectedItem("5");
            SwingUtilities.invokeLater(WizardDriver.find(d, AbstractButton.class, "OK")::doClick);
        });
        DialogAnswer confirm = DialogAnswer.expect("Set Fabric ID: Confirmation", "Yes");
        DialogAnswer success = DialogAnswer.expect("Success", "OK");
        run.click("Set Fabric ID");
        // Waits at most 20 s for the dialog thread to finish.
        dialog.join(20000);
        assertTrue(confirm.message().startsWith("WARNING: This operation will disable FCR"));
        assertEquals("Backbone Fabric ID Configured Successfully.", success.message());
        FCRAdminRun.flush();
        assertEquals("5", run.cal("OBROREN_FCROUTER", "RouterDid", "1").get("BackboneFid"));
        assertEquals("0", run.cal("Obroren_Fabric", "FabricID", "5").get("Type"));
        // Setting the ID disables FCR and turns it on again, so it ends at 1 even though fcr(true)
        // was set before.
        assertEquals("1", run.cal("Obroren_Switch", "ElementName", "standin1").get("IsFCREnabled"));
        run.poll(FCRGuiRefreshController.LSAN_FABRICS_REFRESHER);
        assertEquals("5", general("Backbone Fabric ID:"));
    }

    @Test
    public void theExPortsListShowsEachExPortWithItsFabricAndNeighbour() throws Exception {
        // Port 4 of slot 2 is port12 (8 + 4), the name used for the store lookups below.
        ExPortTable t = exPort(4);
        int row = row(t, 4);
        // Cost and fabric come from the store because other tests change them, to 10000 and 9.
        String cost = run.cal("Obroren_SwitchFCPort", "PortName", "port12").get("FCRRouterPortCost");
        String fabric = run.cal("Obroren_SwitchFCPort", "PortName", "port12").get("EXPortFabricID");
        assertEquals("2 | port12 | Online | " + fabric + " | " + cost + " | edge2 | 10:00:00:0a:0c:00:00:01 | 192.168.30.2",
                cell(t, row, "Slot#") + " | " + cell(t, row, "Name") + " | " + cell(t, row, "Port Status") + " | "
                + cell(t, row, "Fabric ID") + " | " + cell(t, row, "Router Port Cost") + " | "
                + cell(t, row, "Neighbor Switch Name") + " | " + cell(t, row, "Neighbor Switch WWN") + " | "
                + cell(t, row, "Neighbor Switch IPv4 Address"));
        assertEquals("3 edge3", cell(t, row(t, 5), "Fabric ID") + " " + cell(t, row(t, 5), "Neighbor Switch Name"));
    }

    @Test
    public void anExPortDisabledEnabledAndPersistentlyDisabledAndEnabled() throws Exception {
        fcr(true);
        ExPortTable t = exPort(5);
        Block port = run.standIn.getState().getPort(2, 5);

        DialogAnswer answer = DialogAnswer.expect("Confirmation", "Yes");
        run.click("Disable");
        assertEquals("You are about to disable 1 port(s).\nDo you want to continue?", answer.message());
        FCRAdminRun.flush();
        assertEquals("Disabled", port.get("jPortStatus"));
        run.poll(SWITCH_HTML);
        assertEquals("Disabled", cell(t, row(t, 5), "Port Status"));

        answer = DialogAnswer.expect("Confirmation", "Yes");
        run.click("Enable");
        assertEquals("You are about to enable 1 port(s).\nDo you want to continue?", answer.message());
        FCRAdminRun.flush();
        assertEquals("Online", port.get("jPortStatus"));
        run.poll(SWITCH_HTML);
        assertEquals("Online", cell(t, row(t, 5), "Port Status"));

        answer = DialogAnswer.expect("Confirmation", "Yes");
        run.click("Persistent Disable");
        // Called so the confirmation is handled before the flush; its text is not checked here.
        answer.message();
        FCRAdminRun.flush();
        assertEquals("1", port.get("persistentDisable"));
        run.poll(SWITCH_HTML);
        assertEquals("Persistent Disabled", cell(t, row(t, 5), "Port Status"));

        answer = DialogAnswer.expect("Confirmation", "Yes");
        run.click("Persistent Enable");
        answer.message();
        FCRAdminRun.flush();
        assertEquals("0", port.get("persistentDisable"));
        // A persistent enable also brings the port back Online.
        assertEquals("Online", port.get("jPortStatus"));
        run.poll(SWITCH_HTML);
        assertEquals("Online", cell(t, row(t, 5), "Port Status"));
    }

    @Test
    public void aNegotiatedSpeedGivenWithAMinusShowsWithAnNAndNoError() throws Exception {
        ExPortTable t = exPort(4);
        Block port = run.standIn.getState().getPort(2, 4);
        String speed = port.get("jPortSpeed");
        // A speed of -4 on the switch is expected to appear as N4 in the Speed column.
        port.set("jPortSpeed", "-4");
        try {
            run.poll(SWITCH_HTML);
            if (!"N4".equals(cell(t, row(t, 4), "Speed (Gb/s)"))) {
                // a background pass that read the switch before the change ended after this poll
                run.poll(SWITCH_HTML);
            }
            assertEquals("N4", cell(t, row(t, 4), "Speed (Gb/s)"));
            FCRAdminRun.flush();
            String errors = "";
            // The error collection can be null when nothing has been reported.
            if (StatusBar.getInstance().getErrorCollection() != null) {
                for (Object e : StatusBar.getInstance().getErrorCollection()) {
                    errors += ((ErrorInfo) e).getErrorMessage();
                }
            }
            assertFalse(errors, errors.contains("N4"));
        } finally {
            // Restores the speed and polls so later tests see the original value.
            port.set("jPortSpeed", speed);
            run.poll(SWITCH_HTML);
        }
    }

    @Test
    public void theSelectedExPortStaysSelectedWhenAPortBeforeItBecomesAnExPort() throws Exception {
        ExPortTable t = exPort(4);
        Block port1 = run.standIn.getState().getPort(2, 1);
        String type = port1.get("jLockedPortType");
        // Makes port 1, which sorts before port 4, an EX-Port. A new row then appears above the
        // selected one, and the selection has to follow port 4 rather than keep its row index.
        port1.set("jLockedPortType", "EX-Port");
        try {
            run.poll(SWITCH_HTML);
            assertTrue(row(t, 1) < row(t, 4));
            assertEquals(1, t.getSelectedRowCount());
            assertEquals("4", cell(t, t.getSelectionModel().getMinSelectionIndex(), "Port#"));
        } finally {
            port1.set("jLockedPortType", type);
            run.poll(SWITCH_HTML);
        }
    }

    @Test
    public void trunkingStopsAtItsLicenceCheckAndWorksFromBehindIt() throws Exception {
        fcr(true);
        exPort(4);
        // With the trunking licence check failing, both buttons stay disabled.
        assertFalse(run.button("Enable Trunking").isEnabled());
        assertFalse(run.button("Disable Trunking").isEnabled());
        Block port = run.standIn.getState().getPort(2, 4);

        AbstractButton disable = run.button("Disable Trunking");
        DialogAnswer answer = DialogAnswer.expect("Confirmation", "Yes");
        // A disabled button's click fires no action, so its listeners are called directly on the
        // event thread. invokeLater lets this thread answer the confirmation dialog.
        SwingUtilities.invokeLater(() -> {
            for (ActionListener l : disable.getActionListeners()) {
                l.actionPerformed(new ActionEvent(disable, ActionEvent.ACTION_PERFORMED, "DisableTrunking"));
            }
        });
        assertEquals("You are about to disable trunking on 1 port(s).\nDo you want to continue?", answer.message());
        FCRAdminRun.flush();
        // "0" marks trunking off on the port.
        assertEquals("0", port.get("trunkable"));
    }

    @Test
    public void theRouterPortCostSetThroughItsDialog() throws Exception {
        ExPortTable t = exPort(4);
        // A one-element array so the dialog thread can hand back the value the field showed.
        String[] shown = new String[1];
        Thread dialog = Dialogs.answer("Set FCR Router Port Cost", d -> {
            JTextField cost = WizardDriver.find(d, JTextField.class, null);
            shown[0] = cost.getText();
            cost.setText("10000");
            WizardDriver.find(d, AbstractButton.class, "OK").doClick();
        });
        run.click("Router Port Cost");
        dialog.join(20000);
        // Before the change the dialog showed the current cost of 1000.
        assertEquals("1000", shown[0]);
        FCRAdminRun.flush();
        assertEquals("10000", run.cal("Obroren_SwitchFCPort", "PortName", "port12").get("FCRRouterPortCost"));
        // The cost reaches the table through the EX-Ports refresher, not the port refresher.
        run.poll(FCRGuiRefreshController.EX_PORTS_TABLE_REFRESHER);
        assertEquals("10000", cell(t, row(t, 4), "Router Port Cost"));
    }

    @Test
    public void aNewExPortConfiguredThroughThePortWizard() throws Exception {
        run.tab("EX-Ports");
        run.click("New");
        Dialog wizard = Dialogs.showing("Port Configuration Wizard", 10000);
        // Slot 2 port 6 is stored as port14, checked below.
        FCRAdminRun.selectPort(wizard, 2, 6);
        FCRAdminRun.press(wizard, "Add >>");
        FCRAdminRun.press(wizard, WizardDlg.S_NEXT);
        FCRAdminRun.choose(wizard, "7");
        FCRAdminRun.press(wizard, WizardDlg.S_NEXT);
        FCRAdminRun.press(wizard, WizardDlg.S_NEXT);
        FCRAdminRun.press(wizard, "Save");
        FCRAdminRun.press(wizard, "Close");
        assertTrue(FCRAdminRun.closed(wizard));
        CalStore.Instance port14 = run.cal("Obroren_SwitchFCPort", "PortName", "port14");
        // Fabric 7, with the EX-Port locked flag set to 1.
        assertEquals("7 1", port14.get("EXPortFabricID") + " " + port14.get("IsEXPortLocked"));
        assertEquals("EX-Port", run.standIn.getState().getPort(2, 6).get("jLockedPortType"));
        run.poll(SWITCH_HTML);
        ExPortTable t = run.table(ExPortTable.class);
        assertEquals("7", cell(t, row(t, 6), "Fabric ID"));
    }

    @Test
    public void anExPortsConfigurationEditedThroughThePortWizard() throws Exception {
        ExPortTable t = exPort(4);
        DialogAnswer online = DialogAnswer.expect("Confirmation", "Yes");
        run.click("Edit Configuration");
        // An online EX-Port asks for confirmation first. The edit wizard opens under its own title
        // and starts at the fabric choice, with no port selection step.
        assertTrue(online.message().startsWith("Selected Port (EX-Port) is online"));
        Dialog wizard = Dialogs.showing("Ex Port Configuration Wizard", 10000);
        FCRAdminRun.choose(wizard, "9");
        FCRAdminRun.press(wizard, WizardDlg.S_NEXT);
        FCRAdminRun.press(wizard, WizardDlg.S_NEXT);
        FCRAdminRun.press(wizard, "Save");
        FCRAdminRun.press(wizard, "Close");
        assertTrue(FCRAdminRun.closed(wizard));
        assertEquals("9", run.cal("Obroren_SwitchFCPort", "PortName", "port12").get("EXPortFabricID"));
        run.poll(FCRGuiRefreshController.EX_PORTS_TABLE_REFRESHER);
        assertEquals("9", cell(t, row(t, 4), "Fabric ID"));
    }
}
