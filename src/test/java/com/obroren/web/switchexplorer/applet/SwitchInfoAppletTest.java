/*
 * Starts the Switch Info window through SwitchInfoApplet.main against a SwitchStandIn. It reads
 * the labels of its SwitchInfoPanel as caption and value pairs and compares the text up to the
 * Effective entry. Teardown first waits for the FabricModelPoller thread to appear, then stops the
 * applet and disposes the frame on the event thread. Finally ExplorerRun.stopped clears the
 * session and the switch.
 */
package com.obroren.web.switchexplorer.applet;

import static org.junit.Assert.assertEquals;

import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchview.ExplorerRun;
import com.obroren.web.zoning.WizardDriver;

import java.awt.Component;
import java.awt.Frame;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.SwitchStandIn;

/**
 * The Switch Info window started from its main against the stand-in switch: the switch as the
 * switch itself describes it.
 */
public class SwitchInfoAppletTest {

    @Test
    public void theWindowShowsTheSwitch() throws Exception {
        SwitchStandIn standIn = new SwitchStandIn();
        ExplorerRun.startAs(standIn, "admin");
        // urlPort was set by startAs, so this URL points at the switch that was just started.
        String url = "http://127.0.0.1:" + System.getProperty("urlPort") + "/";
        SwitchInfoApplet.main(new String[] { url, url, "42" });
        Frame frame = ExplorerRun.showing(SwitchInfoPanel.class);
        SwitchInfoApplet applet = WizardDriver.find(frame, SwitchInfoApplet.class, null);
        try {
            ExplorerRun.flush();
            List<JLabel> labels = ExplorerRun.all(WizardDriver.find(frame, SwitchInfoPanel.class, null), JLabel.class);
            StringBuilder shown = new StringBuilder();
            // Labels come in pairs of caption then value, so i steps by two. With an odd count the
            // last label is skipped.
            for (int i = 0; i + 1 < labels.size(); i += 2) {
                shown.append(labels.get(i).getText()).append(' ').append(labels.get(i + 1).getText()).append('\n');
            }
            // Only the text before Effective is compared, so rows after it do not affect the
            // result.
            assertEquals("Switch Name: standin1\nStatus: Healthy\nDomain ID: 1\nWWN: 10:00:00:0a:0b:00:00:01\n"
                    + "Switch Type: 42\nEthernet IPv4: 127.0.0.1\nEthernet IPv6: \nFC IP: 0.0.0.0\n"
                    + "Firmware Version: v6.1.0\n", shown.substring(0, shown.indexOf("Effective")));
        } finally {
            // the window starts its fabric poll 5 seconds after it opens; stop ends it then
            long end = System.currentTimeMillis() + 10000;
            // Waits up to 10 seconds for the poller thread to exist, so that stop ends it rather
            // than running before it starts.
            while (!polling() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> {
                applet.stop();
                applet.destroy();
                frame.dispose();
            });
            ExplorerRun.stopped(standIn);
        }
    }

    private static boolean polling() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("FabricModelPoller")) {
                return true;
            }
        }
        return false;
    }
}
