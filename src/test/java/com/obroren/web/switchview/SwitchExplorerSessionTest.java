package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.DialogAnswer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Switch Explorer's session: the Log Out that its button and its window's close ask for (the
 * program then ends, which is left out here).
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
