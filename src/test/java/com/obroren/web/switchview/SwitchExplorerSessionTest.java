package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.Dialogs;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dm.access.EMMode;
import com.obroren.web.port.PortAdminSession;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.gui.FabricTree;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.WizardDriver;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.ContextListener;

import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The Switch Explorer's session: the Log Out that its button and its window's close ask for (the
 * program then ends, which is left out here), the pages that it hands, with the session's
 * authorization, to the JNLP client that launched it, the Admin Domain changed in its window,
 * a module that its licence check refuses, and the Telnet client that it starts.
 */
public class SwitchExplorerSessionTest {

    /**
     * The window is rebuilt on the event thread: a test that waits on it ends, whatever happens.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    private ExplorerRun run;

    /**
     * Kept here: the contexts hold their listeners weakly.
     */
    private ContextListener adChanges;

    @After
    public void close() throws Exception {
        run.close();
    }

    @Test
    public void logOutAsksAndEndsTheSession() throws Exception {
        run = new ExplorerRun();
        DialogAnswer answer = DialogAnswer.expect("Confirm Log Out", "Cancel");
        assertFalse(run.applet.confirmLogout());
        assertEquals("Are you sure you want to log out?", answer.message());
        assertTrue(SecureSANManager.getInstance().isAuthenticated());

        answer = DialogAnswer.expect("Confirm Log Out", "Log Out");
        assertTrue(run.applet.confirmLogout());
        answer.message();
        assertFalse(SecureSANManager.getInstance().isAuthenticated());
    }

    /**
     * Launched by a JNLP client through a management proxy (dcfm.launch), with the code base that
     * it was launched from: Reports > Status hands over the switch's report, and a click on another
     * switch of the fabric tree the proxy's launch page for that switch.
     */
    @Test
    public void theReportAndAnotherSwitchGoToTheJnlpClient() throws Exception {
        System.setProperty("dcfm.launch", "true");
        run = new ExplorerRun();
        // looked up at each page; launched through the proxy, nothing looks it up before
        String codeBase = "http://127.0.0.1:" + System.getProperty("urlPort") + "/";
        System.setProperty("jnlp.codebase", codeBase);
        ByteArrayOutputStream printed = ExplorerRun.printed();

        ExplorerRun.click(ExplorerRun.item(run.frame.getJMenuBar(), "Status"));
        String authorization = "Authorization=Custom_Basic+" + SecureSANManager.getInstance().getAuthenToken();
        assertEquals(codeBase + "switchReport.html?" + authorization, ExplorerRun.shown(printed, "switchReport.html"));

        SwitchExplorerPanel explorer = WizardDriver.find(run.frame, SwitchExplorerPanel.class, null);
        FabricTree tree = WizardDriver.find(run.frame, FabricTree.class, null);
        SwitchNode node = (SwitchNode) tree.getPathForRow(2).getLastPathComponent();
        SwingUtilities.invokeAndWait(() -> explorer.switchNodeClicked(node));
        assertEquals(codeBase + "wtproxy.jnlp?wtpage=SWITCHEXPLORER_PAGE&switchip=127.0.0.2&switchname=standin2&ispriv=false&"
                + authorization, ExplorerRun.shown(printed, "wtproxy.jnlp"));
    }

    /**
     * The switch reports no EGM licence, so the Admin Domain selector is hidden and the choice at
     * login stays; behind that gate, the change that the selector drives switches the session,
     * and the window is rebuilt in the new Admin Domain.
     */
    @Test
    public void behindTheEgmLicenceGateAnotherAdminDomainIsChosen() throws Exception {
        run = new ExplorerRun();
        JComboBox ads = adCombo();
        assertTrue(AccessController.getContext().getModeContext().isModeOn(EMMode.WTWithoutEGMLicense));
        assertFalse("the selector is hidden", ads.getParent().isVisible());
        assertEquals("AD0", ads.getSelectedItem());
        // the views learn of the change on the event thread, where the window is rebuilt
        String[] changedOn = new String[1];
        adChanges = e -> changedOn[0] = SwingUtilities.isEventDispatchThread() ? "event thread" : Thread.currentThread().getName();
        AccessController.getContext().getADContext().addContextChangeListener(adChanges);
        DialogAnswer answer = DialogAnswer.expect("Switch Admin Domain Context", "Yes");
        SwingUtilities.invokeLater(() -> ads.setSelectedItem("AD1"));
        assertEquals("<html>Are you sure you want to switch from <b>AD0</b> to <b>AD1</b>?", answer.message());
        long end = System.currentTimeMillis() + 30000;
        while ((adCombo() == ads || adCombo() == null || run.port(1, 1) == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("event thread", changedOn[0]);
        assertEquals("AD1", adCombo().getSelectedItem());
        assertEquals("AD1", SecureSANManager.getInstance().getADName());
        assertEquals("AD1", AccessController.getContext().getSessionContext().getSelectedADName());
        JLabel status = null;
        for (JLabel l : ExplorerRun.all(run.frame, JLabel.class)) {
            if (String.valueOf(l.getToolTipText()).startsWith("Admin Domain Name:")) {
                status = l;
            }
        }
        assertEquals("AD1", status.getText());
    }

    private JComboBox adCombo() {
        for (JComboBox c : ExplorerRun.all(run.frame, JComboBox.class)) {
            if (String.valueOf(c.getSelectedItem()).startsWith("AD")) {
                return c;
            }
        }
        return null;
    }

    /**
     * Zone Admin, refused for want of a Zoning licence, closes with its progress window and is no
     * longer counted among the open modules (which Log Out and an Admin Domain change close); a
     * second click refuses it again.
     */
    @Test
    public void zoneAdminRefusedForWantOfItsLicenceClosesCleanly() throws Exception {
        run = new ExplorerRun();
        JButton zoneAdmin = WizardDriver.find(run.frame, JButton.class, "Zone Admin");
        for (int click = 0; click < 2; click++) {
            DialogAnswer answer = DialogAnswer.expect("No Zoning License", "OK");
            ExplorerRun.click(zoneAdmin);
            String message = answer.message();
            assertTrue(message, message.startsWith("This switch does not have a Zoning License key."));
            ExplorerRun.settled();
            for (Window w : Window.getWindows()) {
                assertFalse("a progress window is left", w instanceof BProgressWindow && w.isShowing());
            }
            assertTrue(run.applet.getOpenModulesDesc().toString(), run.applet.getOpenModulesDesc().isEmpty());
        }
    }

    /**
     * Tools > Telnet/SSH Client: an empty path is a path error, whose Cancel keeps the dialog; the
     * switch reporting neither session limit reached, OK starts the program at the Telnet path and
     * closes the dialog.
     */
    @Test
    public void theTelnetClientAtItsPathIsStarted() throws Exception {
        run = new ExplorerRun();
        ExplorerRun.click(ExplorerRun.item(run.frame.getJMenuBar(), "Telnet/SSH Client"));
        Dialog preferences = Dialogs.showing("Preference Dialog", 20000);
        JTextField telnetPath = ExplorerRun.all(preferences, JTextField.class).get(0);
        JButton ok = WizardDriver.find(preferences, JButton.class, "OK");
        Dialogs.onEventThread(() -> telnetPath.setText(""));
        DialogAnswer answer = DialogAnswer.expect("Path Error", "Cancel");
        ExplorerRun.click(ok);
        assertTrue(answer.message().startsWith("Telnet path is blank/invalid."));
        ExplorerRun.flush();
        assertTrue(preferences.isShowing());

        File started = new File(Files.createTempDirectory("telnet").toFile(), "started");
        Dialogs.onEventThread(() -> telnetPath.setText("touch " + started));
        ExplorerRun.click(ok);
        PortAdminSession.waitFor("the client started at the Telnet path", started::exists);
        ExplorerRun.flush();
        assertFalse(preferences.isDisplayable());
    }

    /**
     * A Telnet client chosen in a folder whose name holds a space, as the default install folders
     * of some systems do, is started as that one program.
     */
    @Test
    public void theTelnetClientInAFolderWithASpaceIsStarted() throws Exception {
        run = new ExplorerRun();
        ExplorerRun.click(ExplorerRun.item(run.frame.getJMenuBar(), "Telnet/SSH Client"));
        Dialog preferences = Dialogs.showing("Preference Dialog", 20000);
        JTextField telnetPath = ExplorerRun.all(preferences, JTextField.class).get(0);
        File folder = new File(Files.createTempDirectory("telnet").toFile(), "telnet client");
        File client = new File(folder, "client");
        File started = new File(folder, "started");
        folder.mkdir();
        Files.write(client.toPath(), ("#!/bin/sh\ntouch '" + started + "'\n").getBytes());
        client.setExecutable(true);
        Dialogs.onEventThread(() -> telnetPath.setText(client.getPath()));
        ExplorerRun.click(WizardDriver.find(preferences, JButton.class, "OK"));
        PortAdminSession.waitFor("the client started in the folder with a space", started::exists);
    }
}
