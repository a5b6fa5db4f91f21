/*
 * Holds one discovery domain set: its name, member count, enabled flag, a collection of
 * configuration status values and a map of its associated discovery domains. Most fields use plain
 * setters and getters. The associated map is rebuilt through base-class helpers in
 * setAssociatedDDs. updateFrom copies another set's state into this instance and then fires one
 * change event. The name serves as key, display string and sort order, while containsDD matches
 * names in the associated map ignoring case.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DDSetImpl extends DomainObject	implements DDSet, Comparable {
	//------------------------------------------------------------------------------
	//fields
	private int 	memberCount;
	private	String 	name;
	/**
	 * May be null; getFormattedConfigStatus returns an empty string for it and toChecksumString
	 * prints it as null.
	 */
	private Collection	configStatus;
	private	boolean status;
	/**
	 * Stays null until setAssociatedDDs runs, so containsDD and callers of getAssociatedDDs must
	 * allow for null; containsDD casts every value to DDImpl.
	 */
	private HashMap		associatedDDMap;

	//------------------------------------------------------------------------------
	//constructors
	public DDSetImpl(String name) {
		this.name = name;
	}

	//------------------------------------------------------------------------------
	//public methods
	public void setMemberCount(int count) {
		this.memberCount = count;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(boolean status)	{
		this.status = status;
	}
	
	public void setConfigStatus(Collection configStatus)	{
		this.configStatus = configStatus;
	}
	
	public Collection getConfigStatus()	{
		return this.configStatus;			
	}

	/**
	 * Joins the values with comma and space: for [OK, Pending] the first pass (m == 0) sets "OK"
	 * and the second appends ", Pending". A null or empty collection gives the empty string.
	 */
	public String getFormattedConfigStatus()	{
	
		//formatted configStatus string
		String retVal = "";
		if(configStatus == null) return retVal;
		int m = 0;
	
		for(Iterator it = this.configStatus.iterator();it.hasNext();){
			if ( m != 0 ){
				retVal = retVal + ", " + it.next().toString();
			}
			else{
				retVal = it.next().toString();
			}
			m++;
		}

		return retVal;	

	}

	public int getMemberCount() {
		return this.memberCount;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled()	{
		return status;
	}
	
	public HashMap getAssociatedDDs()	{
		return this.associatedDDMap;
	}
	
	/**
	 * Uses only the map passed in, not this object's own map: copies its values into a new list in
	 * the map's iteration order, and returns an empty list for null.
	 */
	public Collection getAssociatedDDCollection(HashMap associatedDDs)	{		
		Collection	members	= new	ArrayList();
		if	(associatedDDs != null)	{
			Iterator	iterator = associatedDDs.values().iterator();
			while	(iterator.hasNext()) {
				members.add(iterator.next());
			}
		}	else	{
			return members;
		}
		return members;
	}
	
	/**
	 * Fires no change event, which lets updateFrom call it and then fire its own single event.
	 */
	public void setAssociatedDDs(Collection ddCollection)	{
		HashMap ddMap = convertCollectionOfDomainObjectsToMap(ddCollection);
		this.associatedDDMap = updateCachedMapFromNewMap(this.associatedDDMap, ddMap, this);
	}
	
	//---------------------------------------------------------
	public void setAssociatedDDs(Collection	ddCollection, boolean fireEvent)	{
		// Any exception from the rebuild is printed and not rethrown, and the event step is then
		// skipped.
		try {
			HashMap	ddMap	= convertCollectionOfDomainObjectsToMap(ddCollection);
			associatedDDMap	= updateCachedMapFromNewMap(associatedDDMap, ddMap, this);
			if (fireEvent == true)	{
				ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
				fireModelChange(mce);
			}
		}	catch (Exception e)	{
			e.printStackTrace();
		}
	}

	/**
	 * The key is the name, so renaming through setName also changes the key.
	 */
	public Object getKey() {
		return this.name;
	}
	
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MemberCount:");
		sb.append(memberCount);
		sb.append(", Name:");
		sb.append(name);
		sb.append(", Status:");
		sb.append(status);
		sb.append(", ConfigStatus:");
		sb.append(configStatus);
		return sb.toString();
	}
	
	// always fires a model change event
	public void updateFrom(DomainObjectI domainObject) {
		// The argument must implement DDSet, otherwise the cast throws ClassCastException.
		DDSet ddSet = (DDSet)domainObject;
		this.setMemberCount(ddSet.getMemberCount());
		this.setName(ddSet.getName());
		this.setStatus(ddSet.isEnabled());
		this.setConfigStatus(ddSet.getConfigStatus());
		// When the source has no associated map, the DDs already held here are kept rather than
		// cleared.
		if (ddSet.getAssociatedDDs()!= null)	{
			this.setAssociatedDDs(getAssociatedDDCollection(ddSet.getAssociatedDDs()));
		}
		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);	
		fireModelChange(mce);
	}

        @Override
	public String toString() {
		return this.name;
	}
	
	/**
	 * Matches ignoring case, e.g. "dd1" finds a DD named "DD1"; a null map yields false.
	 */
	public boolean	containsDD(String	ddName)	{
		if (this.associatedDDMap	!=	null)	{	
			Iterator	ddIterator = this.associatedDDMap.values().iterator();
			while (ddIterator.hasNext())	{
				DDImpl	ddImpl = (DDImpl)	ddIterator.next();
				if	(ddName.equalsIgnoreCase(ddImpl.getName()))
					return	true;
			}
		} else 
			return	false;	
		return	false;
	}	

    public int compareTo(Object arg0) {
            int index = -1;
            DDSetImpl ddset = null;
            if(arg0 instanceof DDSetImpl){
                    ddset = (DDSetImpl)arg0;
            }
            // Orders by name with String.compareTo, so sorting is case-sensitive even though
            // containsDD ignores case.
            index = this.getName().compareTo(ddset.getName());
            return index;
    }

}
