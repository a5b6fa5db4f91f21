package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class represents a discovery domain set. It maintains attributes that
 * describe the discovery domain set, such as in the following material:
 * 
 * name, status, member collection, and configuration status.
 * 
 * <p>
 * @see com.obroren.dm.DomainObject
 */
public class DDSetImpl extends DomainObject implements DDSet, Comparable {

	private int memberCount;
	private String name;
	private Collection configStatus;
	private boolean status;
	/**
	 * Null until setAssociatedDDs runs; addMemberToDDSet and deleteMemberFromDDSet do nothing
	 * while it is null.
	 */
	private java.util.HashMap associatedDDMap;

	/**
	 * Constructs a DDSetImpl object using the name parameter.
	 */
	public DDSetImpl(String name) {
		this.name = name;
	}

	/**
	 * set the member count of this DDSet
	 */
	public void setMemberCount(int count) {
		memberCount = count;
	}

	/**
	 * set the name of this DDSet
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * set the status of this set
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * set the configuration status of this DDSet
	 */
	public void setConfigStatus(Collection configStatus) {
		this.configStatus = configStatus;
	}

	/**
	 * return the configuration status of this DDSet
	 */
	public Collection getConfigStatus() {
		return configStatus;
	}

	/**
	 * return a pretty print version of the configuration status of this DDSet
	 */
	public String getFormattedConfigStatus() {
		// Same format as DDImpl: [A, B] gives "A, B", and null or empty gives "".
		String retVal = "";
		if (configStatus == null)
			return retVal;
		int m = 0;
		Iterator it = configStatus.iterator();
		while (it.hasNext()) {
			if (m != 0) {
				retVal = retVal + ", " + it.next().toString();
			} else {
				retVal = it.next().toString();
			}
			m++;
		}
		return retVal;
	}

	/**
	 * return the count of this DDSet
	 */
	public int getMemberCount() {
		return memberCount;
	}

	/**
	 * return the name of this DDSet
	 */
	public String getName() {
		return name;
	}

	/**
	 * return true, if this DDSet is enabled
	 */
	public boolean isEnabled() {
		return status;
	}

	/**
	 * return a java map of associatedDDs's
	 */
	public HashMap getAssociatedDDs() {
		return associatedDDMap;
	}

	/**
	 * return a java Collection of DDs in a associatedDDMap
	 */
	public Collection getAssociatedDDCollection(HashMap associatedDDs) {
		// Returns a new list of the map's values; a null map gives an empty list.
		Collection members = new ArrayList();
		if (null != associatedDDs) {
			Iterator iterator = associatedDDs.values().iterator();
			while (iterator.hasNext()) {
				members.add(iterator.next());
			}
		}
		return members;
	}

	/**
	 * Associate a collection of DDs to this DDSet
	 */
	public void setAssociatedDDs(Collection ddCollection) {
		HashMap ddMap = convertCollectionOfDomainObjectsToMap(ddCollection);
		// The map returned by updateCachedMapFromNewMap, given the current map and the new one,
		// replaces associatedDDMap.
		associatedDDMap = updateCachedMapFromNewMap(associatedDDMap, ddMap,
				this);
	}

	/**
	 * Associate a collection of DDs to this DDSet and optionally fire an event
	 */
	public void setAssociatedDDs(Collection ddCollection, boolean fireEvent) {
		try {
			HashMap ddMap = convertCollectionOfDomainObjectsToMap(ddCollection);

			associatedDDMap = updateCachedMapFromNewMap(associatedDDMap, ddMap,
					this);

			// The event fires only on request. Any exception is printed and swallowed, so the
			// caller is not told of a failure.
			if (fireEvent) {
				ModelChangeEvent mce = new ModelChangeEvent(this,
						ModelChangeEvent.EVENT_TYPE_CHANGED);
				super.fireModelChange(mce);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * return this object's key
	 */
	public Object getKey() {
		return name;
	}

	/**
	 * Build a checksum string from this DDSet's attributes
	 */
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();
		// Associated DDs are not included, so changing DDs alone leaves this string unchanged.
		sb.append("MemberCount:").append(memberCount).append(", Name:").append(
				name).append(", Status:").append(status);
		sb.append(", ConfigStatus:").append(configStatus);

		return sb.toString();
	}

	/**
	 * update this object from the passed object
	 */
	public void updateFrom(com.obroren.dm.DomainObjectI domainObject) {
		DDSet ddSet = (DDSet) domainObject;
		this.setMemberCount(ddSet.getMemberCount());
		this.setName(ddSet.getName());
		this.setStatus(ddSet.isEnabled());
		this.setConfigStatus(ddSet.getConfigStatus());
		// A null DD map on the source keeps this set's current DDs. The DDs go out as a collection
		// and are mapped again by setAssociatedDDs.
		if (null != ddSet.getAssociatedDDs()) {
			this.setAssociatedDDs(getAssociatedDDCollection(ddSet
					.getAssociatedDDs()));
		}

		// Fired after all fields are copied, so listeners see the complete update.
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		super.fireModelChange(mce);
	}

	/**
	 * return a pretty print format of the DDSet object's name
	 */
	public String toString() {
		return name;
	}

	/**
	 * return true, if this DDSet contains the DD with the passed name
	 */
	public boolean containsDD(String ddName) {
		if (null != associatedDDMap) {
			Iterator ddIterator = associatedDDMap.values().iterator();
			while (ddIterator.hasNext()) {
				// Every value must be a DDImpl; names are compared ignoring case.
				DDImpl ddImpl = (DDImpl) ddIterator.next();
				if (ddName.equalsIgnoreCase(ddImpl.getName()))
					return true;
			}
		}
		return false;
	}

	/**
	 * This method compares this ddset object to another ddset object. If this
	 * ddset is equivalent to the passed ddset it returns an integer zero, if
	 * this ddset is less-than the passed ddset by returns a negative number,
	 * otherwise a positive number. This is based on the name of the ddset
	 * objects.
	 * 
	 * @param arg0
	 *            is the other object against which this ddset is compared.
	 * 
	 * @return An integer zero for equality, a negative for less-than, a
	 *         positive for greater-than.
	 */
	public int compareTo(Object arg0) {
		int index = -1;
		DDSetImpl ddset = null;
		if (arg0 instanceof DDSetImpl) {
			ddset = (DDSetImpl) arg0;
		}

		// arg0 must be a DDSetImpl, and both names must be non-null; ordering is case-sensitive.
		index = this.getName().compareTo(ddset.getName());
		return index;
	}
	
	/**
	 * creates a deep clone of this Domain Object.
	 */
	public Object clone() {
		DDSet ddSetClone = null;
		try {
			ddSetClone = (DDSet) super.clone();
		} catch (CloneNotSupportedException e) {
		}

		// clone the associatedDD
		HashMap members = this.getAssociatedDDs();
		//Get associatedDDs
		if (members == null) {
			// The map is read again after the factory call, so the clone uses whatever that call
			// loaded.
			DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(this,
					true);
			members = this.getAssociatedDDs();
		}
		Collection ddMap = members.values();
		Collection ddCloneMap = new ArrayList();
		DD element = null;
		for (Iterator iter = ddMap.iterator(); iter.hasNext();) {
			try {
				// Each DD is cloned through DDImpl.clone, so the set clone holds its own DD
				// objects, each with its own member Vector.
				element = (DD) ((DDImpl) iter.next()).clone();

			} catch (Exception e) {
			}
			ddCloneMap.add(element);
		}
		ddSetClone.setAssociatedDDs(ddCloneMap);

		return ddSetClone;
	}
	
	public void addMemberToDDSet(DD dd)
	{
		if (associatedDDMap != null)
		{
			// Keyed by the DD's key, its name for a DDImpl, so adding a DD whose name already
			// exists replaces the earlier entry.
			associatedDDMap.put(dd.getKey(), dd);
		}
	}
	public void deleteMemberFromDDSet(DD dd)
	{
		if (associatedDDMap != null)
		{
			associatedDDMap.remove(dd.getKey());
		}
	}
}
