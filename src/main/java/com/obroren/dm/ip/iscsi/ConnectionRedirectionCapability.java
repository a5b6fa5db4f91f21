/*
 * Holds one slot's connection-redirection setting, a slot number and an on/off flag, as a domain
 * object. Its key is built from the slot number. updateFrom copies both fields from a fresher
 * instance, and toChecksumString writes both, so a change to either one shows in the checksum.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class ConnectionRedirectionCapability extends DomainObject {
    private int slotNum;
    private boolean isCREnabled;

    public ConnectionRedirectionCapability() {
    }
    public ConnectionRedirectionCapability(int sn){
        this.slotNum = sn;
    }

    public int getSlotNumber(){
        return slotNum;
    }
    public void setSlotNumber(int sn){
        this.slotNum = sn;
    }

    public boolean isConnectionRedirectionEnabled(){
        return this.isCREnabled;
    }

    public void setIsConnectionRedirection(boolean b){
        this.isCREnabled = b;
    }

    public void updateFrom(DomainObjectI domainObject){
        ConnectionRedirectionCapability crc = (ConnectionRedirectionCapability)domainObject;
        this.setSlotNumber(crc.getSlotNumber());
        this.setIsConnectionRedirection(crc.isConnectionRedirectionEnabled());
    }

    /**
     * For slot 3 with redirection on this gives "ConnectionRedirectionCapability:  SlotNumber=3,
     * IsConnectionRedirectionEnabled=true", with two spaces after the colon.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("ConnectionRedirectionCapability: ");
        sb.append(" SlotNumber=").append(this.getSlotNumber())
            .append(", IsConnectionRedirectionEnabled=").append(this.isConnectionRedirectionEnabled());
        return sb.toString();
    }

    /**
     * Slot 3 gives the key "SlotNum: 3", so instances on different slots never share a key.
     */
    public Object getKey() {
        return "SlotNum: "+this.getSlotNumber();
    }
}
