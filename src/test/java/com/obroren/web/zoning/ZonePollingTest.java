package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import standin.SwitchState;

/**
 * Zone Admin watches the switch's zoning: a change that another user commits is reported to the
 * window, which then offers a refresh.
 */
public class ZonePollingTest {

    private ZoningSession session;
    private final int interval = ZoneAdministration.getPollingInterval(0);

    @After
    public void close() {
        ZoneAdministration.pollingInterval[0] = interval;
        session.close();
    }

    @Test
    public void aChangeOnTheSwitchIsReported() throws Exception {
        // Polled every 100 ms instead of every 10 s, so the test need not wait.
        ZoneAdministration.pollingInterval[0] = 100;
        session = new ZoningSession().load();
        Thread.sleep(500);
        assertEquals("no change, no report", 0, session.zoneChanges);
        SwitchState state = session.standIn.getState();
        synchronized (state) {
            session.zoning().set("zone.z_other", "host1;array1");
            session.zoning().set("lastChange", String.valueOf(state.changed(SwitchState.ZONE)));
        }
        long end = System.currentTimeMillis() + 5000;
        while (session.zoneChanges == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("the change was reported", session.zoneChanges > 0);
    }

    @Test
    public void aSwitchThatDoesNotAnswerForAWhileIsNoChange() throws Exception {
        ZoneAdministration.pollingInterval[0] = 100;
        session = new ZoningSession().load();
        int port = session.standIn.getPort();
        session.standIn.stop();
        // long enough for two polls to fail, each after about two seconds
        Thread.sleep(5000);
        session.standIn.start(port);
        Thread.sleep(500);
        assertEquals("no change, no report", 0, session.zoneChanges);
    }
}
