package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * This is the interface used for Discovery Domain Set Details.  It extends the DomainObjectI so that changes are propogated.
 */

public interface DDSet extends DomainObjectI {

    /**
     * return the name of this DDSet
     */
    public String getName();

    /**
     * set the name of this DDSet
     */
    public void setName(String name);

    /**
     * return the count of this DDSet
     */
    public int getMemberCount();

    /**
     * set the member count of this DDSet
     */
    public void setMemberCount(int count);

    /**
     * set the status of this DDSet
     */
    public void setStatus(boolean status);

    /**
     * return true if this DDSet is enabled
     */
    public boolean isEnabled();

    /**
     * return the configuration status of this DDSet
     */
    public Collection getConfigStatus();

    /**
     * set the configuration status of this DDSet
     */
    public void setConfigStatus(Collection configStatus);

    /**
     * return a map of DDs that belong to this set
     */
    public HashMap getAssociatedDDs();

    /**
     * Asscoaite a collection of DDs to this DDSet
     */
    public void setAssociatedDDs(Collection ddCollection);

    /**
     * Associate a collection of DDs to this DDSet and optionally fire an event
     */
    public void setAssociatedDDs(Collection ddCollection, boolean fireEvent);

    /**
     * return true if this DDSet contains the DD identified by its name
     */
    public boolean containsDD(String ddName);
    
    /**
     * Add a member to the existing DDSet
     * @param dd - new member added to DDSet 
     */
	public void addMemberToDDSet(DD dd);
	
	/**
	 * delete a member from the existing DDSet
	 * @param dd - deleted dd from DDSet
	 */
	public void deleteMemberFromDDSet(DD dd);
}
