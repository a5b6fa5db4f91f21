/*
 * Starts a PortAdminSession with the GetPortInfo task for slot 5, port 0, and waits until a
 * SwitchVAImpl component can be found. It then reads the first error that the status bar collected
 * and checks that its message ends with the invalid-slot text.
 */
package com.obroren.web.port.view;

import static com.obroren.web.port.PortAdminSession.find;
import static com.obroren.web.port.PortAdminSession.onEdt;
import static com.obroren.web.port.PortAdminSession.waitFor;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.port.PortAdminSession;

import org.junit.After;
import org.junit.Test;

/** Port Admin started with the task GetPortInfo for a slot that holds a control processor. */
public class PortInfoTaskTest {

    private PortAdminSession pa;

    @After
    public void stop() throws Exception {
        pa.stop();
    }

    @Test
    public void aTaskForAControlProcessorSlotShowsTheSwitchAndItsError() throws Exception {
        pa = new PortAdminSession("task=GetPortInfo", "taskParameters=Slot:5;Port:0");
        waitFor("the switch's ports", () -> find(SwitchVAImpl.class, null) != null);
        // This read runs on the event thread because the collection belongs to the GUI.
        // iterator().next() throws when no error was collected, and that fails the test.
        ErrorInfo error = onEdt(() -> (ErrorInfo) StatusBar.getPortInstance().getErrorCollection().iterator().next());
        assertTrue(error.getErrorMessage(), error.getErrorMessage().endsWith("Invalid Slot number Provided</body></html>"));
    }
}
