package com.obroren.dm.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.usb.dao.USBDeviceDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.SwitchStandIn;

/** The switch's USB device: its contents are read, and its mode is written back. */
public class USBDeviceFactoryTest {

    private SwitchStandIn standIn;

    @Before
    public void login() throws Exception {
        standIn = new SwitchStandIn();
        String address = "127.0.0.1:" + standIn.start(0);
        SecureSANManager.authenticate(address, "admin", "password");
        SessionInfo.setSessionUrl("http://" + address);
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
    }

    @After
    public void logout() {
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
    }

    @Test
    public void theDeviceIsReadAndUnmounted() throws Exception {
        USBDeviceImpl device = (USBDeviceImpl) USBDeviceFactory.getInstance().getUSBDevice(true);
        assertTrue(device.getOpMode());
        assertEquals(1, device.getFirmwareElements().size());

        // a mounted device is written back as unmounted
        new USBDeviceDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter()).updateDomainObject(device);
        assertFalse(USBDeviceFactory.getInstance().getUSBDevice(true).getOpMode());
    }
}
