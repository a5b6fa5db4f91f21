package com.obroren.dm.fcr;

import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

/**
 * The proxy of a device port in a fabric other than the one where the device is attached.
 */
public interface LsanProxyDevicePort extends LsanDevicePort {
    public WWN getDeviceWWN();

    public int getFabricId();

    public int getPhysicalFabricId();

    public LsanFabric getPhysicalLsanFabric();

    public PID getPhysicalPid();

    public PID getPid();

    public WWN getWWN();
}
