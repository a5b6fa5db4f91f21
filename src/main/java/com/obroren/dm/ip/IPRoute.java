package com.obroren.dm.ip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * A route reached through a GigE port. Unlike IPInterface, the net mask is an IpAddress, and a
 * gateway, metric and flag are added. The factory sets the flag false only when the source value
 * is exactly "0".
 */
public interface IPRoute extends DomainObjectI, Cloneable {

    /**
     * This method returns the interfaces's slot number.
     */
    public int getSlotNum();

    /**
     * returns the associated GigEPort
     */
    public GigEPort getGigEPort();

    /**
     * returns the GigEPort's number.
     */
    public int getGigePortNum();

    /**
     * returns the interface's IP address.
     */
    public IpAddress getIpAddress();

    /**
     * returns the interface's NetMask.
     */
    public IpAddress getNetMask();

    /**
     * returns the interface's gateway IP address.
     */
    public IpAddress getGateway();

    /**
     * returns the interface's metric.
     */
    public int getMetric();

    /**
     * Sets the interface's metric.
     */
    public void setMetric(int metric, boolean userInitiated);

    /**
     * Sets the associated GigEPort
     */
    public void setGigEPort(GigEPort gigEPort);
    
    /**
     * Sets the interface's IP address.
     */
    public void setIpAddress(IpAddress ipAddress);

    /**
     * Sets the interface's gateway IP address.
     */
    public void setGateway(IpAddress gateway);

    /**
     * Sets the interface's NetMask.
     */
    public void setNetMask(IpAddress netMask);

    /**
     * Sets the interface's flag.
     */
    public void setFlag(boolean flag);

    /**
     * Get the interface's flag.
     */
    public boolean getFlag();

    /**
     * Clones the object.
     */
    public Object clone();

    /**
     * 4 for an IPv4 route, 6 for an IPv6 one.
     */
    public int getIPFormat();

    public void setIPFormat(int ipformat);

    public String getIPv6Address();

    public void setIPv6Address(String ipv6Address);

    public String getIPv6Gateway();

    public void setIPv6Gateway(String ipv6Gateway);

    /**
     * The destination as text, in the route's format.
     */
    public String getIPAddressStr();

    /**
     * The gateway as text, in the route's format.
     */
    public String getIPGatewayStr();
}
