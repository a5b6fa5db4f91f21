/*
 * Describes one zone by name and fabric ID, with its member WWNs, offline devices, and physical
 * and proxy device maps that the setters fill from collections.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * An LSAN zone of a fabric, with its physical and proxy devices.
 */
public interface LsanZone extends DomainObjectI {
    public int getFabricId();

    public LsanFabric getLsanFabric();

    public Collection getOfflineDevices();

    /**
     * The device getters return a HashMap while the matching setters take a Collection.
     */
    public HashMap getPhysicalDevices(boolean refresh);

    public HashMap getProxyDevices(boolean refresh);

    public Collection getWwnList();

    public String getZoneName();

    public void setLsanFabric(LsanFabric lsanFabric);

    public void setPhysicalDevices(Collection physicalDevices);

    public void setProxyDevices(Collection proxyDevices);
}
