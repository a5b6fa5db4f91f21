package com.obroren.dm.acl;

/**
 * A device member of a DCC policy, named by its WWN.
 */
public interface ACLDevice {
    public String getWwn();
}
