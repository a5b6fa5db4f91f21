/*
 * Wraps the fabric map of one load so it can be cached and merged as a single domain object. The
 * map is keyed by Integer fabric id, the form LsanFabricImpl.getKey produces. updateFrom merges
 * another container's map into this one and keeps the map that updateCachedMapFromNewMap returns.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class LsanFabricsContainer extends DomainObject {

    private HashMap m_lsanFabrics;
    private Date m_lastRefreshTime;

    public LsanFabricsContainer(Collection lsanFabrics) {
        m_lsanFabrics = convertCollectionOfDomainObjectsToMap(lsanFabrics);
    }

    public Date setLastRefreshTime() {
        return m_lastRefreshTime;
    }

    public HashMap getLsanFabrics() {
        return m_lsanFabrics;
    }

    public void updateFrom(DomainObjectI inLsanFabrics)
    {
        LsanFabricsContainer lsanFabricsContainer = (LsanFabricsContainer) inLsanFabrics;
        HashMap lsanFabricsMap = lsanFabricsContainer.getLsanFabrics();
        m_lsanFabrics = updateCachedMapFromNewMap(m_lsanFabrics,
                                                 lsanFabricsMap, this);
    }

    public String toChecksumString()
    {
        return "";
    }

    public Object getKey()
    {
        return "";
    }

    public LsanFabric getLsanFabric( int fabricId )
    {
        // Returns null when no fabric has that id, as HashMap.get does.
        return (LsanFabric) m_lsanFabrics.get(new Integer(fabricId));
    }

    public void addFabric( LsanFabric lsanFabric )
    {
        Integer fabricIdKey = new Integer(lsanFabric.getFabricId());
        // Replaces any fabric already stored under the same id.
        m_lsanFabrics.put(fabricIdKey, lsanFabric);
    }

}
