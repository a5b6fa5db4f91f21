/*
 * Keeps a container's members in one hash set per member type, indexed by the type's ordinal, and
 * offers adding, removing, replacing, filtering by personality, counting, cloning and comparison.
 * Single-member and mixed-collection calls are routed through the typed addMembers and
 * removeMembers, so the type check and the alias switch in ADConfig are applied there. Mutating
 * methods are synchronized on the container, while the getters read the sets without locking.
 * Personality filtering goes through BaseADMember.hasPersonality.
 */
package com.obroren.dm.ad;

import com.obroren.da.NullArgumentException;
import com.obroren.util.Collections;
import com.obroren.web.ad.model.MemberTypeIntf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseMemberContainer implements MemberTypeIntf, Cloneable {

    /**
     * Sized from ADMemberType's array, so slot i holds members whose type has ordinal i; the
     * constructor fills every slot with an empty set.
     */
    protected HashSet[] members = new HashSet[ADMemberType.getTypes().length];

    /**
    * Default constructor
    */
    public BaseMemberContainer() {
		this.initMembers();
    }

	private void initMembers(){
        for (int i = 0; i < members.length; i++) {
	    	members[i] = new HashSet();
		}
	}

    /**
     * Looks only in the set for the member's own type, so a match depends on the member class's
     * equals and hashCode.
     */
    public boolean hasMember( ADMember member){
		ADMemberType type = member.getType();
		
		boolean value = members[ type.ordinal()].contains( member);
		return value;
    }

    /**
     * Add members
     */
    public synchronized void addMembers(ADMemberType type, Collection list) {
	
    	// With alias support off, alias members are dropped without error instead of being stored.
    	if(type == ADMemberType.ALIAS && !ADConfig.aliasSupported)
    	    return;
    	
	if (list == null) {
	    return;
	}

	HashSet list1 = members[type.ordinal()];
	
	if (list1 == null) {
	    list1 = new HashSet();
	}
	
	// Every element is checked before any is added, so one wrongly typed element aborts the call
	// with nothing added.
	for (Iterator iterator = list.iterator();iterator.hasNext();){
	    ADMember member = (ADMember)iterator.next();
	    
	    if(member.type != type)
		throw new IllegalArgumentException("Member "+member+" expected to be of type "+type);
	}

	list1.addAll(list);
	
    }

    public synchronized void addMembers(Collection list) {
	Iterator iterator = list.iterator();
	while (iterator.hasNext()) {
	    ADMember member = (ADMember)iterator.next();
	    addMember( member);
	}
    }

    /**
     * Add members
     */
    public synchronized void addMember(ADMember member) {
	
	// Wraps the single member in a list to reuse the typed path and its checks.
	ArrayList list = new ArrayList();
	list.add( member);
	addMembers( member.type, list);
    }

    /**
     * Add member
     */
    private void addMember(Collection list, BaseADMember member, 
			   ADMemberPersonality personality) {
	if (list == null) {
	    throw new NullArgumentException();
	}
	// Only members passing the personality test are collected; the others are skipped without
	// error.
	if (member.hasPersonality(personality)) {
	    list.add(member);
	}
    }

    /**
     * Unlike removeMembers and addMembers, these local variants take each member's slot from the
     * member itself and apply no alias check or type validation.
     */
    public final synchronized void localRemoveMembers( Collection list){
	
	for (Iterator iterator = list.iterator(); iterator.hasNext();){
	    ADMember member = (ADMember)iterator.next();
	    HashSet set = members[member.type.ordinal()];
	    set.remove(member);
	}
    }

    public final synchronized void localAddMembers( Collection list){
	
	for (Iterator iterator = list.iterator(); iterator.hasNext();){
	    ADMember member = (ADMember)iterator.next();
	    HashSet set = members[member.type.ordinal()];
	    set.add(member);
	}
    }

    /**
     * Remove members
     */
    public synchronized void removeMembers(Collection list) {
	Iterator iterator = list.iterator();
	while (iterator.hasNext()) {
	    ADMember member = (ADMember)iterator.next();

		removeMember( member);
	}
    }

    /**
     * Remove members
     */
    public synchronized void removeMember(ADMember member) {
		
		ArrayList list = new ArrayList();
		list.add( member);
		removeMembers( member.type, list);
    }

    /**
     * Remove members
     */
    public synchronized void removeMembers(ADMemberType type, Collection list) {
	if (list == null) {
	    return;
	}

	HashSet list1 = members[type.ordinal()];
	
	if (list1 == null) {
	    return;
	}
	
	for (Iterator iterator = list1.iterator();iterator.hasNext();){
	    ADMember member = (ADMember)iterator.next();
	    
	    if(member.type != type)
		throw new IllegalArgumentException("Member "+member+" expected to be of type "+type);
	}

	list1.removeAll(list);
    }

    /**
     * Removes only those listed members that are stored and have the given personality, e.g.
     * removing ONLINE with a list of one online and one offline member removes just the online
     * one.
     */
    public synchronized void removeMembers(ADMemberPersonality personality, 
					   Collection list) {
	Set set = this.getIntersection( personality, list);
	removeMembers(set);
    }

    /**
     * Works on a copy of the argument, so neither the list nor the container changes; duplicates
     * in the list collapse.
     */
    public Set getIntersection( List list){
		HashSet set = new HashSet(list);
		set.retainAll( getMembers());
		return set;
    }

	public Set getIntersection( ADMemberPersonality personality, Collection list){
	 	Set set = (Set)new HashSet(getMembers(personality));
	 	set.retainAll( list);
	 	return set;
    } 

    /**
     * Returns a new list on each call, gathered type by type in ordinal order: ports, devices,
     * switches, then aliases.
     */
    public List getMembers() {
		List members2 = new ArrayList();
		
		for (int i = 0; i < members.length; i++) {
		    HashSet list = members[i];
	    
		    if (list != null) {
		    	members2.addAll(list);
		    }
		}
		return members2;
    }

	public List getMembers(ADMemberType type){
		return new ArrayList( members[type.ordinal()]);
	}
	
    /**
     * Returns list of members
     */
    public List getMembers(ADMemberType memberType, 
			   ADMemberPersonality personality) {
	List list = getMembers(memberType);
	return getMembers(list, personality);
    }

    /**
     * Returns list of members from given list
     */
    public List getMembers(Collection inList, ADMemberPersonality personality){
	// A null input yields null, not an empty list; any element that is not a BaseADMember throws
	// IllegalArgumentException.
	if (inList == null) {
	    return null;
	}
	
	List outList = new ArrayList();
	Iterator iterator = inList.iterator();
	while (iterator.hasNext()) {
	    ADMember member = (ADMember)iterator.next();
	    if (!(member instanceof BaseADMember)) {
		throw new IllegalArgumentException();
	    }
	    addMember(outList, (BaseADMember)member, personality);
	}
	
	return outList;
    }

    public List getMembers(ADMemberPersonality personality) {
	List list = new ArrayList();
	
	for (int i = 0; i < members.length; i++) {
	    HashSet list1 = members[i];
	    
	    // Whether a whole set is filtered is decided by its first element: if that is a
	    // BaseADMember and not a suppressed alias, every element of the set goes through the
	    // personality filter.
	    if (list1 != null) {
		Iterator iterator = list1.iterator();
		if (iterator.hasNext()) {
		    ADMember member = (ADMember)iterator.next();
		    if (member instanceof BaseADMember) {
				if(member.getType() != ADMemberType.ALIAS || ADConfig.aliasSupported)
		        list.addAll(getMembers(new ArrayList(list1), 
					       personality));
		    }
		}
	    }
	}
	return list;
    }

    /**
     * Sets members.
     */
    public synchronized void setMembers(Collection list) {

		/*
		 * We must reinitialize members here. The list may not contain any member of a
		 * certain type in which case the call to setMembers( type, list) will not have
		 * a chance to empty old members of such type.
		 */
		initMembers();
		if (list == null) {
		    return;
		}

		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
		    Object obj = iterator.next();
		    if (!(obj instanceof ADMember)) {
				throw new IllegalArgumentException("Expected ADMember. Got "+obj);
		    }
		    ADMember member = (ADMember)obj;
		    // Alias members are skipped here rather than passed to addMember, which would also
		    // drop them.
		    if(member.getType() == ADMemberType.ALIAS && !ADConfig.aliasSupported)
		    	continue;
		    
		    addMember(member);
		}
    }

    /**
     * Sets members of the given type.
     */
    public synchronized void setMembers(ADMemberType type, Collection members) {
    	if(type == ADMemberType.ALIAS && !ADConfig.aliasSupported)
    	    return;
    	
    	// Replaces the slot with a fresh set before filling, so a null collection leaves this type
    	// empty; elements are not type-checked here.
    	this.members[type.ordinal()] = new HashSet();
    	
        if (members == null) {
            return;
        }
        this.members[type.ordinal()].addAll( members);
    }

    /**
     * Returns count of members by member type
     *
     * @param type    member type
     */
    public int getMemberCount(ADMemberType type) {
    	return members[ type.ordinal()].size();
    }

    /**
     * Returns count of all members
     */
    public int getMemberCount() {
	int count = 0;

	for (int i = 0; i < members.length; i++) {
	    count += members[i].size();
	}
	return count;
    }

    public void clearMembers() {
    	initMembers();
    }
    /**
     * Copies the array and each set, so adding or removing in the clone leaves the original alone,
     * though both still refer to the same member objects.
     */
    public Object clone() {
      	BaseMemberContainer obj = null;
      	try {
	    	obj = (BaseMemberContainer)super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
        }

        /*
         * Clone the references
         */
        obj.members = new HashSet[members.length];
        for( int i = 0; i < members.length; i++){
        		obj.members[i] = (HashSet)members[i].clone();
        }

		return obj;        
    }

    public boolean equals( Object o){
		if( !(o instanceof BaseMemberContainer))
		    return false;
		BaseMemberContainer container = (BaseMemberContainer)o;

		// Compares the sets slot by slot, so two containers are equal when each type holds equal
		// members.
		return Arrays.equals(members, container.members);
    }

    public int hashCode(){
		// XORs the per-type set hashes, which keeps equal containers at equal hash values.
		int hash = members[0].hashCode();

		for( int i = 1; i < members.length; i++){
		    hash ^= members[i].hashCode();
		}
		return hash;
    }

    /**
     * Prints one line per type, e.g. "members[Port]=..." followed by a newline, with no newline
     * after the last type.
     */
    public String toString() {
	ADMemberType[] types = ADMemberType.getTypes();
	StringBuffer sbuf = new StringBuffer();
	
	for (int i = 0; i < types.length; i++) {
	    ADMemberType type = types[i];
	    sbuf.append("members[").append(type.getStringValue()).
		append("]=").append(Collections.toString(members[type.ordinal()]));
	    if (i != types.length - 1) {
		sbuf.append("\n");
	    }
	}
	return sbuf.toString();
    }
}
