/*
 * Wraps the zone map of one load so it can be cached and merged as a single domain object. Both
 * getLsanZone and addLsanZone take their keys from LsanZoneImpl.getKey, the "fabricId:name"
 * string. updateFrom merges another container's map in and keeps the map that
 * updateCachedMapFromNewMap returns.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class LsanZonesContainer extends DomainObject {

    private HashMap m_lsanZones;
    private Date m_lastRefreshTime;

    public LsanZonesContainer(Collection lsanZones) {
        m_lsanZones = convertCollectionOfDomainObjectsToMap(lsanZones);
    }

    public Date setLastRefreshTime() {
        return m_lastRefreshTime;
    }

    public HashMap getLsanZones() {
        return m_lsanZones;
    }

    public void updateFrom(DomainObjectI inLsanZones)
    {
        LsanZonesContainer lsanZonesContainer = (LsanZonesContainer) inLsanZones;
        HashMap lsanZonesMap = lsanZonesContainer.getLsanZones();
        m_lsanZones = updateCachedMapFromNewMap(m_lsanZones,
                                                 lsanZonesMap, this);
    }




    public String toChecksumString()
    {
        return "";
    }

    public Object getKey()
    {
        return "";
    }

    public LsanZone getLsanZone( int fabricId, String zoneName )
    {
        Object key = LsanZoneImpl.getKey(fabricId, zoneName);
        // Returns null when no zone matches both the id and the name.
        return (LsanZone) m_lsanZones.get(key);
    }

    public void addLsanZone( LsanZone lsanZone )
    {
        Object key = LsanZoneImpl.getKey(lsanZone.getFabricId(), lsanZone.getZoneName());
        // A zone with the same fabric id and name replaces the one already stored.
        m_lsanZones.put(key, lsanZone);
    }
}
