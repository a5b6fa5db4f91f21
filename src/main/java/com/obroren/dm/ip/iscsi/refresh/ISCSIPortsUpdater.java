/*
 * Reloads the switch model and then, if iSCSI is enabled, has each iSCSI port reload its
 * properties, printing the time each phase took. The ports map is nested: its values are maps that
 * hold ISCSIPort objects.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;

import java.util.Iterator;
import java.util.Map;

/**
 * 
 * This class loads all ISCSI Objects in to the cache
 */
public class ISCSIPortsUpdater extends CacheUpdater {
	/**
	 * 
	 * Default constructor
	 */
	public ISCSIPortsUpdater(){
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.CacheUpdater#updateCache()
	 */
	public void updateCache() throws Exception {
		long pt = System.currentTimeMillis();
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(true);
		System.out.println("Time taken to update Switch model = " + (System.currentTimeMillis() - pt) / 1000+ " sec.");
		// The timer restarts here so the second figure covers only the port-property phase.
		pt = System.currentTimeMillis();
		Map container = switchObj.getISCSIPorts();
		// The port map is fetched even when iSCSI is disabled; the loop is then skipped and the
		// printed time covers only that fetch.
		if(switchObj.isISCSIEnabled()){
		  Iterator containerItr = container.values().iterator();
		  while(containerItr.hasNext()){
		    Map gigEPortMap = (Map)containerItr.next();
		    Iterator gigEPortMapItr = gigEPortMap.values().iterator();
		    while(gigEPortMapItr.hasNext()){
		      ISCSIPort iSCSIPort = (ISCSIPort)gigEPortMapItr.next();
		      iSCSIPort.getISCSIProperties(true);
		    }
		  }
		}
		System.out.println("Time taken to update port properties = " + (System.currentTimeMillis() - pt) / 1000+ " sec.");
	}
}
