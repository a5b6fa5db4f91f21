package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is the implementation of the DD interface for IP discovery domain
 */
public class DDImpl extends DomainObject implements DD, Comparable {

	/**
	 * Stays null until setDDMembers or addMemberToDD runs; addMemberToDD and deleteMemberToDD
	 * create an empty Vector on first use.
	 */
	private Vector members;
	private String name;
	private int memberCount;
	private Collection configStatus;
	/**
	 * Null until setAssociatedDDSets runs; getAssociatedDDSets and toChecksumString treat null as
	 * having no sets.
	 */
	private java.util.HashMap ddSets;

	/**
	 * Constructor that takes in a String
	 */
	public DDImpl(String name) {
		this.name = name;
	}

	/**
	 * set the name of this DD
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * set the member count of this DD
	 */
	public void setMemberCount(int count) {
		memberCount = count;
	}

	/**
	 * set the configuration status of this DD
	 */
	public void setConfigStatus(Collection configStatus) {
		this.configStatus = configStatus;
	}

	/**
	 * return the members of this DD
	 */
	public Vector getMembers() {
		return members;
	}

	/**
	 * return the configuration status of this DD
	 */
	public Collection getConfigStatus() {
		return configStatus;
	}

	/**
	 * Pretty print the configuration status of this DD
	 */
	public String getFormattedConfigStatus() {
		// Joins the entries with ", " and no trailing separator, e.g. [A, B, C] gives "A, B, C";
		// null or empty gives "".
		String retVal = "";
		if (null == configStatus)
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
	 * return the colleciton of associatedDDSets DD belongs to.
	 */
	public Collection getAssociatedDDSets() {
		// Builds a new list each call, so callers adding to it do not change ddSets.
		Collection associatedDDSets = new ArrayList();
		if (null != ddSets) {
			Iterator iterator = ddSets.values().iterator();
			while (iterator.hasNext()) {
				associatedDDSets.add(iterator.next());
			}
		}
		return associatedDDSets;
	}

	/**
	 * return the number of members in this DD
	 */
	public int getMemberCount() {
		return memberCount;
	}

	/**
	 * return the name of this DD
	 */
	public String getName() {
		return name;
	}

	/**
	 * always returns false
	 */
	public boolean isCommitted() {
		return false;
	}

	/**
	 * Associate a collection of DDSets to this DD
	 */
	public void setAssociatedDDSets(Collection ddSet) {
		ddSets = convertCollectionOfDomainObjectsToMap(ddSet);
	}
	/**
	 * set the member names of this DD
	 */
	public void setDDMembers(Vector ddMembers) {
		try {
			members = ddMembers;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addMemberToDD(Object ddMember) {
		if (null == members)
			members = new Vector();
		members.add(ddMember);
	}
	public void deleteMemberToDD(Object ddMember) {
		if (null == members)
			members = new Vector();
		for(int i=0; i<members.size(); i++)
		{
			// Members are matched by toString(), so any member whose text equals ddMember's text
			// is removed, whatever its type.
			if (ddMember.toString().equals(members.get(i).toString())){
				members.remove(i--);
			}
		}
	}
	/**
	 * set the member names of this DD
	 */
	public void setDDMembers(Vector ddMembers, boolean fireEvent) {
		try {
			members = ddMembers;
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
	 * return the key of this DD
	 */
	public Object getKey() {
		// The key is the name, so setName also changes the key this DD is stored under.
		return name;
	}

	/**
	 * Returns true if the passed iqn belongs to this DD.
	 */
	public boolean isMember(String iqn) {
		if (null != members && members.contains(iqn))
			return true;
		return false;
	}

	/**
	 * Build a string based on all of this node's attributes and return the
	 * string representation
	 */
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();
		// The member list is not part of this string, so a change to members alone leaves it
		// unchanged.
		sb.append("MemberCount: ").append(memberCount).append(" Name: ").append(name);
		sb.append(" Associated DDSets: ");
		if (null != ddSets) {
			Iterator itr1 = ddSets.values().iterator();
			while (itr1.hasNext()) {
				sb.append(itr1.next());
			}
		}
		sb.append(" ConfigStatus: ").append(configStatus);

		return sb.toString();
	}

	/**
	 * Upadtes this DD with the values of the passed object
	 */
	public void updateFrom(com.obroren.dm.DomainObjectI domainObject) {
		DD dd = (DD) domainObject;
		this.setName(dd.getName());
		this.setMemberCount(dd.getMemberCount());
		// A null member list or DDSet collection on the source keeps this DD's current value,
		// while config status is copied even when null.
		if (null != dd.getMembers()) {
			this.setDDMembers(dd.getMembers());
		}
		if (null != dd.getAssociatedDDSets()) {
			this.setAssociatedDDSets(dd.getAssociatedDDSets());
		}
		this.setConfigStatus(dd.getConfigStatus());
		// Fired only after every field is copied, so listeners see the complete update.
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		super.fireModelChange(mce);
	}

	/**
	 * Converts a collection of objects into a map of objects for quick lookups
	 * key = object, val = object
	 */
	public static HashMap convertCollectionOfObjectsToMap(Collection objects) {

		HashMap objectMap = new HashMap();

		if (null != objects) {
			Iterator it = objects.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof DomainObjectI) {
					// Domain objects are stored as themselves; anything else is wrapped in an Iqn
					// and keyed by the original object.
					objectMap.put(obj, (DomainObjectI) obj);
				} else {
					Iqn iqn = new Iqn(obj);
					objectMap.put(obj, iqn);
				}
			}
		}
		return objectMap;
	}

	/**
	 * return the pretty print format of this DD
	 */
	public String toString() {
		return name;
	}

	/**
	 * This method compares this object to another DD object. If this dd is
	 * equal to the passed DD it returns an integer zero, if this dd is
	 * less-than the passed DD by returns a negative number, otherwise a
	 * positive number. This is based on the name of the dd objects.
	 * 
	 * @param arg0
	 *            is the other object against which this dd is compared.
	 * 
	 * @return An integer zero for equality, a negative for less-than, a
	 *         positive for greater-than.
	 */
	public int compareTo(Object arg0) {
		int index = -1;
		DDImpl dd = null;
		if (arg0 instanceof DDImpl) {
			dd = (DDImpl) arg0;
		}

		// arg0 must be a DDImpl, and both names must be non-null; ordering is case-sensitive.
		index = this.getName().compareTo(dd.getName());
		return index;
	}
	
	/**
	 * creates a clone of this Domain Object with a copy of its member list.
	 */
	public Object clone() {
		DD ddClone = null;
		try {
		ddClone = (DD) super.clone();
		} catch(CloneNotSupportedException e){
		}
		Vector members = this.getMembers();
		//Get DD Members
		if (members == null) {
			// Members are read again after the factory call, so the clone gets whatever that call
			// loaded.
			DiscoveryDomainFactory.getInstance().getAllMembersForDD(this, true);
			members = this.getMembers();
		}
		// The clone gets its own Vector, so adding or removing members on either DD does not
		// affect the other, though the member objects are shared.
		ddClone.setDDMembers((Vector) members.clone());
		// copy the associatedDDSets
		Collection ddMap = (null != ddSets) ? ddSets.values() : new ArrayList();
		// The same DDSet objects are passed to the clone; only the collection holding them is new.
		Collection ddCloneMap = new ArrayList();
		DDSet element = null;
		for (Iterator iter = ddMap.iterator(); iter.hasNext();) {
			try {
				element = (DDSetImpl) iter.next();
			} catch (Exception e) {
			}
			ddCloneMap.add(element);
		}

		//Add the DDSets to ddClone
		ddClone.setAssociatedDDSets(ddCloneMap);

		return ddClone;
	}
}
