package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.LsanZonesFactory;

/**
 * Reloads all LSAN zones and, when a zone is selected, loads the devices in that zone.
 */
public class LsanZonesRefresher extends AbstractRefresher{
    LsanFabricFactory m_lsanFabricFactory;
    LsanZonesFactory m_lsanZoneFactory;
    LsanDeviceFactory m_lsanDeviceFactory;
    
    
    
    public LsanZonesRefresher() {
        m_lsanFabricFactory = LsanFabricFactory.getInstance();
        m_lsanZoneFactory = LsanZonesFactory.getInstance();
        m_lsanDeviceFactory = LsanDeviceFactory.getInstance();
    }
    /* 
     * Reload all available zones.  If we have a zone selected, it is passed in as our desired domainobject.  
     * If that zone is still present, its devices are loaded.
    */
    public void doRefreshTask() {
    	System.out.println("Calling getAllLsanZones()");
    	LsanZonesContainer allLsanZones = m_lsanZoneFactory.getAllLsanZones(true);
        
        
        //find the zone if we came in on a selected lsan zone object
        if (m_domainObject!=null) {
            // The domain object must be an LsanZone, or this cast throws ClassCastException.
            LsanZone desiredZone = (LsanZone) m_domainObject;
            // A zone is matched by fabric id and zone name together; if it is missing after the
            // reload, its devices are not loaded.
            LsanZone activeZone = allLsanZones.getLsanZone(desiredZone.getFabricId(), desiredZone.getZoneName());
            if (activeZone==null) 
                return;
            m_lsanDeviceFactory.setLsanDevicesForZone(desiredZone);
            return;
        }
    }


}
