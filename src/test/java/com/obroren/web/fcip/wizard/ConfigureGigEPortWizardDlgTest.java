package com.obroren.web.fcip.wizard;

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
import static com.obroren.web.port.PortAdminSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.fcip.view.FCIPTunnelsTable;
import com.obroren.web.port.PortAdminSession;

import java.awt.Dialog;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The Configure GigE Port wizard, which the FCIP Tunnels tab opens for a tunnel with the FCIP
 * licence only; the stand-in switch has none, so the test opens it as the tab does past that check.
 */
public class ConfigureGigEPortWizardDlgTest {

    /**
     * The title by which the wizard dialog is looked up and its buttons are clicked.
     */
    private static final String WIZARD = "GE Port # 2/0, FCIP Tunnel # 0 - Configuration";

    /**
     * A session per test, started inside the test and stopped after it.
     */
    private PortAdminSession pa;

    @After
    public void stop() throws Exception {
        pa.stop();
    }

    @Test
    public void fastWriteIsTurnedOnForATunnel() throws Exception {
        pa = new PortAdminSession();
        click("Show Advanced Mode");
        selectTab("GigE Ports");
        selectNode("1(standin1)", "Slot 2(24)", "ge0");
        selectTab("FCIP Tunnels");
        FCIPTunnelsTable table = selectRow(FCIPTunnelsTable.class, "0");
        MenuItemButton edit = onEdt(() -> {
            // The edit button is searched among the siblings of the first MenuItemButton found, on
            // the event thread, matching only by action command.
            for (java.awt.Component c : find(MenuItemButton.class, null).getParent().getComponents()) {
                if (c instanceof MenuItemButton && "editConfiguration".equals(((MenuItemButton) c).getActionCommand())) {
                    return (MenuItemButton) c;
                }
            }
            return null;
        });
        // The click runs later on the event thread, so that the modal error dialog it opens can be
        // answered here.
        SwingUtilities.invokeLater(() -> edit.doClick());
        assertTrue(answer("Error", "OK").contains("FCIP license is not installed"));
        // Built later on the event thread as well, because the wizard is modal and its constructor
        // may not return until it closes.
        SwingUtilities.invokeLater(() -> new ConfigureGigEPortWizardDlg(
                AdvSwitchFactory.getInstance().getSwitch(false).getSlot(2).getGigEPort(0), 0,
                (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, table)));
        Dialog wizard = dialog(WIZARD);
        // Three steps lead from the first page to the tunnel step, which the wait below confirms
        // by the tunnel's FC port 2/16.
        for (int step = 0; step < 3; step++) {
            click(WIZARD, "Next >");
        }
        waitFor("the tunnel step", () -> texts(wizard).contains("FC Port: 2/16"));
        click(WIZARD, "FastWrite");
        click(WIZARD, "Next >");
        // Leaving the tunnel step with FastWrite on raises this warning, which has to be dismissed
        // before the confirmation page appears.
        assertTrue(answer("Warning", "OK").contains("fastwrite feature is incompatible with multiple equal cost paths"));
        waitFor("the confirmation", () -> texts(wizard).contains("Confirmation and Save to Switch"));
        click(WIZARD, "Finish");
        waitFor("the report", () -> texts(wizard).contains("completed successfully"));
        // The switch stores FastWrite as IsTurboWriteEnabled, with "1" for on, while column 10 of
        // the tunnels table shows it as "on".
        assertEquals("1", pa.cal("Obroren_FCIPTunnelCfg", "Index", "0").get(0).get("IsTurboWriteEnabled"));
        waitFor("FastWrite in the tunnels tab", () -> "on".equals(cell(FCIPTunnelsTable.class, 10, "0")));
    }
}
