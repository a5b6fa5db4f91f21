package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Use this collection to aggregate discovery domains.
 * 
 * <pre>
 * DDContainer:= {(iqn)}  ( (DD name) (iqn ...) )
 * </pre>
 * 
 *  
 */
public class DDContainer extends DomainObject {
    
    /* DD/DDEntry map */
    private              HashMap dds;
   
    /**
     * DDs are keyed by their getKey() value, which for DDImpl is the name, as getDD and addDD
     * expect.
     */
    public DDContainer (Collection ddCollection) {
        dds = DomainObject.convertCollectionOfDomainObjectsToMap(ddCollection);
    }
    
    /**
     * Returns a hash of all DD by name 
     * 
     * @return  HashMap dd map
     */
    public HashMap getDDs() {
        // This returns the live map, not a copy.
        return dds;
    }

    /**
     * Get the DD object
     * @param DDName
     * @return DD DD object
     
     */
    public DD getDD(String DDName) {
	DD dd = (DD)dds.get(DDName);
	return dd;
	
    }
    
    /**
     * Returns the total number of DDs available
     * 
     * @return number of DDs
     */
    public int getDDCount() {
	return dds.size();
    }
    
    /**
     * Get all the DD names
     * @return Collection
     */
    public Collection getDDNames() {
	Collection ddNames = new ArrayList();
	// With no map set, the result is an empty collection.
	if (dds != null){
	    Iterator keyIterator = this.dds.keySet().iterator();
	    while(keyIterator.hasNext()){
		ddNames.add(keyIterator.next());
	    }
	    return ddNames;
	}
	
	return ddNames;
    }
    
    /**
     * Get all DDSets associated with the given DD
     * @param String DDName
     * @return Collection
     * @throws DaoException
     */
    public Collection getAllDDSetsForDD(String DDName) throws DaoException {
	
	Collection ddSetListForDD = new ArrayList();
	// This reads the factory's cached DD sets without a refresh, so the result is only as current
	// as that cache.
	HashMap ddSetMap = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets();
	Iterator ddSetIterator = ddSetMap.values().iterator();

	while(ddSetIterator.hasNext()){
	    DDSetImpl ddSet = (DDSetImpl)ddSetIterator.next();
	    // Sets are matched by DD name through containsDD.
	    if(ddSet.containsDD(DDName))
		ddSetListForDD.add(ddSet);
	}
	return ddSetListForDD;
    }
    
    /**
     * Get all DDs for the given DDSet
     * @param ddSetImpl DDSet
     * @return HashMap
     * @throws DaoException
     */
    public HashMap getAllDDsForDDSet(DDSetImpl ddSetImpl) throws DaoException{
	HashMap associatedDDMap = null;
	// Answered from the set itself, not from this container, and returned without copying.
	associatedDDMap =  ddSetImpl.getAssociatedDDs();
	return associatedDDMap;

    }

    /* (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObjectI#toChecksumString() */
    public String toChecksumString() {
        return "";
    }
    
    /* (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI) */
    public void updateFrom(DomainObjectI domainObject) {
	DDContainer ddContainer = (DDContainer)domainObject;
        
        HashMap ddMap = ddContainer.getDDs();
        // The cached map is replaced by whatever updateCachedMapFromNewMap returns.
        dds = DomainObject.updateCachedMapFromNewMap(dds, ddMap, this);
    }
            
    /* (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObjectI#getKey() */
    public Object getKey() {
        return "";
    }
    
    /**
     * Adds a DD to DD Container
     * @param DD
     */
    public void addDD(DD dd) {
	// DDs are keyed by name, so a DD with the same name replaces the existing one.
	dds.put(dd.getName(), dd);
    }
    
    /**
     * Removes a DD from DD Container
     * @param String ddkey
     */
    public void removeDD( String ddKey){
	// Removing an unknown key does nothing.
	dds.remove(ddKey);
    }

}
