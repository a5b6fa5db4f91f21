package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;

/**
 * Reloads all LSAN devices and then, for the selected device port, its zones and its proxy
 * devices.
 */
public class LsanDevicesRefresher extends AbstractRefresher{
LsanDeviceFactory m_lsanDeviceFactory;
    
    public LsanDevicesRefresher() {
    	m_lsanDeviceFactory = LsanDeviceFactory.getInstance();
    }
    /* 
     * 
     * This will work a bit differently.  A device port is part of a fabric.
     * The device port the user selected is passed into this refresher as the domain object.
     * After reloading all devices, if that device port is still present we load its zones
     * and, for a physical device port, its created proxy devices.
    */
    public void doRefreshTask() {
    	System.out.println("Calling getAllLsanDevices()");
    	LsanDevicesContainer allDevices = m_lsanDeviceFactory.getAllLsanDevices(true);
        //find the device
        if (m_domainObject!=null) {
            // The domain object must be an LsanDevicePort, or this cast throws ClassCastException.
            LsanDevicePort devicePort = (LsanDevicePort) m_domainObject;
            // Matched by fabric id and WWN; a port missing from the reloaded list gets no zone or
            // proxy load.
            LsanDevicePort activeDevice = allDevices.getLsanDevicePort(devicePort.getFabricId(), devicePort.getWWN());
        	if (activeDevice==null) 
                return;
        	
        	System.out.println("Calling getZones() for an LsanDevice");
        	// Zones are loaded on the selected object itself, not on the looked-up activeDevice.
        	devicePort.getLsanZones(true);
        	
        	if (devicePort instanceof LsanPhysicalDevicePort)
                 ((LsanPhysicalDevicePort)devicePort).getCreatedProxyDevices(true);
            
            
        	return;
        }
    }
    

}
