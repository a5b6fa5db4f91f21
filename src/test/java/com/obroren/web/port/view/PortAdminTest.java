/*
 * Drives Port Admin's FC port views through PortAdminSession as a user would. Each job is checked
 * twice: in the switch's state, read under its lock, and in the buttons, tables and fields Port
 * Admin shows afterwards. A single session serves every test. It starts once in advanced mode with
 * port 2/7 made read-only, and each test begins on slot 1 of the FC Ports tab. Several tests put
 * back the switch-wide settings they change, such as DPOD and blade 2's FastWrite mode. Actions
 * held back by a missing licence are fired through runAction, and private view setters through
 * call.
 */
package com.obroren.web.port.view;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.port.PortAdminSession;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.CalStore.Instance;

/**
 * The FC port jobs of Port Admin, started from its main against the stand-in switch and run in
 * its advanced mode. The switch holds no licence: the trunking and FastWrite actions, which Port
 * Admin offers only with their licences, are run from the actions behind that check.
 */
public class PortAdminTest {

    /**
     * One session for the whole class, so a port or switch setting changed by one test is what the
     * next test finds.
     */
    private static PortAdminSession pa;

    @BeforeClass
    public static void start() throws Exception {
        // port 2/7 may only be read
        pa = new PortAdminSession(state -> state.getPort(2, 7).set("accessLevel", "Read"));
        // Advanced mode brings up the buttons used below; the wait ends when the toggle's text has
        // flipped to Show Basic Mode.
        click("Show Advanced Mode");
        waitFor("advanced mode", () -> find(AbstractButton.class, "Show Basic Mode") != null);
    }

    @AfterClass
    public static void stop() throws Exception {
        pa.stop();
    }

    /**
     * Each test starts on slot 1 of the FC Ports tab, whatever the previous test left selected.
     */
    @Before
    public void slot1() throws Exception {
        selectTab("FC Ports");
        selectNode("1(standin1)", "Slot 1(17)");
    }

    /** An action of the view, run as its button runs it: from behind the check that hides or disables it. */
    private static void runAction(String command) throws Exception {
        // The first listener of the showing Disable button is handed an event with the given
        // command. That is how the trunking and FastWrite actions are reached while their own
        // buttons are off or hidden.
        AbstractButton b = onEdt(() -> find(MenuItemButton.class, "Disable"));
        ActionListener l = b.getActionListeners()[0];
        // The event is queued rather than run at once, because the action opens a confirmation
        // that blocks until the test answers it.
        javax.swing.SwingUtilities.invokeLater(() -> l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, command)));
    }

    private static boolean enabled(String button) throws Exception {
        // Throws if no showing button has that text; inside waitFor the exception ends the wait
        // instead of being retried.
        return onEdt(() -> find(AbstractButton.class, button).isEnabled());
    }

    @Test
    public void theTreeListsTheSwitchSlotAndPortViews() throws Exception {
        selectNode("1(standin1)");
        // the switch view lists the FC ports of both blades, the virtual FCIP ports included
        waitFor("the switch's ports", () -> find(PortTable.class, null).getRowCount() == 24);
        selectNode("1(standin1)", "Slot 2(24)");
        // Slot 2 alone lists 16 of the 24 rows the switch node showed.
        waitFor("the slot's ports", () -> find(PortTable.class, null).getRowCount() == 16);
        // Column 2 of the row keyed slot 2, port 4.
        assertEquals("port12", cell(PortTable.class, 2, 2, 4));
        // The port's own view, where the General tab shows its slot/port and its type as text
        // fields.
        selectNode("1(standin1)", "Slot 2(24)", "Port 4");
        selectTab("General");
        waitFor("the port view", () -> find(JTextField.class, "2/4") != null);
        assertTrue(onEdt(() -> find(JTextField.class, "EX-Port") != null));
    }

    @Test
    public void aPortIsDisabledAndEnabled() throws Exception {
        // Row keyed slot 1, port 4.
        selectRow(PortTable.class, 1, 4);
        click("Disable");
        answer("Confirm Action", "Yes");
        // Both conditions must hold: the switch has the port disabled, and Port Admin has
        // refreshed so that Disable is off for it.
        waitFor("port 1/4 disabled", () -> "Disabled".equals(pa.port(1, 4, "jPortStatus")) && !enabled("Disable"));
        click("Enable");
        answer("Confirm Action", "Yes");
        // After enabling, the switch reports this port as No_Light, not Online, and Disable is
        // offered again.
        waitFor("port 1/4 enabled", () -> "No_Light".equals(pa.port(1, 4, "jPortStatus")) && enabled("Disable"));
    }

    @Test
    public void aPortIsPersistentlyDisabledAndEnabled() throws Exception {
        selectRow(PortTable.class, 1, 5);
        click("Persistent Disable");
        answer("Confirm Action", "Yes");
        // The switch has persistentDisable at 1, Persistent Enable is offered, and the plain
        // Enable stays off.
        waitFor("port 1/5 persistently disabled", () -> "1".equals(pa.port(1, 5, "persistentDisable"))
                && enabled("Persistent Enable") && !enabled("Enable"));
        click("Persistent Enable");
        answer("Confirm Action", "Yes");
        // Persistent Enable clears the flag to 0 and the port can be disabled again.
        waitFor("port 1/5 enabled", () -> "0".equals(pa.port(1, 5, "persistentDisable")) && enabled("Disable"));
    }

    @Test
    public void npivIsTurnedOffAndOn() throws Exception {
        selectRow(PortTable.class, 1, 6);
        click("Disable NPIV");
        answer("Confirm Action", "Yes");
        // NPIV off on 1/6 is read from npivEnabled as 0, with Enable NPIV then offered.
        waitFor("NPIV off on 1/6", () -> "0".equals(pa.port(1, 6, "npivEnabled")) && enabled("Enable NPIV"));
        click("Enable NPIV");
        answer("Confirm Action", "Yes");
        waitFor("NPIV on on 1/6", () -> "1".equals(pa.port(1, 6, "npivEnabled")) && enabled("Disable NPIV"));
    }

    @Test
    public void trunkingIsTurnedOffAndOnBehindItsLicence() throws Exception {
        selectRow(PortTable.class, 1, 7);
        // no Trunking licence: both buttons stay off
        assertFalse(enabled("Disable Trunking"));
        assertFalse(enabled("Enable Trunking"));
        // The licence check keeps both buttons off, so the actions are fired by their commands.
        runAction("DisableTrunk");
        answer("Confirm Action", "Yes");
        // Column 9 of row 1/7 must also show the new trunking state as false.
        waitFor("trunking off on 1/7", () -> "0".equals(pa.port(1, 7, "trunkable")) && "false".equals(cell(PortTable.class, 9, 1, 7)));
        runAction("EnableTrunk");
        answer("Confirm Action", "Yes");
        waitFor("trunking on on 1/7", () -> "1".equals(pa.port(1, 7, "trunkable")));
    }

    @Test
    public void fastWriteIsTurnedOnAndOffBehindItsLicence() throws Exception {
        // without the FCIP licence the switch's FastWrite feature is off and its buttons are gone
        assertEquals(null, onEdt(() -> find(AbstractButton.class, "FastWrite Enable")));
        // Port 1/2 is selected while its FastWrite buttons are hidden; the action reads the
        // table's selection.
        selectRow(PortTable.class, 1, 2);
        runAction("FastWrite Enable");
        // The confirmation counts the selected ports, one here.
        assertTrue(answer("Confirm Action", "Yes").contains("enable FastWrite on 1 port"));
        waitFor("FastWrite on 1/2", () -> "Yes".equals(pa.port(1, 2, "FCFastwriteEnabled")));
        // Column 12 of row 1/2 shows FastWrite as true once the table has refreshed.
        waitFor("the table's FastWrite column", () -> "true".equals(cell(PortTable.class, 12, 1, 2)));
        // Selected again before the second action, so that the action applies to 1/2 once more.
        selectRow(PortTable.class, 1, 2);
        runAction("FastWrite Disable");
        answer("Confirm Action", "Yes");
        waitFor("FastWrite off on 1/2", () -> "No".equals(pa.port(1, 2, "FCFastwriteEnabled")));
    }

    @Test
    public void fastWriteIsRefusedForAFifthPortOfAGroup() throws Exception {
        // Starts at row 1/0, then widens the selection to rows 0 through 4, which is five ports of
        // one group.
        PortTable table = selectRow(PortTable.class, 1, 0);
        onEdt(() -> {
            table.setRowSelectionInterval(0, 4);
            return null;
        });
        runAction("FastWrite Enable");
        // The fifth port is refused before anything is posted, so 1/0 keeps FastWrite at No.
        assertTrue(answer("Message", "OK").contains("only four ports in the group (Ports [0-7])"));
        assertEquals("No", pa.port(1, 0, "FCFastwriteEnabled"));
    }

    @Test
    public void aPortViewOffersFastWriteForAPortOfASlotInFastWriteMode() throws Exception {
        selectNode("1(standin1)", "Slot 1(17)", "Port 0");
        selectTab("General");
        GeneralVAImpl view = onEdt(() -> find(GeneralVAImpl.class, null));
        // At first the view does not offer FastWrite for port 1/0.
        assertFalse(onEdt(() -> fastWriteOffered(view)));
        // Blade 2 is put in FastWrite mode; the finally block turns the mode off again, so later
        // tests find the switch unchanged.
        blade2FastWriteMode("Yes");
        try {
            // the same view, given a port of blade 2 as a view adapter is given its model
            assertTrue(onEdt(() -> {
                // setModel followed by getComponent rebuilds the same view for port 2/0, on the
                // EDT.
                view.setModel(AdvSwitchFactory.getInstance().getSwitch(false).getSlot(2).getPort(0));
                view.getComponent();
                return fastWriteOffered(view);
            }));
        } finally {
            blade2FastWriteMode("No");
        }
    }

    private static boolean fastWriteOffered(GeneralVAImpl view) {
        // The action bar holds this button whether or not it is offered, so the button must be
        // both visible and inside this view.
        JButton b = view.getMenuItemPanel().getBFoldableActionBar().getButton("FastWrite Enable");
        return b.isVisible() && SwingUtilities.isDescendingFrom(b, view);
    }

    /** Blade 2 of the switch takes or drops FastWrite mode, and Port Admin reads it. */
    private static void blade2FastWriteMode(String mode) throws Exception {
        // Written under the state's lock, the same lock PortAdminSession reads under.
        synchronized (pa.state()) {
            pa.state().getBlock("BLADE 2").set("FCFastwriteFeature", mode);
        }
        // Runs the general refresher now instead of waiting for its next poll.
        FCTabRefreshController.getInstance().getRefresher(FCTabRefreshController.PORT_GENERAL_REFRESHER).runImmediately();
        // Waits until slot 2 in Port Admin's model reports the mode just set: true for Yes, false
        // for No.
        waitFor("blade 2's FastWrite mode", () -> AdvSwitchFactory.getInstance().getSwitch(false).getSlot(2)
                .isFcFastWriteModeEnabled() == "Yes".equals(mode));
    }

    @Test
    public void dynamicPodIsTurnedOnAndOff() throws Exception {
        // No node is selected first: the DPOD toggle is used from the slot 1 view that the @Before
        // step leaves.
        click("Enable DPOD");
        assertTrue(answer("Info", "OK").contains("changed to dynamic"));
        // The switch's isPodDynamic must read 1, and the toggle must have turned into Disable
        // DPOD.
        waitFor("DPOD on", () -> "1".equals(pa.state().getSwitchInfo().get("isPodDynamic")) && find(AbstractButton.class, "Disable DPOD") != null);
        click("Disable DPOD");
        assertTrue(answer("Info", "OK").contains("changed to static"));
        waitFor("DPOD off", () -> "0".equals(pa.state().getSwitchInfo().get("isPodDynamic")) && find(AbstractButton.class, "Enable DPOD") != null);
    }

    /**
     * DPOD is turned on at the start and off at the end, so the switch-wide setting is put back
     * for the other tests.
     */
    @Test
    public void aPodPortIsReleasedButNotReservedWithoutALicence() throws Exception {
        click("Enable DPOD");
        answer("Info", "OK");
        waitFor("DPOD on", () -> find(AbstractButton.class, "Disable DPOD") != null);
        selectNode("1(standin1)", "Slot 2(24)");
        selectRow(PortTable.class, 2, 1);
        click("Disable");
        answer("Confirm Action", "Yes");
        // Release License is offered only once the port is disabled, so the wait covers both.
        waitFor("port 2/1 disabled", () -> "Disabled".equals(pa.port(2, 1, "jPortStatus")) && enabled("Release License"));
        click("Release License");
        answer("Confirm Action", "Yes");
        waitFor("port 2/1 released", () -> "No".equals(pa.port(2, 1, "jLicensedPort")) && enabled("Reserve License"));
        click("Reserve License");
        answer("Confirm Action", "Yes");
        // Reserving fails with the switch's message about the missing Ports On Demand license, and
        // the port stays unlicensed.
        assertTrue(answer("Port(s) Action Failed", "OK").contains("no Ports On Demand license"));
        assertEquals("No", pa.port(2, 1, "jLicensedPort"));
        click("Disable DPOD");
        answer("Info", "OK");
    }

    @Test
    public void aPortIsRenamed() throws Exception {
        selectNode("1(standin1)", "Slot 1(17)", "Port 3");
        selectTab("General");
        click("Rename");
        // Field 0 is the first editable text component of the Port Rename dialog.
        type("Port Rename", 0, "tape_drive");
        click("Port Rename", "Rename");
        // Done when both the switch holds the new name and the General tab's field shows it.
        waitFor("the new name", () -> "tape_drive".equals(pa.port(1, 3, "jPortName"))
                && find(JTextField.class, "tape_drive") != null);
    }

    @Test
    public void aPortThatMayOnlyBeReadOffersOnlyItsDetails() throws Exception {
        selectNode("1(standin1)", "Slot 2(24)");
        selectRow(PortTable.class, 2, 7);
        // Column 7 of row 2/7 shows No for this read-only port.
        assertEquals("No", cell(PortTable.class, 7, 2, 7));
        // Only View Details stays on; every action that would change the port is off.
        waitFor("the read-only menu", () -> enabled("View Details") && !enabled("Disable") && !enabled("Rename")
                && !enabled("Edit Configuration") && !enabled("Port Swap"));
    }

    @Test
    public void aNameWithASeparatorIsRefused() throws Exception {
        selectNode("1(standin1)", "Slot 1(17)", "Port 3");
        selectTab("General");
        String before = pa.port(1, 3, "jPortName");
        click("Rename");
        // The semicolon in disk;1 is the separator that the name check refuses.
        type("Port Rename", 0, "disk;1");
        click("Port Rename", "Rename");
        assertTrue(answer("Error in Input Name", "OK").contains("should not contain"));
        // After the error the rename dialog is still open, so it is cancelled, and the stored name
        // must be the one read before.
        click("Port Rename", "Cancel");
        assertEquals(before, pa.port(1, 3, "jPortName"));
    }

    @Test
    public void aPortIsNotSwappedWithItself() throws Exception {
        selectRow(PortTable.class, 1, 2);
        click("Port Swap");
        // The swap asks to turn the switch's port swap feature on before the dialog opens.
        answer("Confirmation", "Yes");
        // With row 1/2 selected, slot 1 and port 2 name the same port, which is refused.
        type("Port Swap", 0, "1");
        type("Port Swap", 1, "2");
        click("Port Swap", "Swap");
        assertEquals("Cannot swap the same port(2)", answer("Error", "OK"));
        click("Port Swap", "Cancel");
        assertEquals("2", pa.port(1, 2, "UserPortNum"));
        // After the cancel, the switch's port swap feature is still off.
        assertEquals("false", pa.state().getSwitchInfo().get("portSwapEnabled"));
    }

    @Test
    public void twoPortsAreSwapped() throws Exception {
        selectRow(PortTable.class, 1, 0);
        click("Port Swap");
        // the switch's port swap feature is off: Port Admin turns it on for the swap
        answer("Confirmation", "Yes");
        type("Port Swap", 0, "1");
        type("Port Swap", 1, "1");
        click("Port Swap", "Swap");
        // Ports 1/0 and 1/1 swap their user port numbers, 0 and 1.
        waitFor("the swapped ports", () -> "1".equals(pa.port(1, 0, "UserPortNum")) && "0".equals(pa.port(1, 1, "UserPortNum")));
        assertEquals("Online", pa.port(1, 0, "jPortStatus"));
        // The feature is off again once the swap has run.
        assertEquals("false", pa.state().getSwitchInfo().get("portSwapEnabled"));
    }

    @Test
    public void theWizardSetsSpeedDistanceAndPortTypes() throws Exception {
        selectNode("1(standin1)", "Slot 2(24)");
        selectRow(PortTable.class, 2, 3);
        click("Edit Configuration");
        dialog("FC Port Configuration Wizard");
        click("FC Port Configuration Wizard", "L Port");
        click("FC Port Configuration Wizard", "Next >");
        // Waits until the parameters page has built its combo box with all four speeds before
        // choosing one.
        waitFor("the FC parameters", () -> find(JComboBox.class, null) != null && find(JComboBox.class, null).getItemCount() == 4);
        onEdt(() -> {
            find(JComboBox.class, null).setSelectedItem("2G");
            return null;
        });
        click("FC Port Configuration Wizard", "Next >");
        waitFor("the confirmation", () -> find(AbstractButton.class, "Save") != null);
        click("FC Port Configuration Wizard", "Save");
        waitFor("the report", () -> find(AbstractButton.class, "Close") != null);
        click("FC Port Configuration Wizard", "Close");
        // The L Port choice and 2G end up on the switch as jLockedPortType G-Port and jPortSpeed
        // 2.
        waitFor("the new settings", () -> "2".equals(pa.port(2, 3, "jPortSpeed")) && "G-Port".equals(pa.port(2, 3, "jLockedPortType")));
        selectRow(PortTable.class, 2, 3);
        click("View Details");
        selectTab("General");
        // The port view, opened by View Details, lists the allowed types as E-Port,F-Port.
        waitFor("Allowed Port Type in the port view", () -> find(JTextField.class, "E-Port,F-Port") != null);
    }

    @Test
    public void theWizardLocksAnExPortOfAFabric() throws Exception {
        selectNode("1(standin1)", "Slot 2(24)");
        selectRow(PortTable.class, 2, 6);
        click("Edit Configuration");
        dialog("FC Port Configuration Wizard");
        click("FC Port Configuration Wizard", "EX-Port");
        onEdt(() -> {
            // 5 is set in the dialog's first combo box, and the test reads it back below as the
            // port's EXPortFabricID.
            find(dialog("FC Port Configuration Wizard"), JComboBox.class, null).setSelectedItem("5");
            return null;
        });
        click("FC Port Configuration Wizard", "Next >");
        click("FC Port Configuration Wizard", "Next >");
        waitFor("the confirmation", () -> find(AbstractButton.class, "Save") != null);
        click("FC Port Configuration Wizard", "Save");
        waitFor("the report", () -> find(AbstractButton.class, "Close") != null);
        click("FC Port Configuration Wizard", "Close");
        waitFor("the EX-Port", () -> "EX-Port".equals(pa.port(2, 6, "jLockedPortType")));
        // The fabric ID is kept in the CAL instance of Obroren_SwitchFCPort whose DeviceID is the
        // port's WWN.
        assertEquals("5", pa.cal("Obroren_SwitchFCPort", "DeviceID", pa.port(2, 6, "jPortWwn")).get(0).get("EXPortFabricID"));
    }

    @Test
    public void statisticsAreShownAndCleared() throws Exception {
        selectNode("1(standin1)", "Slot 1(17)", "Port 0");
        selectTab("Port Statistics");
        // 30211 is the received frame count the switch holds for 1/0 when no test has changed it.
        waitFor("the received frames", () -> find(JTextField.class, "30211") != null);
        click("Clear Counters");
        // Clearing sets PortStat_Frx to 0 in the port's statistics instance.
        waitFor("cleared counters", () -> "0".equals(pa.cal("Obroren_SwitchFCPortStats", "DeviceID", pa.port(1, 0, "jPortWwn"))
                .get(0).get("PortStat_Frx")));
    }

    @Test
    public void deltaStatisticsShowTheChangeSinceThePreviousPollAndSinceAClear() throws Exception {
        selectNode("1(standin1)", "Slot 1(17)", "Port 0");
        selectTab("Port Statistics");
        waitFor("the statistics", () -> find(JRadioButton.class, "Delta Values") != null);
        onEdt(() -> {
            find(JRadioButton.class, "Delta Values").setSelected(true);
            return null;
        });
        Instance stats = pa.cal("Obroren_SwitchFCPortStats", "DeviceID", pa.port(1, 0, "jPortWwn")).get(0);
        // Delta mode shows the change between polls: 40000 and then 40010 give 10.0 frames. Loss
        // of sync is 2 both times, which gives 0.
        poll(stats, "40000", "2");
        poll(stats, "40010", "2");
        waitFor("ten frames more", () -> find(JTextField.class, "10.0") != null);
        String texts = texts(find(StatisticsVAImpl.class, null));
        assertTrue(texts, texts.contains("Loss of Sync ::\n0\n"));
        click("Clear Counters");
        waitFor("cleared counters", () -> "0".equals(stats.get("PortStat_Frx")));
        // After the clear, the first poll counts from zero, so 5 frames show as 5.
        poll(stats, "5", "0");
        waitFor("the five frames since the clear", () -> find(JTextField.class, "5") != null);
        onEdt(() -> {
            find(JRadioButton.class, "Absolute Values").setSelected(true);
            return null;
        });
        // Puts the frame count back to 30211, the value statisticsAreShownAndCleared waits for.
        poll(stats, "30211", "2");
    }

    /** One poll of the statistics view after the switch counted these frames and losses of sync. */
    private static void poll(Instance stats, String frames, String lossOfSync) throws Exception {
        // Written under the state's lock, like every other change made to the switch in this
        // class.
        synchronized (pa.state()) {
            stats.set("PortStat_Frx", frames);
            stats.set("PortLoss_of_sync", lossOfSync);
        }
        // The statistics refresher runs now, and the pause keeps consecutive polls a second apart.
        FCTabRefreshController.getInstance().getRefresher(FCTabRefreshController.PORT_STATS_REFRESHER).runImmediately();
        Thread.sleep(1000);
    }

    @Test
    public void theSfpOfAPortIsShown() throws Exception {
        selectNode("1(standin1)", "Slot 1(17)", "Port 0");
        selectTab("SFP");
        waitFor("the SFP's speeds", () -> find(JTextField.class, "1,2,4_Gbps") != null);
        assertTrue(onEdt(() -> find(JTextField.class, "LC") != null));
        // dBm: ten times the log of milliwatts
        assertTrue(onEdt(() -> find(JTextField.class, "510.2 uWatts   (-2.923 dBm)") != null));
    }

    @Test
    public void bladePowerAndSlotFastWriteAreSetBehindTheLicence() throws Exception {
        selectNode("1(standin1)", "Slot 2(24)");
        SlotVAImpl slot = onEdt(() -> find(SlotVAImpl.class, null));
        // the blade's FastWrite panel shows only with the FCIP licence
        assertFalse(onEdt(() -> slot.getFCFastWritePanel().isVisible()));
        // The private setter is called on the test thread, which goes past the licence check that
        // hides the panel.
        call(slot, "setFeatureEnable", true);
        call(slot, "setBladePowerOn", false);
        // Powering off leaves blade 2 inserted but not powered on; powering on makes it ENABLED.
        assertEquals("INSERTED, NOT POWERED ON", pa.state().getBlock("BLADE 2").get("blBladeState"));
        call(slot, "setBladePowerOn", true);
        assertEquals("ENABLED", pa.state().getBlock("BLADE 2").get("blBladeState"));
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).getSlot(2).isFcFastWriteModeEnabled());
        // Turns blade 2's FastWrite mode off again for the other tests.
        call(slot, "setFeatureEnable", false);
    }

    @Test
    public void switchFastWriteIsSetBehindTheLicence() throws Exception {
        selectNode("1(standin1)");
        SwitchVAImpl sw = onEdt(() -> find(SwitchVAImpl.class, null));
        assertFalse(onEdt(() -> sw.getFCFastWritePanel().isVisible()));
        // The switch view's setter changes FastWrite mode for the whole switch, as read back from
        // the switch model.
        call(sw, "setFeatureEnable", true);
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isFcFastWriteModeEnabled());
        call(sw, "setFeatureEnable", false);
        assertFalse(AdvSwitchFactory.getInstance().getSwitch(true).isFcFastWriteModeEnabled());
    }

    static void call(Object target, String name, boolean arg) throws Exception {
        // getDeclaredMethod finds only a method that the view's own class declares with one
        // boolean parameter, not an inherited one; setAccessible lets a private one be called.
        Method m = target.getClass().getDeclaredMethod(name, boolean.class);
        m.setAccessible(true);
        m.invoke(target, arg);
    }
}
