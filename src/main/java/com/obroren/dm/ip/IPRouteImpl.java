package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * 
 * Basic implementation of the IPRoute interface.
 * 
 */
public class IPRouteImpl extends DomainObject implements IPRoute
{

  // Passed Parameters
    private int slotNum;
    private int gigePortNum;
    private IpAddress ipAddress;
    private IpAddress netMask;
    private IpAddress gateway;
    private int metric;
    /**
     * Package-private, and false until setFlag is called.
     */
    boolean flag = false; 

    /*
     * Whether the ip is IPV6 or IPV4
     */
    public int IPFORMAT_IPV6 = 6;
    public int IPFORMAT_IPV4 = 4;
    /**
     * Initializers run in textual order. IPFORMAT_IPV4 must be declared above this line, otherwise
     * IPFormat would read 0.
     */
    private int IPFormat = IPFORMAT_IPV4;
    private String IPv6Address;
    private String IPv6Gateway;
    // parent objects
    private GigEPort gigEPort;

    /**
     * Creates a new IPRouteImpl object for IP.
     * 
     * @param slotNum
     * <ul>
     * <li> The slot number of the slot configured with a GigE blades containing
     * the GigE port on which this interface is configured.  
     * <li> Slots are contiguously numbered starting with 1 at the top with a
     * step size of 1.  
     * <li> Slot 1 refers to the top slot in the Intrepid 10000.  
     * <li> The slot number attribute can take values ranging from 1
     * to the largest number of slots supported by the Intrepid 10000.
     * </ul>
     * 
     * @param gigePortNum
     * <ul>
     * <li> The port number of the GigE ports on which this interface is configured.  
     * <li> Ports on GigE blades are contiguously numbered starting with
     * 1 at the top with a step size of 1.  
     * <li> Port number 1 refers to the top port on the GigE blade.  
     * <li> The GigE port number attribute can take values ranging from 1 to the largest
     * number of GigE ports supported on a GigE blades for the Intrepid 10000.  
     * </ul>
     * 
     * @param ipAddress 
     * <ul>
     * <li> The IP address of the GigE interface.
     * <li> IP address is 4 Byte field in dotted decimal format.
     * </ul>
     * 
     * @param netMask 
     * <ul>
     * <li> The network mask of the GigE interface.
     * <li> Network mask is 4 Byte field in dotted decimal format.
     * </ul>     
     * 
     * @param gateway 
     * <ul>
     * <li> The gateway of the GigE interface.
     * <li> Gateway is 4 Byte field in dotted decimal format.
     * </ul>     
     * 
     */
    public IPRouteImpl(int slotNum, int gigePortNum, IpAddress ipAddress,
            IpAddress netMask, IpAddress gateway)
    {
        this.slotNum = slotNum;
        this.gigePortNum = gigePortNum;
        this.ipAddress = ipAddress;
        this.netMask = netMask;
        this.gateway = gateway;
        // IPv4 routes hold "" in the IPv6 fields rather than null. clone therefore copies those
        // empty strings, and IPv4 keys never read them.
        this.IPv6Gateway = "";
        this.IPv6Address = "";
        IPFormat = IPFORMAT_IPV4;
    }  

    /**
     * Creates a new IPRouteImpl object for IP V6.
     * 
     * @param slotNum
     * <ul>
     * <li> The slot number of the slot configured with a GigE blades containing
     * the GigE port on which this interface is configured.  
     * <li> Slots are contiguously numbered starting with 1 at the top with a
     * step size of 1.  
     * <li> Slot 1 refers to the top slot in the Intrepid 10000.  
     * <li> The slot number attribute can take values ranging from 1
     * to the largest number of slots supported by the Intrepid 10000.
     * </ul>
     * 
     * @param gigePortNum
     * <ul>
     * <li> The port number of the GigE ports on which this interface is configured.  
     * <li> Ports on GigE blades are contiguously numbered starting with
     * 1 at the top with a step size of 1.  
     * <li> Port number 1 refers to the top port on the GigE blade.  
     * <li> The GigE port number attribute can take values ranging from 1 to the largest
     * number of GigE ports supported on a GigE blades for the Intrepid 10000.  
     * </ul>
     * 
     * @param ipAddress 
     * <ul>
     * <li> The IPv6 address of the route, as a string.
     * </ul>
     * 
     * @param netMask 
     * <ul>
     * <li> The network mask of the GigE interface.
     * </ul>     
     * 
     * @param gateway 
     * <ul>
     * <li> The IPv6 gateway of the route, as a string.
     * </ul>     
     * 
     */
    public IPRouteImpl(int slotNum, int gigePortNum,
            String ipAddress,
    		IpAddress netMask,           
    		String gateway)
    {
        // IPv6 routes keep the address and gateway as text, leaving ipAddress and gateway null.
        // netMask is null when the route comes from IPRouteFactory.createIPRoute.
        this.slotNum = slotNum;
        this.gigePortNum = gigePortNum;
        this.IPv6Address = ipAddress;
        this.netMask = netMask;
        this.IPv6Gateway = gateway;
        this.ipAddress = null;
        this.gateway = null;
        IPFormat = IPFORMAT_IPV6;
    }  

    
    public int getSlotNum()
    {
        return slotNum;
    }

    public GigEPort getGigEPort()
    {
        return gigEPort;
    }

    public int getGigePortNum()
    {
        return gigePortNum;
    }

    public IpAddress getIpAddress()
    {
        return ipAddress;
    }

    public IpAddress getNetMask()
    {
        return netMask;
    }

    public IpAddress getGateway()
    {
        return gateway;
    }

    public int getMetric()
    {
        return metric;
    }

    public void setGigePortNum(int gigePortNum)
    {
        this.gigePortNum = gigePortNum;
    }

    public void setGateway(String ipAddress){
    	IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
    	this.gateway = ipAddressTemp;
    }
    
    public void setGateway(IpAddress gateway)
    {
        this.gateway = gateway;
    }
    
    public void setIpAddress(String ipAddress){
    	IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
    	this.ipAddress = ipAddressTemp;
    }

    public void setIpAddress(IpAddress ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public void setMetric(int metric)
    {
        this.metric = metric;
    }

    /**
     * Records the old and new metric in the property map before changing it. Setting an equal
     * value records nothing.
     */
    public void setMetric(int metric, boolean userInitiated)
    {
        if (this.metric == metric)
            return;

        updatePropertyMap("Metric", new Integer(this.metric), new Integer(metric));
        this.metric = metric;
    }
    
    public void setNetMask(String netMask){
    	IpAddress ipAddressTemp = IpAddress.fromString(netMask);
    	this.netMask = ipAddressTemp;
    }

    public void setNetMask(IpAddress ipAddress)
    {
        this.netMask=ipAddress;
    }

    public void setSlotNum(int slotNum)
    {
        this.slotNum = slotNum;
    }
    
    /**
     * The argument must be non-null, because getPortNumber is called on it. The port number is
     * overwritten with the parent's, replacing any value passed to the constructor.
     */
    public void setGigEPort(GigEPort gigEPort)
    {
        this.gigEPort = gigEPort;

        // Keep the port number in sync with the parent port
        setGigePortNum(gigEPort.getPortNumber());
    }

    /**
     * Copies only the metric, using the setter that does not record a property change. The change
     * event fires even when the metric is equal.
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        IPRoute ipRoute = (IPRoute)domainObject;
        this.setMetric(ipRoute.getMetric());

        ModelChangeEvent mce =
            new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        this.fireModelChange(mce);
    }


    public String toChecksumString()
    {
      StringBuffer buffer = new StringBuffer();

      buffer.append("SlotNumber=").append(slotNum)
      .append(", GigEPortNumber=").append(gigePortNum)
      .append(", IPAddress=").append(getIPAddressStr());

      if(this.getNetMask() != null)
        buffer.append(", NetMask=").append(netMask);

      buffer.append(", Gateway=").append(getIPGatewayStr())
      .append(", Metric=").append(metric)
      .append(", Flag=").append(this.flag);

      return(buffer.toString());
    }





    public String toString()
    {
        return(toChecksumString());
    }

    /**
     * Needs gigEPort to be set. IPv4 keys include the address, mask and gateway, all of which must
     * be non-null. IPv6 keys leave out the mask.
     */
    public Object getKey()
    {
      if (IPFormat != IPFORMAT_IPV6)
      {
        return(getKey(getGigEPort(),ipAddress, netMask, gateway));
      }
      else
      {
        return(getKey(getGigEPort(),this.IPv6Address, this.IPv6Gateway));
      }
    }

    public static Object getKey(GigEPort gigePort, IpAddress ipAddress,
    		IpAddress netMask, IpAddress gateway)
    {
        StringBuffer key = new StringBuffer((String)gigePort.getKey());
        key.append('#').append(ipAddress.toString())
        .append('#').append(netMask.toString())
        .append('#').append(gateway.toString());

        return(key.toString());
    }
    
    public static Object getKey(GigEPort gigePort, String ipv6Address,
    		String ipv6gateway)
    {
        StringBuffer key = new StringBuffer((String)gigePort.getKey());
        key.append('#').append(ipv6Address)
        .append('#').append(ipv6gateway);
        return(key.toString());
    }  

    /*
     * (non-Javadoc)
     * @see com.obroren.dm.DomainObject#clone()
     */
    public Object clone()
    {
        IPRoute ipRouteClone = null;
        try
        {
        	ipRouteClone = (IPRoute)super.clone();
        }
        catch (CloneNotSupportedException e){}

        if (ipAddress != null)
            ipRouteClone.setIpAddress(new IpAddress(ipAddress.getIpAddress()));
        if (gateway != null)
            ipRouteClone.setGateway(new IpAddress(gateway.getIpAddress()));
        if (netMask != null)
            ipRouteClone.setNetMask(new IpAddress(netMask.getIpAddress()));

        if (IPv6Address != null)
            ipRouteClone.setIPv6Address(IPv6Address);
        if (IPv6Gateway != null)
            ipRouteClone.setIPv6Gateway(IPv6Gateway);
        // Copied explicitly so that getKey and the string getters in the clone pick the same
        // fields as in this route.
        ipRouteClone.setIPFormat(this.IPFormat);
        ipRouteClone.setFlag(flag);      
        if (this.gigEPort != null)
            ipRouteClone.setGigEPort(this.gigEPort);

        return(ipRouteClone);
    }
    
    public void setFlag(boolean flag)
    {
      this.flag = flag;
    }
    
    public boolean getFlag()
    {
      return flag;
    }
    
    public int getIPFormat()
    {
    	return IPFormat;
    }
    
    public void setIPFormat(int ipformat)
    {
    	IPFormat = ipformat;
    }
    
    public String getIPv6Address()
    {
    	return IPv6Address;
    }
    
    public void setIPv6Address(String ipv6Address)
    {
    	IPv6Address = ipv6Address;
    }
    
    public String getIPv6Gateway()
    {
    	return IPv6Gateway;
    }
    
    public void setIPv6Gateway(String ipv6Gateway)
    {
    	IPv6Gateway = ipv6Gateway;
    }    
    
    
    /**
     * For IPv4 this requires gateway to be non-null.
     */
    public String getIPGatewayStr()
    {
		if (IPFormat == IPFORMAT_IPV6)
		  return IPv6Gateway;
		else
		  return gateway.toString();
    }
    
    public String getIPAddressStr()
    {
		if (IPFormat == IPFORMAT_IPV6)
		  return IPv6Address;
		else
		  return ipAddress.toString();
    }
}
