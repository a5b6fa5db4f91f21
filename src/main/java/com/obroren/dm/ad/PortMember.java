package com.obroren.dm.ad;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;

/**
 * Class identifying a port member
 */
public class PortMember
    extends BaseADMember {

    /**
     * Identity is domainId and portNumber; compareTo, equals and hashCode use nothing else.
     */
    private int domainId;
    private int portNumber;
    /**
     * -1 means not set, also for port and trunkAreaId.
     */
    private int slot = -1;
    private int port = -1;
    private String portType;
    private String portName;
    private int trunkAreaId = -1;
    private boolean isIndexSameAsTrunkGroupIndex = false;

    /**
     * Constructor
     *
     * @param domainId Domain ID of the switch to which the port belongs.
     * @param portNumber Port number
     */
    public PortMember(int domainId, int portNumber) {
	this(domainId, portNumber, false, false, false, false);
        // Only this constructor looks up the trunk area; the six-argument one leaves trunkAreaId
        // at -1.
        checkIsTAPresent(portNumber);
    }

    /**
     * Constructor
     *
     * @param domainId Domain ID of the switch to which the port belongs.
     * @param portNumber Port number
     */
    public PortMember(int domainId, int portNumber, boolean controllable,
                        boolean direct, boolean implicit, boolean online) {
	super(ADMemberType.PORT, controllable, direct, implicit, online);
        this.domainId = domainId;
        this.portNumber = portNumber;
    }

    /**
     * Get port number.
     *
     * @return port number
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Get domain ID.
     *
     * @return domain ID
     */
    public int getDomainId() {
        return domainId;
    }

    /**
     * Return the port id.
     */
    public int getPort() {
        return port;
    }

    /**
     * Set the port id.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Return name of the port.
     */
    public String getPortName() {
        return portName;
    }

    /**
     * Set name of the port.
     */
    public void setPortName(String portName) {
        this.portName = portName;
    }

    /**
     * Return type of the port.
     */
    public String getPortType() {
        return portType;
    }

    /**
     * Set type of the port.
     */
    public void setPortType(String portType) {
        this.portType = portType;
    }

    /**
     * Get slot.
     *
     * @return slot in the blade chassis
     */
    public int getSlot() {
        return slot;
    }

    /**
     * Set slot.
     *
     * @param slot slot in the blade chassis
     */
    public void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * Set domain ID.
     *
     * @param domainId domain ID
     */
    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public int getMemberType() {
	return 7;
    }

    public int compareTo(Object obj) {
	if (obj instanceof PortMember) {
	    PortMember m = (PortMember) obj;
	    // Ordered by domain ID, then by port number. Any other object compares as -1, so equals is
	    // false for it.
	    int val = (domainId > m.domainId ? 1 :
		       domainId < m.domainId ? -1 : 0);
	    if (val != 0) {
		return val;
	    } else {
		return portNumber > m.portNumber ? 1 :
		    portNumber < m.portNumber ? -1 : 0;
	    }
	} else {
	    return -1;
	}
    }

    public boolean equals(Object obj) {
	return compareTo(obj) == 0;
    }

    public String toString() {
        return "PortMember[domainId=" + domainId +
	    ", portNumber=" + portNumber +
	    super.toString() + "]";
    }

    public int hashCode() {
	// Equal members get equal hashes, but swapped values collide: (1, 2) and (2, 1) both give 3.
	return domainId^portNumber;
    }

    public int getTAId() {
        return trunkAreaId;
    }

    public void checkIsTAPresent(int portIndex){
        // The port is looked up by index only; the domain ID is not used. With no such port or no
        // trunk area, trunkAreaId stays -1 and the flag false.
        Port port = AdvSwitchFactory.getInstance().getSwitch(false).getPort(portIndex);
        if (port != null && port.isTrunkAreaPresent()) {
            this.trunkAreaId = port.getTrunkAreaId();
            isIndexSameAsTrunkGroupIndex = port.isIndexSameAsTrunkGroupIndex();
        }
    }

    public boolean isIndexSameAsTrunkGroupIndex(){
        return isIndexSameAsTrunkGroupIndex;
    }
}
