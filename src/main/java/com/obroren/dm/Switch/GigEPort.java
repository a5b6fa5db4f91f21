/*
 * Contract for gigabit Ethernet port objects. It covers identity by domain, slot and port number,
 * MAC address, speed, status and state, protocol and type, statistics, and collections of IP
 * interfaces and routes. PortFactory creates ISCSIPortImpl or FCIPGigEPortImpl through it,
 * choosing by protocol, then sets domain, slot, speed, MAC, type and protocol.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

public interface GigEPort extends Cloneable, DomainObjectI, Serializable {
    public abstract int getSlotNumber();

    public abstract int getPortNumber();

    public abstract String getMACAddress();

    public abstract void setMACAddress(String string);

    public abstract int getSpeed();

    public abstract void setSpeed(int speed);

    public abstract void setDomainID(int domainID);

    public abstract int getDomainID();

    public abstract void setSlotNumber(int slotNumber);

    public abstract boolean isOnline();

    public abstract boolean isEnabled();

    public abstract boolean isLicensed();

    public abstract void setPortStatusModel(PortStatusModel portStatusModel);

    public abstract void setGigEStatistics(GigEStatistics gigEStatistics);

    public abstract void setPortStatisticsModel(PortStatisticModel portStatisticsModel);
    
    public abstract String getStatus();
    public abstract String getState();

    public abstract GigEStatistics getGigEStatistics(boolean refresh);

    public abstract void setPersistentDisable(boolean persistentDisable);

    public abstract boolean isPersistentDisabled();

    /**
     * PortFactory chooses the implementation class from the protocol at creation; calling
     * setProtocol later does not change that class.
     */
    public abstract void setProtocol(String protocol);

    public abstract String getProtocol();
    
    public abstract void setPortType(String portType);
    
    public abstract String getPortType();

    /**
     * Redeclared public so callers can clone through this interface, since Object.clone is
     * protected. It still declares CloneNotSupportedException.
     */
    public abstract Object clone() throws CloneNotSupportedException;

    public abstract void setIPInterfaces(Collection ipInterfaces);

    /**
     * The check and add methods for interfaces and routes declare BrcdException, which callers
     * must catch or pass on.
     */
    public abstract void checkIPInterfaceForAddition(IPInterface iPInterface) throws BrcdException;

    public abstract void addIPInterface(IPInterface iPInterface) throws BrcdException;

    public abstract void removeIPInterfaces(Collection ipInterfaceName) throws BrcdException;

    public abstract HashMap getIPInterfaces(boolean refresh);

    public abstract void setIPRoutes(Collection ipRoutes);

    public abstract void checkIPRouteForAddition(IPRoute iPRoute) throws BrcdException;

    public abstract void addIPRoute(IPRoute iPRoute) throws BrcdException;

    public abstract void removeIPRoutes(Collection ipRouteName) throws BrcdException;

    public abstract HashMap getIPRoutes(boolean refresh);
    
    public abstract PortStatusModel getPortStatusModel();
    
    public abstract Slot getSlot();
    
    public abstract void setSlot(Slot slot);
    
    /**
     * Declared directly rather than through Comparable, so a GigEPort reference does not have the
     * Comparable type.
     */
    public int compareTo(Object object);
}
