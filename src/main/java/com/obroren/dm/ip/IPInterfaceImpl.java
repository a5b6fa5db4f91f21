package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * Defines management information for objects that represent IP interfaces
 * configured on Gigabit Ethernet ports.
 */
public class IPInterfaceImpl extends DomainObject implements IPInterface {

  // Passed Parameters
  private int slotNum;

  private int gigePortNum;

  private IpAddress ipAddress;

  private String m_netMask;

  /**
   * Parsed form of m_netMask. The setNetMask and setNetmask methods update both fields together,
   * so the String and IpAddress views agree.
   */
  private IpAddress netmask;

  private int mtuSize;

  // parent objects
  private GigEPort gigEPort;

  /**
   * These format codes are instance fields, so each object carries its own copy. Field
   * initializers run before the constructor body, so the constructors below already see 6 and 4.
   */
  public int IPFORMAT_IPV6 = 6;

  public int IPFORMAT_IPV4 = 4;

  private int IPFormat;

  private String IPv6Address;

  /**
   * Creates a new IPInterfaceImpl object.
   * 
   * @param slotNum
   *          <ul>
   *          <li>The slot number of the slot configured with a GigE blades
   *          containing the GigE port on which this interface is
   *          configured.</li>
   *          <li>Slots are contiguously numbered starting with 1 at the top
   *          with a step size of 1.</li>
   *          <li>Slot 1 refers to the top slot in the Intrepid 10000.</li>
   *          <li>The slot number attribute can take values ranging from 1 to
   *          the largest number of slots supported by the Intrepid 10000.</li>
   *          </ul>
   * @param gigePortNum
   *          <ul>
   *          <li>The port number of the GigE ports on which this interface is
   *          configured.</li>
   *          <li>Ports on GigE blades are contiguously numbered starting with 1
   *          at the top with a step size of 1.</li>
   *          <li>Port number 1 refers to the top port on the GigE blade.</li>
   *          <li>The GigE port number attribute can take values ranging from 1
   *          to the largest number of GigE ports supported on a GigE blades for
   *          the Intrepid 10000.</li>
   *          </ul>
   * @param ipAddress
   *          <ul>
   *          <li>The IP address of the GigE interface.</li>
   *          <li>IP address is 4 Byte field in dotted decimal format.</li>
   *          </ul>
   */
  public IPInterfaceImpl(int slotNum, int gigePortNum, IpAddress ipAddress) {
    // An IPv4 interface: ipAddress is set and IPv6Address is null. toChecksumString and clone
    // choose the address by testing ipAddress for null.
    this.slotNum = slotNum;
    this.gigePortNum = gigePortNum;
    this.ipAddress = ipAddress;
    this.IPv6Address = null;
    this.IPFormat = IPFORMAT_IPV4;
  }

  /**
   * Creates a new IPInterfaceImpl object for an IPv6 address.
   * 
   * @param slotNum
   *          <ul>
   *          <li>The slot number of the slot configured with a GigE blades
   *          containing the GigE port on which this interface is
   *          configured.</li>
   *          <li>Slots are contiguously numbered starting with 1 at the top
   *          with a step size of 1.</li>
   *          <li>Slot 1 refers to the top slot in the Intrepid 10000.</li>
   *          <li>The slot number attribute can take values ranging from 1 to
   *          the largest number of slots supported by the Intrepid 10000.</li>
   *          </ul>
   * @param gigePortNum
   *          <ul>
   *          <li>The port number of the GigE ports on which this interface is
   *          configured.</li>
   *          <li>Ports on GigE blades are contiguously numbered starting with 1
   *          at the top with a step size of 1.</li>
   *          <li>Port number 1 refers to the top port on the GigE blade.</li>
   *          <li>The GigE port number attribute can take values ranging from 1
   *          to the largest number of GigE ports supported on a GigE blades for
   *          the Intrepid 10000.</li>
   *          </ul>
   * @param ipv6Address
   *          <ul>
   *          <li>The IPv6 address of the GigE interface, as a string.</li>
   *          </ul>
   */
  public IPInterfaceImpl(int slotNum, int gigePortNum, String ipv6Address) {
    // An IPv6 interface: only IPv6Address is set. getKey and getIPAddressStr choose by IPFormat
    // rather than by null checks.
    this.slotNum = slotNum;
    this.gigePortNum = gigePortNum;
    this.ipAddress = null;
    this.IPv6Address = ipv6Address;
    this.IPFormat = IPFORMAT_IPV6;
  }

  public GigEPort getGigEPort() {
    return gigEPort;
  }

  public void setGigEPort(GigEPort gigEPort) {
    this.gigEPort = gigEPort;
  }

  public int getGigEPortNum() {
    return gigePortNum;
  }

  public void setGigEPortNum(int gigePortNum) {
    this.gigePortNum = gigePortNum;
  }

  public IpAddress getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(IpAddress ipAddress) {
    this.ipAddress = ipAddress;
  }
  
  public void setIpAddress(String ipAddress){
	  IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
	  this.setIpAddress(ipAddressTemp);
  }

  /**
   * Records the old and new text in the property map only when the address differs. An unchanged
   * value returns without recording anything. The current ipAddress must be non-null, because
   * toString is called on it.
   */
  public void setIpAddress(String address, boolean userInitiated) {
    if (this.ipAddress.toString().equals(address))
      return;

    updatePropertyMap("IpAddress", this.ipAddress.toString(), address);
    this.ipAddress = IpAddress.fromString(address);
  }

  public int getMtuSize() {
    return mtuSize;
  }

  public void setMtuSize(int mtuSize) {
    this.mtuSize = mtuSize;
  }

  public int getSlotNum() {
    return slotNum;
  }

  public void setSlotNum(int slotNum) {
    this.slotNum = slotNum;
  }

  /**
   * Copies only the netmask and MTU. Slot, port and address make up the key and stay as they are.
   * A change event is fired even when nothing differs.
   */
  public void updateFrom(DomainObjectI domainObject) {
    IPInterface ipInterface = (IPInterface) domainObject;
    this.setNetMask(ipInterface.getNetMask());
    this.setMtuSize(ipInterface.getMtuSize());

    ModelChangeEvent mce = new ModelChangeEvent(this,
        ModelChangeEvent.EVENT_TYPE_CHANGED);
    fireModelChange(mce);
  }

  public String toChecksumString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("SlotNumber=").append(slotNum).append(", GigEPortNumber=")
        .append(gigePortNum).append(", NetMask=");

    if (this.m_netMask != null) {
      buffer.append(this.m_netMask).append(", MtuSize=").append(mtuSize);
    } else {
      buffer.append(", MtuSize=").append(mtuSize);
    }

    if (ipAddress != null) {
      buffer.append(", IPAddress=").append(ipAddress);
    } else {
      buffer.append(", IPV6Address=").append(IPv6Address);
    }

    return (buffer.toString());
  }

  public String toString() {
    return (toChecksumString());
  }

  public Object getKey() {
    if (IPFormat == IPFORMAT_IPV6)
      return (getKey(getGigEPort(), IPv6Address));
    else
      return (getKey(getGigEPort(), ipAddress));
  }

  public static Object getKey(GigEPort gigePort, IpAddress ipAddress) {
    StringBuffer key = new StringBuffer((String) gigePort.getKey());
    key.append(':');
    key.append(ipAddress.toString());
    return (key.toString());
  }

  public static Object getKey(GigEPort gigePort, String ipAddress) {
    StringBuffer key = new StringBuffer((String) gigePort.getKey());
    key.append('#');
    key.append(ipAddress);
    return (key.toString());
  }

  /*
   * Returns a clone of this object.
   */
  public Object clone() {
    // super.clone copies the fields. The address, netmask and parent port are then set again
    // through the setters. The clone refers to the same GigEPort object, not a copy of it.
    IPInterface ipInterfaceClone = null;
    try {
      ipInterfaceClone = (IPInterface) super.clone();
    } catch (CloneNotSupportedException e) {
    }

    if (ipAddress != null)
      ipInterfaceClone.setIpAddress(ipAddress);
    else
      ipInterfaceClone.setIPv6Address(IPv6Address);

    ipInterfaceClone.setNetMask(m_netMask);
    ipInterfaceClone.setGigEPort(this.gigEPort);

    return (ipInterfaceClone);
  }

  public String getNetMask() {
    return this.m_netMask;
  }

  public void setNetMask(String netMask) {
    this.m_netMask = netMask;
    this.netmask = IpAddress.fromString(netMask);
  }

  /**
   * Same pattern as the address setter. It is a no-op when the mask is equal, and the current
   * m_netMask must be non-null.
   */
  public void setNetMask(String netMask, boolean userInitiated) {
    if (this.m_netMask.equals(netMask))
      return;

    updatePropertyMap("NetMask", this.m_netMask, netMask);

    this.m_netMask = netMask;
    this.netmask = IpAddress.fromString(this.m_netMask);
  }

  public IpAddress getNetmask() {
    return netmask;
  }

  /**
   * String.valueOf turns a null mask into the text "null" rather than leaving m_netMask null.
   */
  public void setNetmask(IpAddress netmask) {
    this.netmask = netmask;
    this.m_netMask = String.valueOf(netmask);
  }

  public void setMtuSize(int mtuSize, boolean userInitiated) {
    if (this.mtuSize == mtuSize)
      return;

    updatePropertyMap("MTUSize", new Integer(this.mtuSize), new Integer(
        mtuSize));
    this.mtuSize = mtuSize;
  }

  public int getIPFormat() {
    return IPFormat;
  }

  /**
   * Changing the format does not move the address between fields. getKey and getIPAddressStr read
   * whichever field matches the new format.
   */
  public void setIPFormat(int ipformat) {
    this.IPFormat = ipformat;
  }

  public String getIPv6Address() {
    return IPv6Address;
  }

  public void setIPv6Address(String ipv6Address) {
    this.IPv6Address = ipv6Address;
  }

  /**
   * Needs a non-null current IPv6Address. An equal value returns without recording a property
   * change.
   */
  public void setIPv6Address(String ipv6Address, boolean userInitiated) {
    if (this.IPv6Address.toString().equals(ipv6Address))
      return;

    updatePropertyMap("IPv6Address", this.IPv6Address.toString(), ipv6Address);

    this.IPv6Address = ipv6Address;
  }

  /**
   * For IPv4 this requires ipAddress to be non-null.
   */
  public String getIPAddressStr() {
    if (IPFormat == IPFORMAT_IPV6)
      return (IPv6Address);
    else
      return (ipAddress.toString());
  }
  
  
}
