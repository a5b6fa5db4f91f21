/*
 * Declares an IP interface bound to a GigE port by slot and port number, with its address
 * (settable as an IpAddress or as text), netmask text and MTU; the two-argument netmask and MTU
 * setters take a user-initiated flag, and clone is made public.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

public interface IPInterface extends DomainObjectI, Cloneable {

    public GigEPort getGigEPort();

    public void setGigEPort(GigEPort gigePort);

    public int getGigEPortNum();

    public void setGigEPortNum(int gigePortNum);

    public IpAddress getIpAddress();

    public void setIpAddress(IpAddress ipAddress);

    public void setIpAddress(String ipAddress);

    public int getMtuSize();

    public void setMtuSize(int mtuSize);

    public int getSlotNum();

    public void setSlotNum(int slotNum);

    public String getNetMask();

    public Object clone();

    public void setNetMask(String netMask);

    public void setNetMask(String netMask, boolean userInitiated);

	public void setMtuSize(int mtuSize, boolean userInitiated);
}
