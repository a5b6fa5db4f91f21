/*
 * Holds one route of a GigE port: slot and port numbers, destination address, netmask, gateway,
 * metric and a flag, plus an optional IPv6 destination and gateway kept as strings. The factory
 * builds it, then setGigEPort binds it to a port and resyncs the port number; the key and clone
 * rely on that port, and the text views rely on the address fields being set. A format field, 4 by
 * default, decides whether the text getters return the IPv6 strings or the IpAddress values.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * This class represents an IPRoute that is associated
 * with a GigEPort.
 */

public class IPRouteImpl extends DomainObject
        implements IPRoute {

    private GigEPort        gigEPort;
    private int            slotNum;
    private int            gigePortNum;
    private IpAddress         ipAddress;
    private IpAddress         netMask;
    private IpAddress         gateway;
    private int            metric;
    /**
     * Package-private and false until setFlag is called; the factory sets it from the "Flag"
     * attribute.
     */
    boolean flag = false;

    /*
     * Whether the ip is IPV6 or IPV4
     */
    public int IPFORMAT_IPV6 = 6;
    /**
     * These are instance fields rather than static constants, so each route carries its own copy
     * of 6 and 4.
     */
    public int IPFORMAT_IPV4 = 4;
    /**
     * Defaults to IPv4, so the string getters return the IpAddress text until setIPFormat(6) is
     * called.
     */
    private int IPFormat = IPFORMAT_IPV4;
    /**
     * Read only by the string getters when the format is 6; otherwise ignored.
     */
    private String IPv6Address;
    private String IPv6Gateway;

    public IPRouteImpl(int slotNum, int gigePortNum, IpAddress ipAddress, IpAddress netMask, IpAddress gateway) {
        this.slotNum = slotNum;
        this.gigePortNum = gigePortNum;
        this.ipAddress = ipAddress;
        this.netMask = netMask;
        this.gateway = gateway;
    }

    public int getSlotNum() {
        return slotNum;
    }

    /**
     * returns the associated GigEPort
     */
    public GigEPort getGigEPort() {
        return gigEPort;
    }

    /**
     * returns the GigEPort's number.
     */
    public int getGigePortNum() {
        return gigePortNum;
    }

    /**
     * returns the interface's IP address.
     */
    public IpAddress getIpAddress() {
        return ipAddress;
    }

    /**
     * returns the interface's NetMask.
     */
    public IpAddress getNetMask() {
        return netMask;
    }

    /**
     * returns the interface's gateway IP address.
     */
    public IpAddress getGateway() {
        return gateway;
    }

    /**
     * returns the interface's metric.
     */
    public int getMetric() {
        return metric;
    }

    /**
     * Sets the GigEPort's number.
     */
    public void setGigePortNum(int gigePortNum) {
        this.gigePortNum = gigePortNum;
    }

    /**
     * Sets the interface's gateway IP address.
     */
    public void setGateway(String ipAddress) {
        IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
        this.gateway = ipAddressTemp;
    }
    public void setGateway(IpAddress gateway) {
        this.gateway = gateway;
    }

    /**
     * Sets the interface's IP address.
     */
    public void setIpAddress(String ipAddress) {
        IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
        this.ipAddress = ipAddressTemp;
    }
    public void setIpAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Sets the interface's metric.
     */
    public void setMetric(int metric) {
        this.metric = metric;
    }
	/**
	 * Equal values return early with nothing recorded; otherwise the old and new values go to
	 * updatePropertyMap before the field is stored, so a change from 1 to 5 records Metric 1 and
	 * 5. userInitiated is not read.
	 */
	public void setMetric(int metric, boolean userInitiated) {
    	if(this.metric == metric) {
        	return;
        }
        updatePropertyMap("Metric", new Integer(this.metric), new Integer(metric));
        this.metric = metric;
	}

    /**
     * Sets the interface's NetMask.
     */
    public void setNetMask(String netMask) {
        IpAddress ipAddressTemp = IpAddress.fromString(netMask);
        this.netMask = ipAddressTemp;
    }
    public void setNetMask(IpAddress ipAddress) {
        this.netMask = ipAddress;
    }

    public void setSlotNum(int slotNum) {
        this.slotNum = slotNum;
    }

    /**
     * Sets the associated GigEPort
     */
    public void setGigEPort(GigEPort gigEPort) {
        this.gigEPort = gigEPort;
        // The port number is overwritten from the port itself, so after binding it may differ from
        // the number parsed from the DTO; a null port throws NullPointerException here.
        setGigePortNum(gigEPort.getPortNumber());
    }

    public void updateFrom(DomainObjectI domainObject) {
        IPRoute ipRoute = (IPRoute)domainObject;
        // Copies only the metric through the plain setter, so nothing enters the property map,
        // then fires a CHANGED event even if the metric was already equal.
        setMetric(ipRoute.getMetric());
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        // append(Object) writes "null" for a null address or netmask, but gateway.toString() is
        // called directly, so a null gateway throws.
        buffer.append("SlotNumber=").append(slotNum).
            append(", GigEPortNumber=").append(gigePortNum).
            append(", IPAddress=").append(ipAddress).
            append(", NetMask=").append(netMask).
            append(", Gateway=").append(gateway.toString()).
            append(", Metric=").append(metric).
            append(", Flag=").append(flag);

        return buffer.toString();
    }
    public String toString() {
        return toChecksumString();
    }

    public Object getKey() {
        return getKey(this.getGigEPort(), this.ipAddress, this.netMask, this.gateway);
    }
    /**
     * Joins the port's key with the address, netmask and gateway text, separated by colons; a
     * route must have a port and all three addresses set.
     */
    public static Object getKey(GigEPort gigePort, IpAddress ipAddress, IpAddress netMask, IpAddress gateway) {
        StringBuffer key = new StringBuffer((String)gigePort.getKey());
        key.append(":").append(ipAddress.toString()).append(":").append(netMask.toString()).append(":").append(gateway.toString());
        return key.toString();
    }
    
    /**
     * Returns an instance which is a clone of this ipRoute instance.
     * @return instance of the same class as this instance.
     */
    public Object clone() {
    	IPRoute ipRouteClone = null; 
        try {
        	// After the copy, the clone gets newly constructed IpAddress objects for the address,
        	// gateway and netmask, while the port is shared.
        	ipRouteClone = (IPRoute)super.clone();
        } catch (CloneNotSupportedException ex) {}   // This will never happen

        ipRouteClone.setIpAddress(new IpAddress(ipAddress.getIpAddress()));
        ipRouteClone.setGateway(new IpAddress(gateway.getIpAddress()));
        ipRouteClone.setNetMask(new IpAddress(netMask.getIpAddress()));
        ipRouteClone.setFlag(flag);

        // Goes through setGigEPort, so the clone's port number is reset from the port, and a route
        // without a port cannot be cloned.
        ipRouteClone.setGigEPort(gigEPort);
        return ipRouteClone;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    public boolean getFlag() {
        return flag;
    }

    public int getIPFormat() {
        return IPFormat;
    }

    public void setIPFormat(int ipformat) {
        IPFormat = ipformat;
    }

    public String getIPv6Address() {
        return IPv6Address;
    }

    public void setIPv6Address(String ipv6Address) {
        IPv6Address = ipv6Address;
    }

    public String getIPv6Gateway() {
        return IPv6Gateway;
    }

    public void setIPv6Gateway(String ipv6Gateway) {
        IPv6Gateway = ipv6Gateway;
    }

    public String getIPGatewayStr() {
        // Compares against this instance's IPFORMAT_IPV6 field; any value other than 6 falls back
        // to the IPv4 gateway.
        if (IPFormat == IPFORMAT_IPV6)
            return IPv6Gateway;
        else
            return gateway.toString();
    }

    public String getIPAddressStr() {
        if (IPFormat == IPFORMAT_IPV6)
            return IPv6Address;
        else
            return ipAddress.toString();
    }

}
