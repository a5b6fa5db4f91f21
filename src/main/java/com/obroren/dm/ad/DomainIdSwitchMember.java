/*
 * A SwitchMember subtype that is built only from a domain id plus the four flags.
 */
package com.obroren.dm.ad;

/**
 * Switch AD member
 */
public class DomainIdSwitchMember extends SwitchMember {

    public DomainIdSwitchMember(int domainId, boolean controllable, boolean direct, boolean implicit, boolean online) {
    	super(domainId, controllable, direct, implicit, online);
    }
}
