/*
 * Runs TransactionController.main as a command line against the switch that SwitchStandIn starts
 * before each test and stops after it. The run method captures standard and error output in one
 * string. A clean run has to report "Success." and mention no transaction in progress, and so does
 * a second run. A zone transaction that another session opened has to be aborted and reported by
 * its id. With fewer than four arguments, only the usage text may be printed.
 */
package com.obroren.da;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obroren.web.secsan.SecureSANManager;

import standin.SwitchStandIn;

/** The command-line transaction check, run against the stand-in switch. */
public class TransactionControllerTest {

    private SwitchStandIn standIn;
    private String address;

    @Before
    public void startSwitch() throws Exception {
        standIn = new SwitchStandIn();
        // The port returned by start is appended to the loopback address to give the address that
        // every run is passed.
        address = "127.0.0.1:" + standIn.start(0);
    }

    @After
    public void stopSwitch() {
        standIn.stop();
    }

    /**
     * Points System.out and System.err at one buffer and restores both in finally, also when main
     * throws; the buffer flushes automatically and is decoded as UTF-8.
     */
    private static String run(String... args) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buf, true, "UTF-8");
        System.setOut(capture);
        System.setErr(capture);
        try {
            TransactionController.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString("UTF-8");
    }

    @Test
    public void aTransactionInProgressIsAborted() throws Exception {
        String first = run(address, "admin", "password", "AD_TXN");
        assertTrue(first, first.contains("Success."));
        assertFalse(first, first.contains("in progress"));
        // the check ends the transaction that it started, so the next run finds none open
        String again = run(address, "admin", "password", "AD_TXN");
        assertFalse(again, again.contains("in progress"));
        // a transaction that another session left open on the switch
        SecureSANManager.authenticate(address, "admin", "password");
        // Opens a zone transaction through a separate DaoImpl after authenticating, so the
        // controller meets a transaction it did not start; that id has to appear in the "aborting
        // transaction" line.
        String open = new DaoImpl(null, new UrlTransport(new UrlDataSource("http://" + address)))
                .startTransaction(TransactionType.ZONE_TXN);
        String second = run(address, "admin", "password", "ZONE_TXN");
        assertTrue(second, second.contains("aborting transaction " + open));
        assertTrue(second, second.contains("Success."));
    }

    @Test
    public void fewerThanFourArgumentsPrintTheUsageOnly() throws Exception {
        // With only three arguments the output has to start with the usage text and contain no
        // "Failure.", which shows nothing was attempted.
        String out = run(address, "admin", "password");
        assertTrue(out, out.startsWith("Usage: TransactionController"));
        assertFalse(out, out.contains("Failure."));
    }
}
