package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.wtcommon.access.AccessController;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Switch Explorer's session: another Admin Domain chosen in its window, and the Log Out that
 * its button and its window's close ask for (the program then ends, which is left out here).
 */
public class SwitchExplorerSessionTest {

    private ExplorerRun run;

    @Before
    public void start() throws Exception {
        run = new ExplorerRun();
    }

    @After
    public void close() throws Exception {
        run.close();
    }

    @Test
    public void anotherAdminDomainIsChosen() throws Exception {
        JComboBox ads = adCombo();
        assertEquals("AD0", ads.getSelectedItem());
        DialogAnswer answer = DialogAnswer.expect("Switch Admin Domain Context", "Yes");
        SwingUtilities.invokeLater(() -> ads.setSelectedItem("AD1"));
        assertEquals("<html>Are you sure you want to switch from <b>AD0</b> to <b>AD1</b>?", answer.message());
        // the window is built again in the new Admin Domain
        long end = System.currentTimeMillis() + 20000;
        while ((adCombo() == ads || adCombo() == null || run.port(1, 1) == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("AD1", adCombo().getSelectedItem());
        assertEquals("AD1", SecureSANManager.getInstance().getADName());
        assertEquals("AD1", AccessController.getContext().getSessionContext().getSelectedADName());
    }

    private JComboBox adCombo() {
        for (JComboBox c : ExplorerRun.all(run.frame, JComboBox.class)) {
            if (String.valueOf(c.getSelectedItem()).startsWith("AD")) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void logOutAsksAndEndsTheSession() throws Exception {
        DialogAnswer answer = DialogAnswer.expect("Confirm Log Out", "Cancel");
        assertFalse(run.applet.confirmLogout());
        assertEquals("Are you sure you want to log out?", answer.message());
        assertTrue(SecureSANManager.getInstance().isAuthenticated());

        answer = DialogAnswer.expect("Confirm Log Out", "Log Out");
        assertTrue(run.applet.confirmLogout());
        answer.message();
        assertFalse(SecureSANManager.getInstance().isAuthenticated());
    }
}
