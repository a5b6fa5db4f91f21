/*
 * Reads the switch's USB device through USBDeviceFactory and USBDeviceDaoImpl, with a fresh admin
 * login for each test. The first test writes a mounted device back and expects its op mode to read
 * false afterwards. The second test removes one CAL property, so that the DAO must move the entry
 * it cannot read into the unknown elements while it still reads the others.
 */
package com.obroren.dm.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.usb.dao.USBDeviceDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.StandInLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The switch's USB device: its contents are read, and its mode is written back. */
public class USBDeviceFactoryTest {

    private StandInLogin login;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @After
    public void logout() {
        login.logout();
    }

    @Test
    public void theDeviceIsReadAndUnmounted() throws Exception {
        USBDeviceImpl device = (USBDeviceImpl) USBDeviceFactory.getInstance().getUSBDevice(true);
        // An op mode of true is the mounted state that the write-back below turns off; one
        // firmware element is listed before any change.
        assertTrue(device.getOpMode());
        assertEquals(1, device.getFirmwareElements().size());

        // a mounted device is written back as unmounted
        new USBDeviceDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter()).updateDomainObject(device);
        // A fresh read with true shows the switch's new state, not the field on the object that
        // was written.
        assertFalse(USBDeviceFactory.getInstance().getUSBDevice(true).getOpMode());
    }

    @Test
    public void aFileThatCannotBeReadIsListedAsUnknownAndTheOthersAreRead() throws Exception {
        // the device lists its firmware first; without its size that entry cannot be read
        login.standIn.getState().getCal().getInstances("Obroren_USBElement").get(0).getProperties().remove("FileSize");
        USBDeviceImpl device = (USBDeviceImpl) new USBDeviceDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter()).getUSBDevice();
        // The firmware count drops from 1 to 0 and the config element still reads; the failed
        // entry shows up once among the unknown elements, with hasError set.
        assertEquals(0, device.getFirmwareElements().size());
        assertEquals(1, device.getConfigElements().size());
        assertEquals(1, device.getUnknownElements().size());
        assertTrue(device.getUnknownElements().get(0).hasError());
    }
}
