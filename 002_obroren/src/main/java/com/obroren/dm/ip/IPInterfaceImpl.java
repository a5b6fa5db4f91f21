package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * This class represents an IPInterface that is associated
 * with a GigEPort.  Its factory associates it with a GigEPort
 * by slot number and port number.
 */

public class IPInterfaceImpl extends DomainObject
        implements IPInterface {

    private GigEPort gigEPort;
    private int     slotNum;
    private int     gigePortNum;
    private IpAddress  ipAddress;
    private String     m_netMask;
    private int     mtuSize;

    /**
     * The net mask starts as null and the MTU as 0 until they are set. setNetMask(String, boolean)
     * needs a mask already set.
     */
    public IPInterfaceImpl(int slotNum, int gigePortNum, IpAddress ipAddress) {
        this.slotNum = slotNum;
        this.gigePortNum = gigePortNum;
        this.ipAddress = ipAddress;
    }

    /**
     * returns the associated GigEPort
     */
    public GigEPort getGigEPort() {
        return gigEPort;
    }
    public void setGigEPort(GigEPort gigEPort) {
        this.gigEPort = gigEPort;
    }

    /**
     * returns the GigEPort's number.
     */
    public int getGigEPortNum() {
        return gigePortNum;
    }
    public void setGigEPortNum(int gigePortNum) {
        this.gigePortNum = gigePortNum;
    }

    /**
     * returns the interface's IP address.
     */
    public IpAddress getIpAddress() {
        return ipAddress;
    }
    public void setIpAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }
    public void setIpAddress(String ipAddress) {
        IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
        setIpAddress(ipAddressTemp);
    }

    /**
     * returns the interface's MTU size.
     */
    public int getMtuSize() {
        return mtuSize;
    }
    public void setMtuSize(int mtuSize) {
        this.mtuSize = mtuSize;
    }

    /**
     * This methods returns the interfaces's slot number.
     */
    public int getSlotNum() {
        return slotNum;
    }
    public void setSlotNum(int slotNum) {
        this.slotNum = slotNum;
    }

    /**
     * Copies only the net mask and MTU, not the slot, port or address. It then fires a change
     * event even if nothing differed.
     */
    public void updateFrom(DomainObjectI domainObject) {
        IPInterface ipInterface = (IPInterface)domainObject;
        setNetMask(ipInterface.getNetMask());
        setMtuSize(ipInterface.getMtuSize());
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

    /**
     * Lists every data field except the port object, and also serves as toString.
     */
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("SlotNumber=").append(slotNum).
            append(", GigEPortNumber=").append(gigePortNum).
            append(", IPAddress=").append(ipAddress).
            append(", NetMask=").append(m_netMask).
            append(", MtuSize=").append(mtuSize);
        return buffer.toString();
    }
    public String toString() {
        return toChecksumString();
    }

    public Object getKey() {
        return getKey(this.getGigEPort(), this.ipAddress);
    }
    /**
     * The port must be set and its key must be a String. Port key "K" and address "A" give "K:A".
     */
    public static Object getKey(GigEPort gigePort, IpAddress ipAddress) {
        StringBuffer key = new StringBuffer((String)gigePort.getKey());
        key.append(':');
        key.append(ipAddress.toString());
        return key.toString();
    }
    
    /**
     * Returns an instance which is a clone of this ipInterface instance.
     * @return instance of the same class as this instance.
     */
    public Object clone() {
    	IPInterface ipInterfaceClone = null; 
        try {
        	ipInterfaceClone = (IPInterface)super.clone();
        } catch (CloneNotSupportedException ex) {}   // This will never happen

        // super.clone shares references, so the address is copied to keep clone and original
        // independent; it must be non-null. The String mask and the port stay shared.
        ipInterfaceClone.setIpAddress(new IpAddress(ipAddress.getIpAddress()));
        ipInterfaceClone.setNetMask(m_netMask);        
        ipInterfaceClone.setGigEPort(gigEPort);
        return ipInterfaceClone;
    }

    /**
     * returns the IP address's netmask
     */
    public String getNetMask() {
        return m_netMask;
    }
    public void setNetMask(String netMask) {
        m_netMask = netMask;
    }
	public void setNetMask(String netMask, boolean userInitiated) {
        // Unchanged values are skipped, so the property map holds only real edits. m_netMask must
        // not be null here.
        if(m_netMask.equals(netMask)) {
        	return;
        }
        updatePropertyMap("NetMask", m_netMask, netMask);
        m_netMask = netMask;
	}

	/**
		 * Sets the interface's MTU size.
		 */
		public void setMtuSize(int mtuSize, boolean userInitiated) {
		  	if(this.mtuSize == mtuSize) {
		    	return;
		    }
			// Old and new MTU are boxed so the property map can hold them.
			updatePropertyMap("MTUSize", new Integer(this.mtuSize), new Integer(mtuSize));
		    this.mtuSize = mtuSize;
		}
}
