/*
 * Keeps the discovery domain sets in a map and answers lookups on it: all set names, the DDs of a
 * named set, one set by key and the first enabled set. A base-class helper builds the map from a
 * collection. updateFrom replaces it from another container. addDDSet and removeDDSet edit it
 * directly, keyed by set name.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DDSetContainer extends DomainObject
{
	//------------------------------------------------------------------------------
	//fields
	private HashMap 		ddSets;

	//------------------------------------------------------------------------------
	//constructors
	public DDSetContainer(Collection ddSetCollection)	{
		this.ddSets = convertCollectionOfDomainObjectsToMap(ddSetCollection);				
	}
		
	//------------------------------------------------------------------------------
	//public methods	
	
	public HashMap getDDSets()	{
		return this.ddSets;
	}
	
	public Collection getDDSetNames()
	{
		Collection ddSetNames = new ArrayList();
		if (ddSets != null) 
		{	
			Iterator iterator = ddSets.values().iterator();
			while (iterator.hasNext()) 
			{
				DDSetImpl ddSet = (DDSetImpl) iterator.next();
				ddSetNames.add(ddSet.getName());
			}
		} else 
			return ddSetNames;		
		return ddSetNames;
	}
	/**
	 * Compares every set's name ignoring case. With no match it returns an empty new map; with
	 * several matches the last one iterated wins. The result is the matching set's own map, not a
	 * copy, and is null when that set has no associated DDs.
	 */
	public HashMap getAllDDsForDDSet(String ddSetName) throws DaoException	{
		HashMap	associatedDDMap	= null;
		Iterator	ddSetIterator = ddSets.values().iterator();
		if (ddSetIterator	==	null)	{
			return associatedDDMap;
		}
		associatedDDMap	= new	HashMap();
		while	(ddSetIterator.hasNext())	{
			DDSetImpl	ddSetImpl	= (DDSetImpl)	ddSetIterator.next();
			if	(ddSetName.equalsIgnoreCase(ddSetImpl.getName()))	{
				associatedDDMap	= ddSetImpl.getAssociatedDDs();
			}
		}
		return associatedDDMap;
	}

	public int getDDSetCount()	{
		return this.ddSets.size();
	}
	
	/**
	 * Exact key lookup, unlike getAllDDsForDDSet which ignores case; an unknown name gives null.
	 */
	public DDSet getDDSet(String name)	{
		return (DDSet)this.ddSets.get(name);
	}
	
	/**
	 * Returns the first enabled set met while iterating a HashMap, whose order is unspecified, so
	 * with several enabled sets the one returned is not fixed; null when none is enabled.
	 */
	public DDSetImpl getEffectiveDDSet()	{
		if (ddSets != null) 
		{	
			Iterator ddSetIterator = ddSets.values().iterator();
			while (ddSetIterator.hasNext()) 
			{
				DDSetImpl ddSetImpl = (DDSetImpl) ddSetIterator.next();
				if (ddSetImpl.isEnabled() == true)	{
					return ddSetImpl;
				}
			}
		} else 
			return (null);		
		return (null);
	}

	public String toChecksumString() {
		return null;
	}
	
	public void updateFrom(DomainObjectI domainObject) {
		DDSetContainer ddSetContainer = (DDSetContainer)domainObject;
		HashMap ddSet = ddSetContainer.getDDSets();
		this.ddSets = updateCachedMapFromNewMap(this.ddSets, ddSet, this);
	}

	public Object getKey() {
		return "";
	}

	public void addDDSet(DDSet ddSet)	{
		// Keyed by the set's name, so adding a set whose name is already present replaces the
		// earlier entry.
		this.ddSets.put(ddSet.getName(), ddSet);
	}
	
	public void removeDDSet(String ddSetName) {
		this.ddSets.remove(ddSetName);
	}
	
}
