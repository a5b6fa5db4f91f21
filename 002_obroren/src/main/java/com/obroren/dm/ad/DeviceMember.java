package com.obroren.dm.ad;

import com.obroren.dm.datatypes.WWN;

/**
 * Device AD member
 */
public class DeviceMember extends BaseADMember {
    private WWN wwn;
    private String portWwn;
    private String nodeWwn;
    private String symbolicNodeName;
    /**
     * Stays -1 until setDomainConnectedTo supplies a value.
     */
    private int domainConnectedTo = -1;
    /**
     * Stays -1 until setPortConnectedTo supplies a value.
     */
    private int portConnectedTo = -1;
    private boolean isInitiator;
    
    /**
     * Device member object constructor
     */
    public DeviceMember(String wwn) {
        // The text is parsed by WWN.fromString, and all four flags start false.
        this(WWN.fromString(wwn), false, false, false, false);
    }

    /**
     * Device member object constructor
     */
    public DeviceMember(WWN wwn) {
        this(wwn, false, false, false, false);
    }
    
    /**
     * Device member object constructor
     */
    public DeviceMember(WWN wwn, boolean controllable, boolean direct, boolean implicit, boolean online) {
        super(ADMemberType.DEVICE, controllable, direct, implicit, online);
        this.wwn = wwn;
    }
        
    /**
     * Get device WWN
     */
    public WWN getWwn() {
        return wwn;
    }

    /**
     * Get domain id to which this device is connected
     */
    public int getDomainConnectedTo() {
        return domainConnectedTo;
    }

    /**
     * Set domain id to which this device is connected
     */
    public void setDomainConnectedTo(int domainConnectedTo) {
        this.domainConnectedTo = domainConnectedTo;
    }
    
    /**
     * Whether this device is an initiator
     */
    public boolean isInitiator() {
        return isInitiator;
    }
    
    /**
     * Whether this device is an initiator
     */
    public void setInitiator(boolean isInitiator) {
        this.isInitiator = isInitiator;
    }
    
    /**
     * node WWN
     *
     */
    public String getNodeWwn() {
        return nodeWwn;
    }
    
    /**
     * node WWN
     *
     */
    public void setNodeWwn(String nodeWwn) {
        this.nodeWwn = nodeWwn;
    }
    
    /**
     * port to which this device is conected
     *
     */
    public int getPortConnectedTo() {
        return portConnectedTo;
    }
    
    /**
     * port to which this device is conected
     *
     */
    public void setPortConnectedTo(int portConnectedTo) {
        this.portConnectedTo = portConnectedTo;
    }
        
    /**
     * port WWN to which this device is conected
     *
     */
    public String getPortWwn() {
        return portWwn;
    }

    /**
     * port WWN to which this device is conected
     *
     */
    public void setPortWwn(String portWwn) {
        this.portWwn = portWwn;
    }
        
    /**
     * symbolic node name
     *
     */
    public String getSymbolicNodeName() {
        return symbolicNodeName;
    }
    
    /**
     * symbolic node name
     *
     */
    public void setSymbolicNodeName(String Name) {
        this.symbolicNodeName = Name;
    }

    /**
     * Implements abstract method to return the ADMemberType for this class
     */
    public int getMemberType() {
        return 9;
    }

    /**
     * Ordering uses only the text form of the WWN. Port WWN, node WWN, name and connection fields
     * are ignored. Any object that is not a DeviceMember compares as -1, so it is never equal.
     */
    public int compareTo(Object o) {
        if (o instanceof DeviceMember) {
            DeviceMember m = (DeviceMember)o;
            return wwn.toString().compareTo(m.getWwn().toString());
        }
        return -1;
    }
    
    /**
     * Equality follows compareTo, so two members are equal when their WWN text matches. A null wwn
     * throws NullPointerException here.
     */
    public boolean equals(Object o) {
        return compareTo(o) == 0;
    }

    /**
     * Hashes on wwn alone, the same field compareTo uses.
     */
    public int hashCode() {
        return wwn.hashCode();
    }
    
    public String toString() {
        return "DeviceMember[wwn=" + wwn +
                super.toString() +
               "]";
    }
}
