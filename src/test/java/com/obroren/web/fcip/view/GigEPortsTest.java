package com.obroren.web.fcip.view;

import static com.obroren.web.port.PortAdminSession.answer;
import static com.obroren.web.port.PortAdminSession.cell;
import static com.obroren.web.port.PortAdminSession.click;
import static com.obroren.web.port.PortAdminSession.find;
import static com.obroren.web.port.PortAdminSession.onEdt;
import static com.obroren.web.port.PortAdminSession.selectNode;
import static com.obroren.web.port.PortAdminSession.selectRow;
import static com.obroren.web.port.PortAdminSession.selectTab;
import static com.obroren.web.port.PortAdminSession.texts;
import static com.obroren.web.port.PortAdminSession.type;
import static com.obroren.web.port.PortAdminSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.table.BTableSorter;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.port.PortAdminSession;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.CalStore.Instance;

/**
 * The GigE port jobs of Port Admin in its advanced mode, on GigE port 2/ge0 of the stand-in
 * switch: its IP interface 192.168.10.1, a route to 192.168.20.0/24 and FCIP tunnel 0 on the
 * virtual port 2/16, with the IKE and IPSec policies 1 set on the tunnel.
 */
public class GigEPortsTest {

    private static PortAdminSession pa;

    @BeforeClass
    public static void start() throws Exception {
        // Before the session starts, the first tunnel config instance gets IKE and IPSec policy 1,
        // which the IPSec policies test later reads back through the tunnel's dialog.
        pa = new PortAdminSession(state -> {
            Instance tunnel = state.getCal().getInstances("Obroren_FCIPTunnelCfg").get(0);
            tunnel.set("IKEPolicyNumber", "1");
            tunnel.set("IPSecPolicyNumber", "1");
        });
        // The GigE Ports tab is selected only after advanced mode has been turned on.
        click("Show Advanced Mode");
        selectTab("GigE Ports");
    }

    @AfterClass
    public static void stop() throws Exception {
        pa.stop();
    }

    /**
     * Always goes through the GigE Ports tab and the tree path to ge0 before the wanted tab, so
     * the result doesn't depend on what the previous test selected.
     */
    private static void ge0(String tab) throws Exception {
        selectTab("GigE Ports");
        selectNode("1(standin1)", "Slot 2(24)", "ge0");
        selectTab(tab);
    }

    /** Presses the button of the GigE port views with this action command (their texts are html). */
    private static void press(String command) throws Exception {
        MenuItemButton b = button(command);
        // Clicked later on the event thread, so a modal dialog that the click opens does not block
        // the test thread, which can then answer it.
        javax.swing.SwingUtilities.invokeLater(() -> b.doClick());
    }

    private static MenuItemButton button(String command) throws Exception {
        // The one-element array holds the result, because the lambda can only capture effectively
        // final locals.
        final MenuItemButton[] b = new MenuItemButton[1];
        waitFor("the button " + command, () -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // Keeps the first match and never replaces it; windows that are not showing are
                // skipped, and each poll repeats the search until some window yields the button.
                b[0] = b[0] == null && w.isShowing() ? findCommand(w, command) : b[0];
            }
            return b[0] != null;
        });
        return b[0];
    }

    private static MenuItemButton findCommand(java.awt.Container c, String command) {
        for (java.awt.Component child : c.getComponents()) {
            // Matching is on the action command, not the html text, and only a showing button
            // counts, so a hidden copy in another view is passed over.
            if (child instanceof MenuItemButton && child.isShowing() && command.equals(((MenuItemButton) child).getActionCommand())) {
                return (MenuItemButton) child;
            }
            // Descends depth first into every container child, so the first match in tree order
            // wins.
            MenuItemButton m = child instanceof java.awt.Container ? findCommand((java.awt.Container) child, command) : null;
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    private static String ge0State(String key) {
        return pa.state().getGigEPort(2, 0).get(key);
    }

    @Test
    public void theSfpOfAGigEPortShowsItsPowerInDbm() throws Exception {
        ge0("SFP");
        // The dBm figure is 10·log10 of the power in milliwatts, so 310.4 uW, which is 0.3104 mW,
        // gives -5.081 dBm.
        waitFor("the sent power", () -> find(JTextField.class, "310.4 uWatts   (-5.081 dBm)") != null);
        waitFor("the received power", () -> find(JTextField.class, "245.5 uWatts   (-6.099 dBm)") != null);
        // the periodic refresh of the tab shows the new reading in place of the old one
        PortSFPVA sfp = find(PortSFPVA.class, null);
        pa.state().getBlock("GBIC GIGE 2 0").set("gbicTxPower", "400 uWatts");
        FCTabRefreshController.getInstance().runImmediately(FCTabRefreshController.PORT_SFP_REFRESHER, sfp.m_pgmodel);
        // 400 uW is 0.4 mW, and 10·log10(0.4) = -3.979. The component count of one, with a nonzero
        // height, checks that the new panel replaced the old one instead of being stacked next to
        // it.
        waitFor("the new power alone on the tab", () -> find(JTextField.class, "400 uWatts   (-3.979 dBm)") != null
                && sfp.getComponentCount() == 1 && sfp.getComponent(0).getHeight() > 0);
    }

    @Test
    public void aGigEPortIsDisabledAndEnabled() throws Exception {
        selectTab("GigE Ports");
        selectNode("1(standin1)");
        selectRow(GigEPortTable.class, 2, "ge0");
        click("Disable Port");
        // The confirmation text carries the port count, here one, because exactly one row is
        // selected.
        assertTrue(answer("Confirm Action", "Yes").contains("disable 1 port(s)"));
        // Both the switch state and column 4 of the row must say Disabled, so a table that lags
        // behind the switch keeps the wait going.
        waitFor("ge0 disabled", () -> "Disabled".equals(ge0State("jPortStatus")) && "Disabled".equals(cell(GigEPortTable.class, 4, 2, "ge0")));
        selectRow(GigEPortTable.class, 2, "ge0");
        click("Enable Port");
        answer("Confirm Action", "Yes");
        // Enabling ge0 again leaves the shared session in its starting state for the tests that
        // use ge0.
        waitFor("ge0 enabled", () -> "Online".equals(ge0State("jPortStatus")) && "Online".equals(cell(GigEPortTable.class, 4, 2, "ge0")));
    }

    @Test
    public void theSlotViewKeepsTheSelectedPortWhenSortedAndRefreshed() throws Exception {
        selectTab("GigE Ports");
        selectNode("1(standin1)", "Slot 2(24)");
        GigEPortTable table = selectRow(GigEPortTable.class, 2, "ge1");
        onEdt(() -> {
            // Sorts column 1 descending, so a row's view index no longer matches its model index.
            table.getTableSorter().setSortingStatus(1, BTableSorter.DESCENDING);
            return null;
        });
        // The row is selected again after the sort, since sorting can move the earlier selection.
        selectRow(GigEPortTable.class, 2, "ge1");
        click("Disable Port");
        answer("Confirm Action", "Yes");
        // Reads column 1 at the selected view row, so this holds only if the refresh after
        // disabling reselected ge1 by its name and not by its old position.
        waitFor("ge1 disabled and still selected", () -> "Disabled".equals(cell(GigEPortTable.class, 4, 2, "ge1"))
                && table.getSelectedRowCount() == 1 && "ge1".equals(table.getValueAt(table.getSelectionModel().getMinSelectionIndex(), 1)));
    }

    @Test
    public void anIPInterfaceIsAddedEditedAndDeleted() throws Exception {
        ge0("IP Interfaces");
        press("add");
        // The first four fields are the address octets and the next four the mask octets, typed
        // into fields 0 to 7 in order.
        String[] address = { "192", "168", "10", "7", "255", "255", "255", "0" };
        for (int i = 0; i < address.length; i++) {
            type("Add IP Interface", i, address[i]);
        }
        click("Add IP Interface", "Add");
        // The wait needs exactly one CAL instance with this address and an MTU of 1500 in column
        // 2.
        waitFor("the new interface", () -> pa.cal("Obroren_SwitchPortIPInterface", "IPAddress", "192.168.10.7").size() == 1
                && "1500".equals(cell(IPInterfaceTable.class, 2, "192.168.10.7")));
        click("Add IP Interface", "Close");
        selectRow(IPInterfaceTable.class, "192.168.10.7");
        press("edit");
        // the switch cannot change an interface: Port Admin deletes it and adds it with the new MTU
        type("Edit IP Interface", 8, "1400");
        click("Edit IP Interface", "Ok");
        waitFor("the new MTU", () -> "1400".equals(cell(IPInterfaceTable.class, 2, "192.168.10.7")));
        assertEquals("1400", pa.cal("Obroren_SwitchPortIPInterface", "IPAddress", "192.168.10.7").get(0).get("MTUSize"));
        selectRow(IPInterfaceTable.class, "192.168.10.7");
        press("delete");
        answer("Confirmation", "Yes");
        // Both the CAL and the table must lose the address; a null cell means no row has it.
        waitFor("the interface gone", () -> pa.cal("Obroren_SwitchPortIPInterface", "IPAddress", "192.168.10.7").isEmpty()
                && cell(IPInterfaceTable.class, 0, "192.168.10.7") == null);
    }

    @Test
    public void anIPRouteIsAddedEditedAndDeleted() throws Exception {
        ge0("IP Routes");
        press("add");
        // the metric is typed with a trailing space, which the dialog leaves out
        String[] route = { "192", "168", "40", "0", "255", "255", "255", "0", "192", "168", "10", "254", "7 " };
        for (int i = 0; i < route.length; i++) {
            type("Add IP Route", i, route[i]);
        }
        click("Add IP Route", "Add");
        waitFor("the new route", () -> pa.cal("Obroren_IPRoute", "IPAddress", "192.168.40.0").size() == 1
                && "192.168.10.254".equals(cell(RouteTable.class, 2, "192.168.40.0")));
        // The stored metric is "7", without the trailing space that was typed.
        assertEquals("7", pa.cal("Obroren_IPRoute", "IPAddress", "192.168.40.0").get(0).get("Metric"));
        click("Add IP Route", "Close");
        selectRow(RouteTable.class, "192.168.40.0");
        press("edit");
        type("Edit IP Route", 12, "5");
        click("Edit IP Route", "Ok");
        // The metric is in column 3 of the route table, the gateway in column 2.
        waitFor("the new metric", () -> "5".equals(cell(RouteTable.class, 3, "192.168.40.0")));
        assertEquals("5", pa.cal("Obroren_IPRoute", "IPAddress", "192.168.40.0").get(0).get("Metric"));
        selectRow(RouteTable.class, "192.168.40.0");
        press("delete");
        answer("Confirmation", "Yes");
        waitFor("the route gone", () -> pa.cal("Obroren_IPRoute", "IPAddress", "192.168.40.0").isEmpty()
                && cell(RouteTable.class, 0, "192.168.40.0") == null);
    }

    /** The rows of the FCIP wizard's tunnel and interface tables, over the port's tunnel and interface. */
    @Test
    public void theWizardTablesKeepEachEditOfARow() throws Exception {
        FCIPGigEPort port = (FCIPGigEPort) AdvSwitchFactory.getInstance().getSwitch(false).getSlot(2).getGigEPort(0);
        FCIPTunnelsNTableModel tunnels = new FCIPTunnelsNTableModel(port);
        // Clones are used so that the models' row objects are not changed directly, only through
        // modifyFCIPTunnelAtRow.
        FCIPTunnel original = (FCIPTunnel) tunnels.getFCIPTunnel(0).clone();
        FCIPTunnel restricted = (FCIPTunnel) original.clone();
        restricted.setRemoteWwn("10:00:00:0a:0c:00:00:02");
        tunnels.modifyFCIPTunnelAtRow(0, restricted);
        assertEquals("a new remote WWN alone is a change", 1, tunnels.getChangedRowCount());
        // Putting the original back clears the changed mark, so the change count is found by
        // comparing with the original and not by counting edits.
        tunnels.modifyFCIPTunnelAtRow(0, original);
        assertEquals("edited back, nothing is left to save", 0, tunnels.getChangedRowCount());

        IPInterfacesNTableModel interfaces = new IPInterfacesNTableModel(port);
        IPInterface mtu = (IPInterface) interfaces.getIPInterface(0).clone();
        mtu.setMtuSize(1400);
        interfaces.modifyIPInterfaceAtRow(0, mtu);
        // A row that was modified before it was deleted must end up with Delete status, not stay
        // as a modification.
        interfaces.deleteIPInterface(0);
        assertEquals("an edited interface is deleted", 1, interfaces.getRowsWithStatus(DataObjectStatus.Delete).size());
    }

    @Test
    public void aTunnelLeadsToItsFCIPPort() throws Exception {
        ge0("FCIP Tunnels");
        selectRow(FCIPTunnelsTable.class, "0");
        // Column 2 of the tunnel row holds the virtual FC port number, 16, which the General tab
        // then shows as 2/16.
        assertEquals("16", cell(FCIPTunnelsTable.class, 2, "0"));
        press("editFCIPPort");
        // the FC port view of the tunnel's virtual port, with its tunnel
        waitFor("the FC port tree", () -> find(com.obroren.web.port.view.TreeVAImpl.class, null) != null);
        selectTab("General");
        waitFor("the FCIP port", () -> find(JTextField.class, "2/16") != null);
        selectTab("FCIP Tunnel");
        waitFor("the tunnel on the port", () -> texts(find(FCIPTunnelVAImpl.class, null)).contains("192.168.20.1"));
    }

    @Test
    public void theTunnelsQosAndTcpStatisticsAreShown() throws Exception {
        selectTab("FC Ports");
        selectNode("1(standin1)", "Slot 2(24)", "Port 16");
        selectTab("Tunnel Stats");
        // Waits for a value that is only on the tab once the statistics have loaded, before
        // reading the whole panel's text.
        waitFor("the statistics", () -> find(JTextField.class, "48211020") != null);
        String shown = texts(find(FCIPQosTcpStatsPanel.class, null));
        // QoS bytes, then the control and the data connection's TCP counters
        assertTrue(shown, shown.contains("control") && shown.contains("data") && shown.contains("18032"));
    }

    /** The FCIP port's counters view, as a refresh of its model redraws it, then with delta values. */
    @Test
    public void theFCIPPortCountersAreShownInMegabytes() throws Exception {
        PortStatisticModel stats = new PortStatisticModel(2, 16);
        stats.setInOctets("1000000");
        stats.setStatWrx("250000");
        // The view is built and changed only on the event thread, and onEdt returns the new
        // instance to the test thread.
        FCIPStatisticsVAImpl view = onEdt(() -> new FCIPStatisticsVAImpl());
        onEdt(() -> {
            view.setModel(stats);
            view.modelChanged(null);
            return null;
        });
        // 1000000 octets show as 1.0 MB, so the divisor is 10^6.
        assertTrue(texts(view.m_basicPropTable).contains("In Bytes(MB) :\n1.0\n"));
        // 4 MB more came in, counted as octets and as 1 M four-byte words
        stats.setInOctets("5000000");
        stats.setStatWrx("1250000");
        onEdt(() -> {
            ((javax.swing.DefaultButtonModel) view.absoluteRBtn.getModel()).getGroup().getElements().nextElement().doClick();
            view.modelChanged(null);
            return null;
        });
        String shown = texts(view.m_fcTableLeftValues);
        // The delta is 5000000 - 1000000 = 4000000 octets, which shows as 4.0 MB.
        assertTrue(shown, shown.contains("In Bytes(MB) :\n4.0\n"));
    }

    @Test
    public void theIPSecPoliciesOfATunnelAreShownBehindTheLicence() throws Exception {
        ge0("FCIP Tunnels");
        selectRow(FCIPTunnelsTable.class, "0");
        // no IPSec licence: the tunnel's policies are not offered
        assertFalse(onEdt(() -> button("showPolicy").isEnabled()));
        FCIPTunnel tunnel = onEdt(() -> ((FCIPTunnelsTableModel) find(FCIPTunnelsTable.class, null).getOriginalModel()).getRowObject(0));
        String shown = texts(onEdt(() -> new ShowIPSecPolicyDialog(tunnel)));
        // The dialog shows the policies that start() set on the tunnel.
        assertTrue(shown, shown.contains("3DES") && shown.contains("AES-128") && shown.contains("28800"));
    }

}
