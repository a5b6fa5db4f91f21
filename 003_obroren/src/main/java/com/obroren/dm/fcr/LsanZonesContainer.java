/*
 * Holds LSAN zones in a map keyed by LsanZoneImpl.getKey, in the form "fabricId:zoneName". The map
 * is built from a collection at construction and later merged from a freshly built container.
 * getLsanZone and addLsanZone compute the same key, so a lookup finds what was added, and adding a
 * zone with an existing key replaces the entry.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * A holder for all LsanZones that can be updated from
 * another LsanZonesContainer.
 * This is also where facilities for doing things
 * with a list of all LsanZones go.
 */

public class LsanZonesContainer extends DomainObject {
	private HashMap m_lsanZones;
	private Date m_lastRefreshTime;
    
	public LsanZonesContainer(Collection lsanZones) {
		m_lsanZones = DomainObject.convertCollectionOfDomainObjectsToMap(lsanZones);
	}

	public Date setLastRefreshTime() {
		return m_lastRefreshTime;
	}
	
    public HashMap getLsanZones() {
        return m_lsanZones;
    }

    /**
     * The other container's zones are merged into the existing map rather than swapped in.
     */
    public void updateFrom(DomainObjectI inLsanZones) {
    	LsanZonesContainer lsanZonesContainer = (LsanZonesContainer) inLsanZones;
    	HashMap lsanZonesMap = lsanZonesContainer.getLsanZones();
		m_lsanZones = (HashMap)DomainObject.updateCachedMapFromNewMap(m_lsanZones, lsanZonesMap, this);
    }

	public String toChecksumString() {
		return "";
	}

	/**
	 * Every container returns the same empty key.
	 */
	public Object getKey() {
		return "";
	}
    
    public LsanZone getLsanZone(int fabricId, String zoneName){
    	Object key = LsanZoneImpl.getKey(fabricId, zoneName);
    	return (LsanZone) m_lsanZones.get(key);
    }
    
    public void addLsanZone(LsanZone lsanZone){
    	Object key = LsanZoneImpl.getKey(lsanZone.getFabricId(), lsanZone.getZoneName());
    	m_lsanZones.put(key, lsanZone);
    }
   
}
