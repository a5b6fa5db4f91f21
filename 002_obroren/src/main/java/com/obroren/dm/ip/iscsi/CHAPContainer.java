/*
 * Holds CHAP records in a map built from a collection, answers lookups by user name and a count,
 * and on refresh merges a newer container's map into its own through the shared DomainObject
 * helper, so that CHAPFactory can keep one long-lived instance.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Cache container for CHAPRecord domain objects.
 * The implementation is based on HashMap.
 */
public class CHAPContainer extends DomainObject {
    
    /* CHAP Container */
    private HashMap    chapRecords;
    
    /**
     * Constructor for chapContainer Class
     * @param CHAPCollection CHAP domain objects
     */
    public CHAPContainer(Collection CHAPCollection) {
        chapRecords = DomainObject.convertCollectionOfDomainObjectsToMap(CHAPCollection);
    }
    
    public HashMap getAllCHAPRecords() {
        return chapRecords;
    }
    
    /**
     * The map is looked up by user name, the same string CHAPRecordImpl.getKey returns.
     */
    public CHAPRecord getCHAPRecord(String userName) {
        return (CHAPRecord)chapRecords.get(userName);
    }
        
    public void updateFrom(DomainObjectI domainObject) {
        CHAPContainer chapContainer = (CHAPContainer)domainObject;
        
        HashMap chapMap = chapContainer.getAllCHAPRecords();
        // The field takes whatever map the helper returns, so it may hold a different map
        // afterwards.
        chapRecords = DomainObject.updateCachedMapFromNewMap(chapRecords, chapMap, this);
    }

    public int getCHAPCount() {
        return chapRecords.size();
    }
    
    public Object getKey() {
        return "";
    }

    public String toChecksumString() {
        return "";
    }
}
