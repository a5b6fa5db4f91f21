package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.zoning.ZoneAdministration;

import java.util.HashMap;
import java.util.Map;

public abstract class ZoneMember extends ZoningElement implements Formatable {
	protected ZoneMember(String name, String wwn) {
		super(name, wwn);
	}

	/**
	 * Counts the slot's ports whose "domain_index" key is in the AD map. A negative port index
	 * falls back to the area id. Without AD capability the map stays empty and the result is 0.
	 */
	protected int getZoneablePortCounts(Slot m_slot){
		StringBuffer buf = new StringBuffer();
		int zoneableCount = 0;
		//Traverse through all the ports for the slot.
		Port[] slotPorts = m_slot.getPorts();
		Map adMap = new HashMap();
		if(ZoneAdministration.getInstance().isADCapable()){
			adMap = ZoneAdministration.getInstance().getADMap();
		}
		for(int i=0; i<slotPorts.length; i++){
			buf.setLength(0);
			Port p = slotPorts[i];
			int portIndex = p.getPortIndex();
			if(portIndex<0)
				portIndex=p.getAreaId();
			int domainId = p.getDomainId();
			buf.append(domainId).append("_").append(portIndex);
			//Check whether the port is matching into the available list of domain lists.
			if((Integer)adMap.get(buf.toString()) != null) {
				zoneableCount++;
			} 
			//Ends here if the ports is matched, then we have to add the port, else, continue
		}
		return zoneableCount;
	}

}
