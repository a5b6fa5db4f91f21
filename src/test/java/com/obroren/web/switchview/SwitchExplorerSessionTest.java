package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.gui.FabricTree;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.WizardDriver;

import java.io.ByteArrayOutputStream;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The Switch Explorer's session: the Log Out that its button and its window's close ask for (the
 * program then ends, which is left out here), and the pages that it hands, with the session's
 * authorization, to the JNLP client that launched it.
 */
public class SwitchExplorerSessionTest {

    private ExplorerRun run;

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
}
