/*
 * Declares the read view of one LSAN-shared port, giving its WWNs, PID, role, state and fabric ID,
 * with setters that attach its LsanFabric and container.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

import java.util.Map;

/**
 * A device port that LSAN zoning shares between fabrics.
 */
public interface LsanDevicePort extends DomainObjectI {
    /**
     * LsanProxyDevicePort redeclares this and getWWN.
     */
    public WWN getDeviceWWN();

    public int getFabricId();

    public LsanFabric getLsanFabric();

    public Map getLsanZones(boolean refresh);

    public PID getPid();

    public int getRole();

    public String getState();

    public WWN getWWN();

    public void setLsanDevicePortContainer(DomainObjectI lsanDeviceContainer);

    public void setLsanFabric(LsanFabric lsanFabric);
}
