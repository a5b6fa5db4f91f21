/*
 * Reloads the full LSAN fabric list and, when a fabric was handed in as the domain object and
 * still appears in that fresh list, has the zone and device factories fill in that fabric's zones
 * and devices.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.LsanZonesFactory;

public class LsanFabricsRefresher extends AbstractRefresher {
    LsanFabricFactory m_lsanFabricFactory;
    LsanZonesFactory m_lsanZoneFactory;
    LsanDeviceFactory m_lsanDeviceFactory;
    
    public LsanFabricsRefresher() {
        m_lsanFabricFactory = LsanFabricFactory.getInstance();
        m_lsanZoneFactory = LsanZonesFactory.getInstance();
        m_lsanDeviceFactory = LsanDeviceFactory.getInstance();
    }
    
    public void doRefreshTask() {
    	System.out.println("Calling getAllLsanFabrics()");
        LsanFabricsContainer allFabrics = m_lsanFabricFactory.getAllLsanFabrics(true);
        
        //Load the zones and device ports for the fabric the user clicked on - 
        //this might not work for a navigational element 
        if (m_domainObject!=null) {
            // Any domain object other than an LsanFabric makes this cast throw ClassCastException.
            LsanFabric lsanFabric = (LsanFabric) m_domainObject;
            LsanFabric activeFabric = allFabrics.getLsanFabric(lsanFabric.getFabricId());
            if (activeFabric==null) {
                return; //disabled or something...
            }
            // The handed-in fabric, not activeFabric, is the one filled; the lookup only decides
            // whether loading happens.
            m_lsanZoneFactory.setLsanZonesForFabric(lsanFabric);
            m_lsanDeviceFactory.setLsanDevicesForFabric(lsanFabric);
            return;
        }
        
    }
}
