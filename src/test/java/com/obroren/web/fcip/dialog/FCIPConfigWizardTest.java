/*
 * Drives Port Admin's FCIP screens for GigE port 2/ge0 through one PortAdminSession shared by the
 * whole class, in advanced mode, and each test starts on that port's FCIP Tunnels tab. Where Port
 * Admin stops at the missing-licence error, the tests build FCIPController and the wizard or
 * dialog themselves with the same calls. They then work these windows by title and button, and
 * check the results both in the tunnel tables and in the session's CAL instances. Windows are
 * built and clicked on the event thread, while the test thread waits for them and for their text
 * with waitFor. The tests delete the tunnels they add.
 */
package com.obroren.web.fcip.dialog;

import static com.obroren.web.port.PortAdminSession.answer;
import static com.obroren.web.port.PortAdminSession.cell;
import static com.obroren.web.port.PortAdminSession.click;
import static com.obroren.web.port.PortAdminSession.dialog;
import static com.obroren.web.port.PortAdminSession.find;
import static com.obroren.web.port.PortAdminSession.onEdt;
import static com.obroren.web.port.PortAdminSession.selectNode;
import static com.obroren.web.port.PortAdminSession.selectRow;
import static com.obroren.web.port.PortAdminSession.selectTab;
import static com.obroren.web.port.PortAdminSession.texts;
import static com.obroren.web.port.PortAdminSession.type;
import static com.obroren.web.port.PortAdminSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.view.FCIPTunnelsNTable;
import com.obroren.web.fcip.view.FCIPTunnelsTable;
import com.obroren.web.fcip.view.FCIPTunnelsTableModel;
import com.obroren.web.fcip.view.IPTextField;
import com.obroren.web.port.PortAdminSession;

import java.awt.Dialog;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.CalStore.Instance;

/**
 * The FCIP tunnel jobs of GigE port 2/ge0. Port Admin opens the FCIP wizard and the tunnel's
 * dialogs only with the FCIP licence, which the stand-in switch lacks; each test shows that check
 * and then goes on with the statements behind it.
 */
public class FCIPConfigWizardTest {

    /**
     * The wizard's window title, used to find the wizard and click its buttons; it must match the
     * title openWizard builds from the selected port.
     */
    private static final String WIZARD = "Configure GigE Port and FCIP Tunnel: 2/ge0";

    /**
     * Shared by all tests, so changes one test saves, such as a port name, are still there for the
     * next.
     */
    private static PortAdminSession pa;

    @BeforeClass
    public static void start() throws Exception {
        pa = new PortAdminSession();
        // Advanced mode is turned on once, before any test selects its tab.
        click("Show Advanced Mode");
    }

    @AfterClass
    public static void stop() throws Exception {
        pa.stop();
    }

    @Before
    public void tunnelsOfGe0() throws Exception {
        selectTab("GigE Ports");
        selectNode("1(standin1)", "Slot 2(24)", "ge0");
        selectTab("FCIP Tunnels");
    }

    private static FCIPTunnelsTable tunnels() throws Exception {
        // Waits until the table exists, then fetches it on the event thread, where Swing
        // components are read.
        waitFor("the tunnels", () -> find(FCIPTunnelsTable.class, null) != null);
        return onEdt(() -> find(FCIPTunnelsTable.class, null));
    }

    private static GigEPort ge0() {
        // Slot 2, GigE port 0 is the 2/ge0 named in the wizard's title.
        return AdvSwitchFactory.getInstance().getSwitch(false).getSlot(2).getGigEPort(0);
    }

    private static void press(String command) throws Exception {
        // Finds any MenuItemButton, then searches its parent bar for the button whose action
        // command matches; if none matches, b is null.
        MenuItemButton b = onEdt(() -> {
            for (MenuItemButton m : new MenuItemButton[] { find(MenuItemButton.class, null) }) {
                java.awt.Container bar = m.getParent();
                for (java.awt.Component c : bar.getComponents()) {
                    if (c instanceof MenuItemButton && command.equals(((MenuItemButton) c).getActionCommand())) {
                        return (MenuItemButton) c;
                    }
                }
            }
            return null;
        });
        // The click is queued with invokeLater so that press returns at once and the caller can
        // answer the dialog the click opens; a modal dialog would keep invokeAndWait from
        // returning.
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /** The FCIP wizard, opened as the New button opens it past its licence check. */
    private static void openWizard() throws Exception {
        press("new");
        // New stops at the licence error; once the error is dismissed, the wizard is built here
        // with the same controller, title and setWizard call.
        assertTrue(answer("Error", "OK").contains("FCIP license is not installed"));
        FCIPTunnelsTable table = tunnels();
        SwingUtilities.invokeLater(() -> {
            FCIPController controller = FCIPController.getInstance(table, ge0());
            FCIPConfigWizard wizard = new FCIPConfigWizard(controller.getFrame(), "Configure GigE Port and FCIP Tunnel: "
                    + FCIPController.getPortString(controller.getSelectedGigEPort()), controller);
            controller.setWizard(wizard);
            wizard.showDialog();
        });
        dialog(WIZARD);
        // Three presses of Next move the wizard from its start to the tunnel step, which shows the
        // FCIPTunnelsNTable.
        for (int step = 0; step < 3; step++) {
            click(WIZARD, "Next >");
        }
        waitFor("the tunnel step", () -> find(FCIPTunnelsNTable.class, null) != null);
    }

    /** Confirms the wizard's changes, which saves them to the switch, and closes the report. */
    private static String saveAndClose() throws Exception {
        Dialog wizard = dialog(WIZARD);
        // The first Next shows the confirmation of the pending changes, and the second saves them
        // to the switch and shows the report.
        click(WIZARD, "Next >");
        waitFor("the confirmation", () -> texts(wizard).contains("Confirmation Output"));
        click(WIZARD, "Next >");
        waitFor("the report", () -> texts(wizard).contains("Report Output"));
        // The report text is taken before Finish, while the wizard is still showing.
        String report = texts(wizard);
        click(WIZARD, "Finish");
        waitFor("the wizard to close", () -> !wizard.isShowing());
        return report;
    }

    private static Instance tunnel(int index) {
        // Reads the session's tunnel configurations for GigE port 0 and matches Index as text; it
        // returns null when no tunnel has that index, which is how the deletions are checked.
        for (Instance i : pa.cal("Obroren_FCIPTunnelCfg", "GigEPortNumber", "0")) {
            if (String.valueOf(index).equals(i.get("Index"))) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void aTunnelIsCreatedAndDeleted() throws Exception {
        openWizard();
        click(WIZARD, "Add...");
        type("FCIP Tunnel - Add", 0, "192.168.20.5");
        click("FCIP Tunnel - Add", "Add & Close");
        // Column 4 reads New for tunnel 1, the first free id, until the wizard saves it.
        waitFor("the new tunnel in the wizard", () -> "New".equals(cell(FCIPTunnelsNTable.class, 4, "1")));
        saveAndClose();
        // The remote address is the one typed in; the local address comes from ge0's IP interface,
        // which this test never types.
        assertEquals("192.168.20.5", tunnel(1).get("RemoteIPAddress"));
        assertEquals("192.168.10.1", tunnel(1).get("LocalIPAddress"));
        waitFor("the tunnel in the tab", () -> "192.168.20.5".equals(cell(FCIPTunnelsTable.class, 5, "1")));
        // deleting needs no licence
        selectRow(FCIPTunnelsTable.class, "1");
        // Delete asks for a confirmation naming the count, and the tunnel must then be gone from
        // both CAL and the table.
        press("delete");
        assertTrue(answer("Confirmation", "Yes").contains("delete 1 FCIP Tunnel(s)"));
        waitFor("the tunnel gone", () -> tunnel(1) == null && cell(FCIPTunnelsTable.class, 0, "1") == null);
    }

    @Test
    public void aTunnelAndItsFCIPPortAreEdited() throws Exception {
        openWizard();
        // Edits the existing tunnel 0 and renames its FCIP port 2/16 through Configure Local Port,
        // in the second text field.
        selectRow(FCIPTunnelsNTable.class, "0");
        click(WIZARD, "Edit...");
        Dialog edit = dialog("FCIP Tunnel - Edit");
        click("FCIP Tunnel - Edit", "Configure Local Port");
        type("FCIP Tunnel: 2/16", 1, "to_site_b");
        click("FCIP Tunnel: 2/16", "OK");
        // Update closes the edit dialog, but the new name reaches the switch only when the wizard
        // saves.
        click("FCIP Tunnel - Edit", "Update");
        waitFor("the edit dialog to close", () -> !edit.isShowing());
        saveAndClose();
        // The name is read from the session's port data for slot 2, port 16.
        waitFor("the FCIP port's new name", () -> "to_site_b".equals(pa.port(2, 16, "jPortName")));
    }

    /**
     * The verification functions show only with the advanced FCIP functions, which nothing in the
     * program turns on.
     */
    private static FCIPController advanced() throws Exception {
        // This static flag stays true for the rest of the class once any test has called this
        // method.
        FCIPMain.advancedFCIPFunctionEnabled = true;
        FCIPTunnelsTable table = tunnels();
        return onEdt(() -> FCIPController.getInstance(table, ge0()));
    }

    private static String output(BaseFCIPDialog dialog) throws Exception {
        // Waits until the text contains Wait for clean up data, which the test takes as the end of
        // the verification, then reads all of the text on the event thread.
        JTextArea out = onEdt(() -> find(dialog, JTextArea.class, null));
        waitFor("the verification", () -> out.getText().contains("Wait for clean up data"));
        return onEdt(() -> out.getText());
    }

    @Test
    public void aTunnelIsVerifiedByPingAndIPPerf() throws Exception {
        FCIPController controller = advanced();
        // Takes row 0 of the unfiltered table model, an existing tunnel, as the one to verify.
        FCIPTunnel tunnel = onEdt(() -> ((FCIPTunnelsTableModel) tunnels().getOriginalModel()).getRowObject(0));
        SwingUtilities.invokeLater(() -> {
            // The Verify option opens the tunnel dialog as FCIP Tunnel - Verify, with its Verify
            // Tunnel button.
            FCIPTunnelCfgDialog d = new FCIPTunnelCfgDialog(controller.getFrame(), "FCIP Tunnel", BaseFCIPDialog.Option.Verify, controller, tunnel);
            d.pack();
            d.setVisible(true);
        });
        BaseFCIPDialog verify = (BaseFCIPDialog) dialog("FCIP Tunnel - Verify");
        click("FCIP Tunnel - Verify", "Verify Tunnel");
        String output = output(verify);
        assertTrue(output, output.contains("Ping IP Interface 2/ge0 -s 192.168.10.1 -d 192.168.20.1")
                && output.contains("Packets Received: 4") && output.contains("IPPing tunnel two ends successful"));
        assertTrue(output, output.contains("Available Bandwidth(Kbps): 940") && output.contains("PMTU: 1500"));
        click("FCIP Tunnel - Verify", "OK");
    }

    @Test
    public void theHighestTunnelIdIsShownWhenItsTunnelIsVerified() throws Exception {
        openWizard();
        click(WIZARD, "Add...");
        onEdt(() -> {
            // Picks id 7 in the Add dialog's id list instead of the first free id.
            find(dialog("FCIP Tunnel - Add"), JComboBox.class, null).setSelectedItem(7);
            return null;
        });
        type("FCIP Tunnel - Add", 0, "192.168.20.7");
        click("FCIP Tunnel - Add", "Add & Close");
        waitFor("tunnel 7 in the wizard", () -> "New".equals(cell(FCIPTunnelsNTable.class, 4, "7")));
        saveAndClose();
        waitFor("tunnel 7 in the tab", () -> cell(FCIPTunnelsTable.class, 0, "7") != null);
        // the free IDs are 1 to 6, all below tunnel 7's
        FCIPController controller = advanced();
        // The tunnel is found by its index rather than by row, since the test does not fix which
        // row tunnel 7 lands in.
        FCIPTunnel tunnel = onEdt(() -> {
            FCIPTunnelsTableModel model = (FCIPTunnelsTableModel) tunnels().getOriginalModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                if (model.getRowObject(row).getTunnelIndex() == 7) {
                    return model.getRowObject(row);
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(() -> {
            FCIPTunnelCfgDialog d = new FCIPTunnelCfgDialog(controller.getFrame(), "FCIP Tunnel", BaseFCIPDialog.Option.Verify, controller, tunnel);
            d.pack();
            d.setVisible(true);
        });
        Dialog verify = dialog("FCIP Tunnel - Verify");
        // The Verify dialog's id list must show 7 selected, even though the free ids 1 to 6 are
        // lower.
        assertEquals(7, (int) onEdt(() -> (Integer) find(verify, JComboBox.class, null).getSelectedItem()));
        click("FCIP Tunnel - Verify", "OK");
        // Tunnel 7 is deleted and the test waits until it is gone from CAL.
        selectRow(FCIPTunnelsTable.class, "7");
        press("delete");
        answer("Confirmation", "Yes");
        waitFor("tunnel 7 gone", () -> tunnel(7) == null);
    }

    @Test
    public void aNewTunnelIsVerifiedBeforeItIsAdded() throws Exception {
        // advanced() is called before the wizard opens, so that its Add dialog offers Verify
        // Tunnel.
        advanced();
        openWizard();
        click(WIZARD, "Add...");
        BaseFCIPDialog add = (BaseFCIPDialog) dialog("FCIP Tunnel - Add");
        type("FCIP Tunnel - Add", 0, "192.168.20.9");
        click("FCIP Tunnel - Add", "Verify Tunnel");
        String output = output(add);
        // the new tunnel is tried on the switch and taken away again
        assertTrue(output, output.contains("Validate duplication of FCIP tunnel 1") && output.contains("Temporarily add new FCIP tunnel :1")
                && output.contains("Remove temporarily new added FCIP tunnel"));
        // The temporary tunnel 1 must be gone from CAL after the check.
        assertEquals(null, tunnel(1));
        click("FCIP Tunnel - Add", "Cancel");
        // Cancelling the wizard asks for confirmation, and Yes drops the unsaved state.
        click(WIZARD, "Cancel");
        answer("Confirmation", "Yes");
    }

    @Test
    public void anUnreachableAddressIsTracedFromAnIPInterface() throws Exception {
        FCIPController controller = advanced();
        // Takes the first of ge0's IP interfaces from the values of the map that getIPInterfaces
        // returns.
        IPInterface interf = (IPInterface) ge0().getIPInterfaces(false).values().iterator().next();
        SwingUtilities.invokeLater(() -> {
            IPInterfaceCfgDialog d = new IPInterfaceCfgDialog(controller.getFrame(), "IP Interface", BaseFCIPDialog.Option.Verify, controller, interf);
            d.pack();
            d.setVisible(true);
        });
        BaseFCIPDialog verify = (BaseFCIPDialog) dialog("IP Interface - Verify");
        onEdt(() -> {
            find(verify, IPTextField.class, "0.0.0.0").setText("192.168.20.9");
            return null;
        });
        click("IP Interface - Verify", "Verify IP");
        String output = output(verify);
        // the ping gets no answer, so the path is traced
        assertTrue(output, output.contains("Request timed out"));
        // Each traced hop appears as its number, its address and a third value, and two hops are
        // expected.
        assertTrue(output, output.contains("1, 192.168.10.254, 1") && output.contains("2, 192.168.30.1, 3"));
        click("IP Interface - Verify", "OK");
    }
}
