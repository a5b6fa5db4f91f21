package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;

public interface LsanFabric extends DomainObjectI
{
    /**
     * Values returned by getFabricType.
     */
    static final int FABRIC_TYPE_BACKBONE = 0;
    static final int FABRIC_TYPE_LOCAL = 1;

    /**
     * LsanDeviceFactory groups devices by this id, and setPhysicalDevices and setProxyDevices then
     * receive null for a fabric that no device names.
     */
    int getFabricId();

    int getFabricType();

    WWN getSwitchWwn();

    String getSwitchName();

    IpAddress getSwitchIpAddress();

    String getSwitchIpV6Address();

    /** Number of FCR routes to this fabric. */
    int getNumOfFCRRoutes();

    void setNumOfFCRRoutes(int numOfFCRRoutes);

    public HashMap getLsanZones(boolean refresh);

    public HashMap getPhysicalDevices(boolean refresh);

    public HashMap getProxyDevices(boolean refresh);


    /** Retrieve WWN of the FCR switch. */
    WWN getRouterWWN();

    /**
     * Set list of physical LSAN devices in fabric.
     * @param physicalDevices
     */
    void setPhysicalDevices(Collection physicalDevices);

    /**
     * Set list of proxy LSAN devices in fabric.
     * @param proxyDevices
     */
    void setProxyDevices(Collection proxyDevices);

    /**
     * Set list of LSAN Zones in fabric
     * @param lsanZones
     */
    void setLsanZones(Collection lsanZones);

    // Sets the requested fabric ID for this fabric.
    void setRequestedFabricId(int fabricId);
}
