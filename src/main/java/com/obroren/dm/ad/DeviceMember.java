package com.obroren.dm.ad;

import com.obroren.dm.datatypes.WWN;

/**
 * Class identifying a device member
 */
public class DeviceMember
    extends BaseADMember {

    /**
     * Identity is the WWN alone: compareTo, equals and hashCode ignore every other field, so wwn
     * must be non-null for them.
     */
    private WWN wwn;
    private String portWwn;
    private String nodeWwn;
    private String symbolicNodeName;

    /**
     * -1 means the connection has not been set.
     */
    private int domainConnectedTo = -1;
    private int portConnectedTo = -1;
    private boolean isInitiator;

    /**
     * Constructor
     */
    public DeviceMember(String wwn) {
	// The text is parsed by WWN.fromString; all personality flags start false.
	this(WWN.fromString(wwn), false, false, false, false);
    }

    
    public DeviceMember(WWN wwn) {
        this(wwn, false, false, false, false);
    }

    /**
     * Constructor.
     *
     * @param wwn A device's WWN
     */
    public DeviceMember(WWN wwn, boolean controllable, boolean direct,
			boolean implicit, boolean online) {
        super(ADMemberType.DEVICE, controllable, direct, implicit, online);
        this.wwn = wwn;
    }

    /**
     * Get WWN of the device
     *
     * @return WWN of the device
     */
    public WWN getWwn() {
        return wwn;
    }

    /**
     * Get domain ID device is connected in fabric
     *
     * @return Domain ID of device
     */
    public int getDomainConnectedTo() {
        return domainConnectedTo;
    }

    /**
     * Set domain ID of device
     *
     * @param domainConnectedTo Domain ID of device
     */
    public void setDomainConnectedTo(int domainConnectedTo) {
        this.domainConnectedTo = domainConnectedTo;
    }

    /**
     * Is device an initiator?
     *
     * @return true if device is an intiator
     */
    public boolean isInitiator() {
        return isInitiator;
    }


    /**
     * Mark device as initiator.
     *
     * @param isInitiator "true" is device is an initiator. "false" if not.
     */
    public void setInitiator(boolean isInitiator) {
        this.isInitiator = isInitiator;
    }

    /**
     * Get the device's Node WWN
     *
     * @return Node WWN of the device
     */
    public String getNodeWwn() {
        return nodeWwn;
    }

    /**
     * Set node WWN of device
     *
     * @param nodeWwn node WWN of the device
     */
    public void setNodeWwn(String nodeWwn) {
        this.nodeWwn = nodeWwn;
    }

    /**
     * Return port of a switch the device is connected to.
     */
    public int getPortConnectedTo() {
        return portConnectedTo;
    }

    /**
     * Set switch port the device is connected to.
     */
    public void setPortConnectedTo(int portConnectedTo) {
        this.portConnectedTo = portConnectedTo;
    }

    /**
     * Return WWN of the port being used by the device.
     */
    public String getPortWwn() {
        return portWwn;
    }

    /**
     * Set WWN of the port being used by the device.
     */
    public void setPortWwn(String portWwn) {
        this.portWwn = portWwn;
    }

    /**
     * Return the symbolic node name of the device.
     */
    public String getSymbolicNodeName() {
        return symbolicNodeName;
    }

    /**
     * Set symbolic node name of the device.
     */
    public void setSymbolicNodeName(String symbolicNodeName) {
        this.symbolicNodeName = symbolicNodeName;
    }

    public int getMemberType() {
	return 9;
    }

    public int compareTo(Object obj) {
	// Devices are ordered by the text form of their WWN. Any other object, null included, compares
	// as -1, so equals is false for it.
	if (obj instanceof DeviceMember) {
	    DeviceMember m = (DeviceMember) obj;
	    return wwn.toString().compareTo(m.getWwn().toString());
	} else {
	    return -1;
	}
    }

    public boolean equals(Object obj) {
	// Two devices with the same WWN text are equal whatever their port or node WWN.
	return compareTo(obj) == 0;
    }

    public int hashCode() {
	return wwn.hashCode();
    }

    public String toString() {
        return "DeviceMember[wwn=" + wwn +
	    super.toString() + "]";
    }
}
