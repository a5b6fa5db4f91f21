package com.obroren.web.port.view;

import static com.obroren.web.port.PortAdminSession.find;
import static com.obroren.web.port.PortAdminSession.onEdt;
import static com.obroren.web.port.PortAdminSession.selectNode;
import static com.obroren.web.port.PortAdminSession.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.port.PortAdminSession;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;

import standin.Block;

/**
 * The switch reboot that follows a change of the switch's FastWrite feature. Port Admin offers it
 * only with the FCIP licence, which the stand-in lacks; the test runs it from behind that check.
 */
public class SwitchRebootTest {

    private PortAdminSession pa;

    @After
    public void stop() throws Exception {
        pa.stop();
    }

    @Test
    public void theSwitchIsRebootedAndPortAdminCloses() throws Exception {
        pa = new PortAdminSession();
        selectNode("1(standin1)");
        SwitchVAImpl view = onEdt(() -> find(SwitchVAImpl.class, null));
        assertFalse(onEdt(() -> view.getFCFastWritePanel().isVisible()));
        Method reboot = SwitchVAImpl.class.getDeclaredMethod("rebootSwitch");
        reboot.setAccessible(true);
        reboot.invoke(view);
        boolean requested = false;
        for (Block event : pa.state().getBlocks("EVENT")) {
            requested |= event.get("Message").startsWith("Switch reboot requested by admin");
        }
        assertTrue(requested);
        // the switch restarts: Port Admin closes its window
        waitFor("Port Admin to close", () -> find(PortTable.class, null) == null);
    }
}
