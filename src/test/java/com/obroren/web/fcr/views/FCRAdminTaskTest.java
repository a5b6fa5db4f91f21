package com.obroren.web.fcr.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.Dialogs;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.gui.StatusBar;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FCR Admin started with the task configureExPort (-Dtask, -DtaskParameters), as another module
 * starts it, here named in another letter case, which its start accepts: it opens on the EX-Ports
 * tab with the port wizard offering only the allowed fabric IDs; fabric IDs out of range are
 * refused.
 */
public class FCRAdminTaskTest {

    private static FCRAdminRun run;
    private static Dialog wizard;

    @BeforeClass
    public static void start() throws Exception {
        // Set before FCRAdminRun is constructed, so that the start finds them.
        System.setProperty("task", "ConfigureExPort");
        System.setProperty("taskParameters", "allowedFabricIds:1,2,3");
        run = new FCRAdminRun();
        // Waits up to 20000 ms for the wizard the task opened; the first test drives it.
        wizard = Dialogs.showing("Port Configuration Wizard", 20000);
    }

    @AfterClass
    public static void close() throws Exception {
        run.close();
    }

    @Test
    public void theTaskOpensThePortWizardWithTheAllowedFabricIdsOnTheExPortsTab() throws Exception {
        assertEquals("EX-Ports", run.applet.getFCRMainpanel().getTabPane().getSelectedComponent().toString());
        // Slot 2 port 1 is stored as port9 (slot-2 ports are named port(8+n): 1 gives port9, 4
        // gives port12), which is why the switch check below reads port9.
        FCRAdminRun.selectPort(wizard, 2, 1);
        FCRAdminRun.press(wizard, "Add >>");
        FCRAdminRun.press(wizard, WizardDlg.S_NEXT);
        // The fabric ID choice lists exactly the IDs given in the parameters, in that order, and 3
        // is picked.
        assertEquals(Arrays.asList("1", "2", "3"), FCRAdminRun.choose(wizard, "3"));
        FCRAdminRun.press(wizard, WizardDlg.S_NEXT);
        FCRAdminRun.press(wizard, WizardDlg.S_NEXT);
        FCRAdminRun.press(wizard, "Save");
        FCRAdminRun.press(wizard, "Close");
        assertTrue(FCRAdminRun.closed(wizard));
        assertEquals("3", run.cal("Obroren_SwitchFCPort", "PortName", "port9").get("EXPortFabricID"));
        assertEquals("EX-Port", run.standIn.getState().getPort(2, 1).get("jLockedPortType"));
    }

    @Test
    public void aFabricIdOutOfRangeIsRefusedAndWhatFollowsASemicolonIsLeftOut() throws Exception {
        HashMap<String, String> task = new HashMap<String, String>();
        task.put("configureExPort", "allowedFabricIds:1,200");
        // Run on the event thread and waited for; 200 lies outside 1-128, so the loader reports to
        // the status bar and opens no wizard.
        SwingUtilities.invokeAndWait(() -> run.applet.loadExportConfigurationWizard(task));
        String errors = "";
        for (Object e : StatusBar.getInstance().getErrorCollection()) {
            errors += ((ErrorInfo) e).getErrorMessage();
        }
        assertTrue(errors, errors.contains("Failed to launch EX-Port Configuration Wizard<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;"
                + "Invalid Fabric ID provided.<br>Please use fabric id between 1-128"));

        task.put("configureExPort", "allowedFabricIds:4,5;more");
        // invokeLater, not invokeAndWait, so the test thread is free to find and drive the wizard
        // while it is showing.
        SwingUtilities.invokeLater(() -> run.applet.loadExportConfigurationWizard(task));
        Dialog second = null;
        // Polls every 50 ms for up to 10 s and skips the first wizard; if none appears, second
        // stays null and the next step fails.
        for (long end = System.currentTimeMillis() + 10000; second == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (w != wizard && w.isShowing() && w instanceof Dialog && "Port Configuration Wizard".equals(((Dialog) w).getTitle())) {
                    second = (Dialog) w;
                }
            }
        }
        FCRAdminRun.selectPort(second, 2, 2);
        FCRAdminRun.press(second, "Add >>");
        FCRAdminRun.press(second, WizardDlg.S_NEXT);
        // Only 4 and 5 are offered, because the text after the semicolon was dropped.
        assertEquals(Arrays.asList("4", "5"), FCRAdminRun.choose(second, "4"));
        FCRAdminRun.press(second, WizardDlg.S_CANCEL);
        assertTrue(FCRAdminRun.closed(second));
    }
}
