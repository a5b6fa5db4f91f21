package com.obroren.dm.ip.iscsi;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class represents the collection of IP Discovery Domain Set's
 */
public class DDSetContainer extends DomainObject {

	/**
	 * addDDSet and removeDDSet key entries by DDSet name.
	 */
	private HashMap ddSets;

	/**
	 * Creates the container from a collection of DDSets
	 */
	public DDSetContainer( Collection ddSetCollection ) {
		ddSets = convertCollectionOfDomainObjectsToMap( ddSetCollection );
	}

	/**
	 * return a map of DDSet's
	 */
	public HashMap getDDSets() {
		return ddSets;
	}

	/**
	 * return a collection of DDSet names
	 */
	public Collection getDDSetNames() {
		Collection ddSetNames = new ArrayList();
		if ( null != ddSets )

		{
			Iterator itr = ddSets.values().iterator();
			while ( itr.hasNext() ) {
				DDSetImpl ddSet = (DDSetImpl) itr.next();
				ddSetNames.add( ddSet.getName() );
			}
		}

		return ddSetNames;
	}

	/**
	 * returns the DDs for the passed DDSetName
	 */
	public HashMap getAllDDsForDDSet( String ddSetName )
			throws DaoException {
		HashMap associatedDDMap = null;
		Iterator ddSetIterator = ddSets.values().iterator();
		if ( null == ddSetIterator )
			return associatedDDMap;

		associatedDDMap = new HashMap();
		while ( ddSetIterator.hasNext() ) {
			DDSetImpl ddSetImpl = (DDSetImpl) ddSetIterator.next();
			// Names match ignoring case, and if several match, the last one iterated wins. No
			// match gives an empty map, and a match with no DDs gives null.
			if ( ddSetName.equalsIgnoreCase( ddSetImpl.getName() ) ) {
				associatedDDMap = ddSetImpl.getAssociatedDDs();
			}
		}

		return associatedDDMap;
	}

	/**
	 * returns the number of DDSets that are managed by this class
	 */
	public int getDDSetCount() {
		return ddSets.size();
	}

	/**
	 * return the DDSet identified the passed name
	 */
	public DDSet getDDSet( String name ) {
		// An exact-key lookup, so it is case-sensitive, unlike getAllDDsForDDSet.
		DDSet ddSet = (DDSet) ddSets.get( name );

		return ddSet;
	}

	/**
	 * return the effective DDSet managed by this class
	 */
	public DDSetImpl getEffectiveDDSet() {
		// Returns the first enabled set in HashMap order, which is unspecified if several are
		// enabled; returns null if none is enabled.
		if ( null != ddSets ) {
			Iterator ddSetIterator = ddSets.values().iterator();
			while ( ddSetIterator.hasNext() ) {
				DDSetImpl ddSetImpl = (DDSetImpl) ddSetIterator.next();
				if ( ddSetImpl.isEnabled() )
					return ddSetImpl;
			}
		}
		return null;
	}

	/**
	 * return null
	 */
	public String toChecksumString() {
		return null;
	}

	/**
	 * update this container from another DDSetContainer object
	 */
	public void updateFrom( com.obroren.dm.DomainObjectI domainObject ) {
		DDSetContainer ddSetContainer = (DDSetContainer) domainObject;
		HashMap ddSet = ddSetContainer.getDDSets();
		ddSets = updateCachedMapFromNewMap( ddSets, ddSet, this );
	}

	/**
	 * return empty string
	 */
	public Object getKey() {
		// Every container returns the same constant key.
		return "";
	}

	public void addDDSet(DDSet ddSet)
	{
		ddSets.put(ddSet.getName(), ddSet);
	}
	public void removeDDSet(String ddSetName)
	{
		ddSets.remove(ddSetName);
	}
}
