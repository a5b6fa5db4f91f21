package com.obroren.dm.fcr.refresh;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RefreshController;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Singleton that decides which refreshers run for the selected tab: each tab method adds or
 * updates the refreshers it needs, then stops every other one.
 */
public class FCRGuiRefreshController extends RefreshController {
	//Each string corresponds to a refresher class
	public static final String LSAN_FABRICS_REFRESHER = "com.obroren.dm.fcr.refresh.LsanFabricsRefresher";
	public static final String LSAN_ZONES_REFRESHER = "com.obroren.dm.fcr.refresh.LsanZonesRefresher";
	public static final String LSAN_DEVICES_REFRESHER = "com.obroren.dm.fcr.refresh.LsanDevicesRefresher";
	public static final String EX_PORTS_TABLE_REFRESHER = "com.obroren.dm.fcr.refresh.ExPortsRefresher";
	public static final String ROUTERS_REFRESHER = "com.obroren.dm.fcr.refresh.RouterRefresher";
	
    /**
     * Created eagerly when the class loads, so getInstance always returns this one instance.
     */
    private static FCRGuiRefreshController m_instance = new FCRGuiRefreshController();
    
    
    /**
     * Private so that getInstance is the only way to get the controller.
     */
    private FCRGuiRefreshController () {        
    }
    
    
    public static FCRGuiRefreshController getInstance() {
        return m_instance;
    }
 
    // handle refresher management for when user clicks on General Tab
    public void generalTab() {
        //Add LSAN Fabrics Refresher
    	addOrUpdateRefresher(LSAN_FABRICS_REFRESHER, null);
        
        //Stop all others not needed
        Collection refreshersNeeded = new ArrayList();
        // A null domain object means LsanFabricsRefresher reloads only the fabric list, with no
        // zones or devices.
        refreshersNeeded.add(LSAN_FABRICS_REFRESHER);
        
        // The list must name every refresher added above, or it would be stopped right after being
        // added.
        stopRefreshersNotInList(refreshersNeeded);
    }

    // handle refresher management for when user clicks on EX_Ports Tab
    public void exPortsTab(DomainObjectI domainObject) {
    //Add EX-PORTS Refresher
    addOrUpdateRefresher(EX_PORTS_TABLE_REFRESHER, domainObject);
                
    //Stop all others not needed
    Collection refreshersNeeded = new ArrayList();
    // ExPortsRefresher only acts on a Switch or Slot domain object and ignores any other type.
    refreshersNeeded.add(EX_PORTS_TABLE_REFRESHER);
                
    stopRefreshersNotInList(refreshersNeeded);
    }
    
    //handle refresher management for when a user clicks on an Lsan Fabrics Tab
    public void lsanFabricsTab(LsanFabric lsanFabric) {
        //Add Lsan Fabric Refresher
        addOrUpdateRefresher(LSAN_FABRICS_REFRESHER, lsanFabric); 
        //Add Router Refresher
        addOrUpdateRefresher(ROUTERS_REFRESHER, null);
        
        //Stop all others not needed
        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(LSAN_FABRICS_REFRESHER);
        // This tab needs both refreshers, so both stay in the keep list.
        refreshersNeeded.add(ROUTERS_REFRESHER);
        
        stopRefreshersNotInList(refreshersNeeded);
    }
    
    //handle refresher management for when a user clicks on an Lsan Zones Tab (aka, folder)
    public void lsanZonesTab(LsanZone lsanZone) {
        //Add Lsan Zone Refresher
        addOrUpdateRefresher(LSAN_ZONES_REFRESHER, lsanZone); 
        
        //Stop all others not needed
        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(LSAN_ZONES_REFRESHER);        
        
        stopRefreshersNotInList(refreshersNeeded);
    }
    
    //handle refresher management for when a user clicks on an Lsan Devices Tab 
    public void lsanDevicesTab(LsanDevicePort lsanDevicePort) {
        //Add Lsan Device Refresher
        addOrUpdateRefresher(LSAN_DEVICES_REFRESHER, lsanDevicePort); 
        
        //Stop all others not needed
        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(LSAN_DEVICES_REFRESHER);        
        
        stopRefreshersNotInList(refreshersNeeded);
    }
    
}
