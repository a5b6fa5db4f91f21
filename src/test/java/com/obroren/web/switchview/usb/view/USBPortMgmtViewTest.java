/*
 * Starts USB port management by its main against a switch that run.standIn-style state serves,
 * once for the whole class, and checks the device and its files as the window shows them and as
 * the switch state records them. The window reads the device, and after each mount, unmount,
 * delete or refresh it reads it again; the tests wait for a button's label to flip or a row to go
 * before checking the switch. Tests share that one window and switch state, and the delete is not
 * undone, so later tests see that file gone.
 */
package com.obroren.web.switchview.usb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.switchview.ExplorerRun;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.WizardDriver;

import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.CalStore.Instance;
import standin.SwitchStandIn;

/**
 * USB port management started from its main against the stand-in switch, for the USB port of
 * blade 3 (-DbladeNo=3): the files of the switch's USB device, its mount and unmount, the delete of
 * a file and the refresh.
 */
public class USBPortMgmtViewTest {

    /**
     * Static so the single start and close share them with every test.
     */
    private static SwitchStandIn standIn;
    private static Frame frame;
    private static USBPortMgmtView view;

    /**
     * One start for the class, as the program reads the switch's USB device once and keeps it.
     */
    @BeforeClass
    public static void start() throws Exception {
        standIn = new SwitchStandIn();
        ExplorerRun.startAs(standIn, "admin");
        // Set before main so the view starts on blade 3's USB port; close clears it again.
        System.setProperty("bladeNo", "3");
        USBPortMgmtView.main(new String[] { "127.0.0.1" });
        // Waits for the frame that holds the element table panel, then finds the view inside it.
        frame = ExplorerRun.showing(USBDeviceElementTablePanel.class);
        view = WizardDriver.find(frame, USBPortMgmtView.class, null);
    }

    @AfterClass
    public static void close() throws Exception {
        System.clearProperty("bladeNo");
        // On the event thread: the frame is hidden, the view destroyed, then the frame disposed.
        SwingUtilities.invokeAndWait(() -> {
            frame.setVisible(false);
            view.destroy();
            frame.dispose();
        });
        ExplorerRun.stopped(standIn);
    }

    private List<USBDeviceElementTable> tables() throws Exception {
        // Flushes first so tables rebuilt by a re-read are the ones returned; index 0 lists
        // firmware and index 1 config files.
        ExplorerRun.flush();
        return ExplorerRun.all(frame, USBDeviceElementTable.class);
    }

    /**
     * Presses the button and answers its question with Yes; the view then reads the device again.
     */
    private void pressAndConfirm(String button, String then) throws Exception {
        // Registered before the click, since the confirmation opens while the press is handled.
        DialogAnswer answer = DialogAnswer.expect("Confirmation", "Yes");
        ExplorerRun.click(WizardDriver.find(frame, JButton.class, button));
        answer.message();
        // The opposite button appearing shows the view has read the device again.
        waitForButton(then);
    }

    private void waitForButton(String text) throws Exception {
        // Polls for up to 10 seconds and does not fail by itself; the callers' assertions report a
        // timeout.
        long end = System.currentTimeMillis() + 10000;
        while (WizardDriver.find(frame, JButton.class, text) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        ExplorerRun.flush();
    }

    private Instance device() {
        // The device record with Deviceid 1 in the switch's store; its Opmode reads "1" when
        // mounted and "0" when unmounted.
        return standIn.getState().getCal().find("Obroren_USBDevice", "Deviceid", "1");
    }

    @Test
    public void theDevicesFilesAreListed() throws Exception {
        List<USBDeviceElementTable> tables = tables();
        // name, type, size and path; the date is shown in the local time zone
        String firmware = DialogAnswer.text(tables.get(0));
        // The date part is matched loosely as any text ending in 2009, since it is shown in the
        // local time zone.
        assertTrue(firmware, firmware.matches("v6.1.0 \\| directory \\| 104857600 \\| .* 2009 \\| /usb/firmware/v6.1.0\n"));
        assertEquals(0, tables.get(2).getRowCount());
        assertEquals("127.0.0.1 - USB Port Management", frame.getTitle());
    }

    @Test
    public void theDeviceIsUnmountedAndMountedAgain() throws Exception {
        pressAndConfirm("Unmount USB Device", "Mount USB Device");
        assertEquals("0", device().get("Opmode"));
        pressAndConfirm("Mount USB Device", "Unmount USB Device");
        assertEquals("1", device().get("Opmode"));
    }

    @Test
    public void aSelectedFileIsDeleted() throws Exception {
        JTable config = tables().get(1);
        assertEquals("standin1.cfg", config.getValueAt(0, 0));
        // as a click on the row selects it
        SwingUtilities.invokeAndWait(() -> config.changeSelection(0, 0, false, false));
        DialogAnswer answer = DialogAnswer.expect("Confirmation", "Yes");
        ExplorerRun.click(WizardDriver.find(frame, JButton.class, "Delete"));
        assertEquals("Do you want to delete the selected Element(s) from USB Device?", answer.message());
        long end = System.currentTimeMillis() + 10000;
        // The row goes only after the view has read the device again.
        while (config.getRowCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(0, config.getRowCount());
        assertNull(standIn.getState().getCal().find("Obroren_USBElement", "FileName", "standin1.cfg"));
        // The firmware table still holds its one row: only the selected file was deleted.
        assertEquals(1, tables().get(0).getRowCount());
    }

    @Test
    public void refreshShowsTheDeviceAsTheSwitchHasIt() throws Exception {
        // Changed in the switch state, not through the view, so only Refresh can show it.
        device().set("Opmode", "0");
        ExplorerRun.click(WizardDriver.find(frame, JButton.class, "Refresh"));
        waitForButton("Mount USB Device");
        assertNotNull(WizardDriver.find(frame, JButton.class, "Mount USB Device"));
        device().set("Opmode", "1");
        ExplorerRun.click(WizardDriver.find(frame, JButton.class, "Refresh"));
        // Ends mounted, as the other tests expect.
        waitForButton("Unmount USB Device");
    }
}
