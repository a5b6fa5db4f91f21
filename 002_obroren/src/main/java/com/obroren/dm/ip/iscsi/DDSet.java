package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Use this collection to aggregate discovery domain sets.
 * 
 * <pre>
 * DDSetList:= ( DDSetName memberCount status configStatus associatedDDList )
 * DDSetName:= FixedString
 * memberCount:= SignedInteger
 * status:= (enabled)
 * desired:= (add delete )
 * configStatus:= (added deleted broadcastPending inconsistent)
 * associatedDDList:= ( DDList )
 * 
 * DDList:= {(DDName)}
 * DDName:= FixedString
 * </pre>
 *  
 */
public interface DDSet extends DomainObjectI 
{   
    /**
     * Sets the DD Set name.
     * @param ddSetName  Set name
     */
    public void setName(String ddSetName);

    /**
     * Returns the DDSet name
     * @return ddSetName
     */
    public String getName();

    /**
     * Returns the number of discovery domain memebers in the set's collection
     * @return memberCount
     */
    public int getMemberCount();

    /**
     * Sets the number of discovery domain memebers in the set's collection.
     * @param count
     */
    public void setMemberCount(int count);

    /**
     * Used to enabled/disable a DD Set.
     * @param status
     */
    public void setStatus(boolean status);

    /**
     * Is the Discovery Domain set enabled
     * @return status
     */
    public boolean isEnabled();

    /**
     * Returns the DD Set config status.
     * @return configStatus
     */
    public Collection getConfigStatus();

    /**
     * Explicitly set DD Set config status.
     * @param configStatus
     */
    public void setConfigStatus( Collection configStatus);

    /**
     * Returns the map of associated discovery domains
     * @return associatedDDs
     */
    public HashMap getAssociatedDDs();

    /**
     * Sets the associated discovery domains
     * @param associatedDDs
     */
    public void setAssociatedDDs(Collection associatedDDs);
    
    public void setAssociatedDDs(Collection associatedDDs, boolean fireEvent);

    /**
     * DDContainer.getAllDDSetsForDD calls this to find the sets that include a DD, matching by
     * name.
     */
    public boolean containsDD(String ddName);
}
