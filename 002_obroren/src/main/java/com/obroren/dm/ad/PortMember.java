package com.obroren.dm.ad;

/**
 * Port AD member
 */
public class PortMember extends BaseADMember {
    /**
     * Slot and port stay -1 until set. They are separate from domainId and portNumber, which
     * define identity.
     */
    private int slot = -1;
    private int port = -1;
    private String portType;
    private String portName;
    private int domainId;
    private int portNumber;
    /**
     * Port member object constructor
     */
    public PortMember(int domainId, int portNumber) {
        this(domainId, portNumber, false, false, false, false);
    }
    
    /**
     * Port member object constructor
     */
    public PortMember(int domainId, int portNumber, boolean controllable, boolean direct, boolean implicit, boolean online) {
        super(ADMemberType.PORT, controllable, direct, implicit, online);
        
        this.domainId = domainId;
        this.portNumber = portNumber;
    }
        
    /**
     * Get member domain port
     */
    public int getPortNumber() {
        return portNumber;
    }
 
    /**
     * Get domain id
     */
    public int getDomainId() {
        return domainId;
    }

    /**
     * Get the port.
     */
    public int getPort() {
        return port;
    }

    /**
     * Set the port.
     */
    public void setPort(int port) {
        this.port = port;
    }
    
    /**
     * Get the port name.
     */
    public String getPortName() {
        return portName;
    }

    /**
     * Set the port name.
     */
    public void setPortName(String portName) {
        this.portName = portName;
    }
    
    /**
     * Get the port type.
     */
    public String getPortType() {
        return portType;
    }

    /**
     * Set the port type.
     */
    public void setPortType(String portType) {
        this.portType = portType;
    }
    
    /**
     * Get the slot.
     */
    public int getSlot() {
        return slot;
    }
    
    /**
     * Set the slot.
     */
    public void setSlot(int slot) {
        this.slot = slot;
    }
 
    /**
     * Set domain id
     */
    public void setDomainId(int domainId) {
        // domainId feeds equals and hashCode. Changing it while the member sits in a hashed
        // collection leaves it under its old hash.
        this.domainId = domainId;
    }

    /**
     * Implements abstract method to return the ADMemberType for this class
     */
    public int getMemberType() {
        return 7;
    }
    
    /**
     * Orders by domainId, then portNumber. For example, (1,9) < (2,0) and (3,4) < (3,9). Other
     * fields are ignored, and a non-PortMember compares as -1.
     */
    public int compareTo(Object o) {
        if (o instanceof PortMember) {
            PortMember m = (PortMember)o;
            
            int val = domainId > m.domainId ? 1 : (domainId < m.domainId ? -1 : 0);
            
            if (val != 0)
                return val;
            
            return portNumber > m.portNumber ? 1 : (portNumber < m.portNumber ? -1 : 0);
        }
        return -1;
    }
    
    public boolean equals(Object o) {
        return compareTo(o) == 0;
    }
    
    public String toString() {
        return "PortMember[domainId=" + domainId + 
                ", portNumber=" + portNumber +
                super.toString() +
               "]";
    }

    /**
     * XOR lets (1,2) and (2,1) both hash to 3. Members equal under compareTo still get the same
     * hash.
     */
    public int hashCode() {
        return domainId ^ portNumber;
    }
}
