package com.obroren.web.port.view;

import static com.obroren.web.port.PortAdminSession.answer;
import static com.obroren.web.port.PortAdminSession.click;
import static com.obroren.web.port.PortAdminSession.type;
import static com.obroren.web.port.PortAdminSession.waitFor;
import static org.junit.Assert.assertEquals;

import com.obroren.web.port.PortAdminSession;

import org.junit.After;
import org.junit.Test;

/** Port Admin started with the task doSwap, as the Switch View starts it for one port. */
public class PortSwapTaskTest {

    private PortAdminSession pa;

    @After
    public void stop() throws Exception {
        pa.stop();
    }

    @Test
    public void theDoSwapTaskSwapsThePortOfItsParameters() throws Exception {
        pa = new PortAdminSession("task=doSwap", "taskParameters=Slot:2;Port:0");
        // the task opens the swap dialog for port 2/0 once the port's view shows
        assertEquals("PortSwap feature will be enabled for this operation and would then be disabled.\n"
                + "Do you want to continue port swap?", answer("Confirmation", "Yes"));
        type("Port Swap", 0, "2");
        type("Port Swap", 1, "1");
        click("Port Swap", "Swap");
        waitFor("the swapped ports", () -> "9".equals(pa.port(2, 0, "UserPortNum")) && "8".equals(pa.port(2, 1, "UserPortNum")));
        assertEquals("1", pa.port(2, 0, "isSwapped"));
    }
}
