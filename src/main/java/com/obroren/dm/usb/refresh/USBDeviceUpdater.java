/*
 * Refreshes the cached USB device model as a single lazily created updater whose updateCache
 * delegates to USBDeviceFactory and lets DataException propagate.
 */
package com.obroren.dm.usb.refresh;

import com.obroren.da.DataException;
import com.obroren.dm.CacheUpdater;
import com.obroren.dm.usb.USBDeviceFactory;

public class USBDeviceUpdater extends CacheUpdater {

    private static USBDeviceUpdater usbUpdater;
    private static final String TIMER_NAME= "Time taken to update USBdevice model" ;


    /**
     * Synchronized so that concurrent first calls create only one updater.
     */
    public static synchronized USBDeviceUpdater getInstance(){
        if(usbUpdater==null){
            usbUpdater = new USBDeviceUpdater();
        }
        return usbUpdater;
    }

    @Override
    public void updateCache() throws DataException {
        USBDeviceFactory.getInstance().getUSBDevice(true);
    }
 }
