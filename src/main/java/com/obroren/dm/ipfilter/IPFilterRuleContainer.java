package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This is container for the IPFilterRule class. 
 * It caches all IPFilterRule objects in the SAN.
 */
public class IPFilterRuleContainer extends DomainObject {
	/** Map of IPFilterRules--**/
	private Map rules;	

	/**
	 * Constructor
	 * @param ruleCollection
	 */
	public IPFilterRuleContainer(Collection ruleCollection) {
		// Rules become a map here at construction; updateFrom later rebuilds that map.
		this.rules = DomainObject.convertCollectionOfDomainObjectsToMap(ruleCollection);
	}

	/**
	 * Return all the IP rules
	 * @return
	 */
	public Collection getRules() {
		// Returns a live view of the map values, or null when there is no map.
		Collection data = null;
		if (this.rules != null) {
			data = this.rules.values();
		}
		return data;
	}
	

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI domainObject) {
		IPFilterRuleContainer container = (IPFilterRuleContainer) domainObject;
		HashMap ruleMap = DomainObject.convertCollectionOfDomainObjectsToMap(container
				.getRules());
		// The result built from the cached map and the fresh one replaces this.rules.
		this.rules = DomainObject.updateCachedMapFromNewMap(this.rules,
				ruleMap, this);

	}
	
	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
	public String toChecksumString() {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
    public Object getKey() {
		return null;
	}
}
