/*
 * Holds physical and proxy LSAN devices in two separate maps built from the collections passed to
 * the constructor. updateFrom merges a freshly loaded container into this one through
 * DomainObject.updateCachedMapFromNewMap, so the factory can keep a single long-lived instance.
 * getLsanDevicePort looks a port up by fabric id and port WWN across both maps.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Container of all devices logged into the router.
 *
 */
public class LsanDevicesContainer extends DomainObject {

    private HashMap m_physicalDevices;
    private HashMap m_proxyDevices;


    /**
     * Time of last refresh of this devices container.
     */
    private Date m_lastRefreshTime;

    public LsanDevicesContainer(Collection physicalDevices, Collection proxyDevices) {
        super();
        m_physicalDevices = DomainObject.convertCollectionOfDomainObjectsToMap(physicalDevices);
        m_proxyDevices = DomainObject.convertCollectionOfDomainObjectsToMap(proxyDevices);
    }

    public Date setLastRefreshTime() {
        return m_lastRefreshTime;
    }

    public HashMap getPhysicalDevices() {
        return m_physicalDevices;
    }

     public HashMap getProxyDevices() {
        return m_proxyDevices;
    }

    /**
     * The argument must be an LsanDevicesContainer, or the cast throws ClassCastException. Both
     * maps are replaced by whatever the merge helper returns.
     */
    public void updateFrom(DomainObjectI inLsanDevices) {
        LsanDevicesContainer lsanDevicesContainer = (LsanDevicesContainer )inLsanDevices;
        HashMap proxyDevicesMap = lsanDevicesContainer.getProxyDevices();
        HashMap physicalDevicesMap = lsanDevicesContainer.getPhysicalDevices();
        this.m_physicalDevices = DomainObject.updateCachedMapFromNewMap(m_physicalDevices, physicalDevicesMap, this);
        this.m_proxyDevices = DomainObject.updateCachedMapFromNewMap(this.m_proxyDevices, proxyDevicesMap, this);
    }

    public String toChecksumString() {
        return "";
    }

    public Object getKey() {
        return "";
    }

    /**
     * The key is built as fabric id, a dash, then the WWN string. For fabric 3 that is "3-"
     * followed by the WWN. The physical map is checked first, then the proxy map, and null is
     * returned if neither holds the key.
     */
    public LsanDevicePort getLsanDevicePort(int fabricId, WWN devicePortWwn)
    {
         Object key = LsanDevicePortImpl.getKey(fabricId, devicePortWwn);
         LsanDevicePort lsanDevicePort = (LsanDevicePort)m_physicalDevices.get(key);
         if(lsanDevicePort == null)
         {
             lsanDevicePort = (LsanDevicePort)m_proxyDevices.get(key);
         }
         return lsanDevicePort;
    }
}
