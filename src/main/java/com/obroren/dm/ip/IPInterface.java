/*
 * Describes an IP interface on a GigE port: the port object and its slot and port numbers, IPv4
 * address, netmask, MTU size and IPv6 address. Address and netmask can be set from a string or an
 * IpAddress. The overloads with a boolean also take a notifyListeners flag.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

public interface IPInterface extends DomainObjectI, Cloneable
{
	public GigEPort getGigEPort();
	public void setGigEPort(GigEPort port);

	public int getGigEPortNum();
	public void setGigEPortNum(int gigEPortNum);

	public IpAddress getIpAddress();
	public void setIpAddress(IpAddress address);
	public void setIpAddress(String address);

	public int getMtuSize();
	public void setMtuSize(int mtuSize);

	public int getSlotNum();
	public void setSlotNum(int slotNum);

	//netMask
	public String getNetMask();
	public IpAddress getNetmask();

	public Object clone();
	public void setNetMask(String netmask);
	public void setNetMask(String netmask, boolean notifyListeners);
	public void setNetmask(IpAddress address);
	public void setMtuSize(int mtuSize, boolean notifyListeners);
	public String getIPv6Address();
	public void setIPv6Address(String ipv6Address);
}
