/*
 * Reloads the switch model and then, when the switch has iSCSI enabled, refreshes the iSCSI
 * properties of each port, timing the two phases separately in whole seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;

import java.util.Iterator;
import java.util.Map;

public class ISCSIPortsUpdater extends CacheUpdater {
    public void updateCache() throws Exception {
        long pt = System.currentTimeMillis();
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(true);
        System.out.println("Time taken to update Switch model = " + (System.currentTimeMillis() - pt)/1000 + " sec.");
        
        pt = System.currentTimeMillis();
       
        // The container maps to inner maps whose values are the ISCSIPort objects, hence the two
        // nested loops and casts.
        Map container = switchObj.getISCSIPorts();
        // With iSCSI disabled no port is touched, but the second timing line is still printed.
        if(switchObj.isISCSIEnabled()){
	    Iterator containerItr = container.values().iterator();
            while(containerItr.hasNext()){
            	Map gigEPortMap = (Map)containerItr.next();     
            	Iterator gigEPortMapItr = gigEPortMap.values().iterator();
            	while(gigEPortMapItr.hasNext()) {
               		ISCSIPort iSCSIPort = (ISCSIPort)gigEPortMapItr.next();
               		// Return value ignored intentionally since this method updates the iSCSIport with appropriate properties
               		iSCSIPort.getISCSIProperties(true);
		    	}//end inner while
         }//end outer while
	  }//end if
        System.out.println("Time taken to update port properties = " + (System.currentTimeMillis() - pt)/1000 + " sec.");
    }
}
