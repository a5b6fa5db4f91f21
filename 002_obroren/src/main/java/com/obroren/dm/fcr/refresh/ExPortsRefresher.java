package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.util.Collection;
import java.util.Iterator;

/**
 * Refresher that reloads EX-Port and VEX-Port properties for the switch or slot held in
 * m_domainObject.
 */
public class ExPortsRefresher extends AbstractRefresher {
    
    
    
    public ExPortsRefresher() {
    	
    }

    
    /**
     * Iterate through slot, and get EX-Port properties
     * 
     *
     */
    public void doRefreshTask() {
    	// get EX-Ports info for switch or blade depending on where user navigated
    	
    	if (m_domainObject == null) {
    		// With no domain object there is nothing to refresh, so the task returns without any
    		// calls.
    		return;
    	}
    	
    	if (m_domainObject != null) {
	    	// The two type checks are independent; a domain object that is neither a Switch nor a
	    	// Slot is ignored.
	    	if (m_domainObject instanceof Switch) {
	    		Switch fcSwitch = (Switch)m_domainObject;
	    		loadExPortInfo(fcSwitch);
	    	}
	    	
	    	if (m_domainObject instanceof Slot) {
	    		Slot slot = (Slot)m_domainObject;
	    		loadExPortInfo(slot);
	    	}
    	}
    	
    	
    	
    	
		
    }


	/**
	 * Refreshes every slot in the switch's slot map by handing each one to the Slot overload.
	 */
	private void loadExPortInfo(Switch fcSwitch) {
		// Get all the slots on a switch
		Collection slots = fcSwitch.getSlotsMap().values();
		// Loop through slots getting EX-Ports
		Iterator iter = slots.iterator();
		while (iter.hasNext()) {
			Slot slot = (Slot)iter.next();
			loadExPortInfo(slot);
		}
	}


	/**
	 * EX-Ports are reloaded before VEX-Ports, and a null array for either type is skipped rather
	 * than failing the slot.
	 */
	private void loadExPortInfo(Slot slot) {
		Port[] exPortAr = slot.getPorts("EX-Port");
		
			if (exPortAr != null) {
				for (int i = 0; i < exPortAr.length; i++) {
					Port port = exPortAr[i];
					// Populate EX-Ports
					// **Note makes API call, the returned value is not used**
					port.getExPortProperties(true);
				}
			}	
		
		// Do same thing for VEX-Ports
		Port[] vexPortAr = slot.getPorts("VEX-Port");
		
			if (vexPortAr != null) {
				for (int i = 0; i < vexPortAr.length; i++) {
					Port port = vexPortAr[i];
					// Make API call to get details
					port.getExPortProperties(true);		
				}
			}
	}
    
    
    
    
    
}
