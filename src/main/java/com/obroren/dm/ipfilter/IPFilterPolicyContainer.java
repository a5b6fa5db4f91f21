package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This is container for the IPFilterPolicy class. 
 * It caches all IPFilterPolicy objects in the SAN.
 */
public class IPFilterPolicyContainer extends DomainObject {
	/** Map of IPFilterPolicies--**/
	private Map policies;	

	/**
	 * Constructor
	 * @param policyCollection
	 */
	public IPFilterPolicyContainer(Collection policyCollection) {
		// The collection is turned into a map once here; updateFrom later rebuilds that map.
		this.policies = DomainObject.convertCollectionOfDomainObjectsToMap(policyCollection);
	}
	
	/**
	 * Return all the policies
	 * @return
	 */
	public Collection getPolicies() {
		// Returns a live view of the map values, or null when there is no map.
		Collection data = null;
		if (this.policies != null) {
			data = this.policies.values();
		}
		return data;
	}

	
	/**
	 * 
	 * Get all the IPFilterRules for a selected policy
	 */
	public HashMap<Object,IPFilterRule> getAllIPFilterRulesforAIPFilter(String pPolicyName){
		// Names are matched ignoring case, and when several match, the last one iterated wins.
		// With no match the result is an empty map; with a match it is that policy's own rules
		// map, which can be null. A null name throws NullPointerException once any policy exists.
		HashMap<Object,IPFilterRule> associatedRulesMap = null;
		Iterator policyIterator = this.policies.values().iterator();
		if(policyIterator == null)
		{
			return associatedRulesMap;
		}
		else
		{
			associatedRulesMap  = new HashMap<Object,IPFilterRule>();
			while(policyIterator.hasNext())
			{
				IPFilterPolicy policy = (IPFilterPolicy)policyIterator.next();
				if(pPolicyName.equalsIgnoreCase(policy.getIpFilterPolicyName())){
					associatedRulesMap = policy.getRulesCollection();
				}
			}
			
		}
		return associatedRulesMap;
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI domainObject) {
		IPFilterPolicyContainer container = (IPFilterPolicyContainer) domainObject;
		HashMap policyMap = DomainObject.convertCollectionOfDomainObjectsToMap(container
				.getPolicies());
		// The result built from the cached map and the fresh one replaces this.policies.
		this.policies = DomainObject.updateCachedMapFromNewMap(this.policies,
				policyMap, this);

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
