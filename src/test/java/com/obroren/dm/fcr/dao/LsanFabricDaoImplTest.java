/*
 * Runs LsanFabricDaoImpl.main in-process against a SwitchStandIn that each test starts on a free
 * local port and stops afterward. run replaces System.out and System.err with UTF-8 buffers and
 * restores them in a finally block, so the console is restored even when main throws. It returns
 * both outputs as strings for the tests to check.
 */
package com.obroren.dm.fcr.dao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.SwitchStandIn;

/**
 * The command-line listing of the LSAN fabrics, LsanFabricDaoImpl.main(address, user, password),
 * run against the stand-in switch with its output captured.
 */
public class LsanFabricDaoImplTest {

    private SwitchStandIn standIn;
    private String address;

    @Before
    public void start() throws Exception {
        standIn = new SwitchStandIn();
        // start(0) lets the system choose a free port and returns it, and address pairs that port
        // with the loopback address.
        address = "127.0.0.1:" + standIn.start(0);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** What main prints on standard output and standard error. */
    private String[] run(String password) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        // Autoflush is on, so everything main prints reaches the buffers before they are turned
        // into strings.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        System.setErr(new PrintStream(err, true, "UTF-8"));
        try {
            LsanFabricDaoImpl.main(new String[] { address, "admin", password });
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        return new String[] { out.toString("UTF-8"), err.toString("UTF-8") };
    }

    @Test
    public void theListingPrintsTheSwitchsLsanFabrics() throws Exception {
        String out = run("password")[0];
        // The listing gives each fabric's name with its ID in parentheses, in one bracketed list
        // after the "List of fabrics>" label.
        assertTrue(out, out.contains("List of fabrics>\n[standin1 (1), edge2 (2), edge3 (3)]\n"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingListed() throws Exception {
        String[] printed = run("wrong");
        // A refused login is reported on standard error, and nothing of the listing appears on
        // standard output.
        assertTrue(printed[1], printed[1].contains("Authentication failed"));
        assertFalse(printed[0], printed[0].contains("List of fabrics>"));
    }
}
