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

/**
 * Identifies a container that holds members of different types.
 */
public abstract class BaseMemberContainer
    implements MemberTypeIntf, Cloneable {

    /**
     * One set per member type, indexed by ADMemberType ordinal; a member always lives in the slot
     * of its own type. Every slot is non-null after construction, and the counting, cloning and
     * hashing methods rely on that.
     */
    protected HashSet[] members =
        new HashSet[ADMemberType.getTypes().length];

    /**
     * Constructor.
     */
    public BaseMemberContainer() {
	initMembers();
    }

    /**
     * Installs fresh empty sets rather than clearing the old ones, so a set obtained earlier keeps
     * its old contents.
     */
    private void initMembers() {
	for (int i = 0; i < members.length; i ++) {
	    members[i] = new HashSet();
	}
    }
    
    /**
     * Does this container have a member in it?
     *
     * @param m Member to check for
     * @return true if this container has a member
     */
    public boolean hasMember(ADMember m) {
	// The member must be non-null; only the set for its own type is searched.
	ADMemberType type = m.getType();
	return members[type.ordinal()].contains(m);
    }
    
    /**
     * Add members to the list of members belonging to this
     * fabric.
     * @param type type of member to add
     * @param list List of members to add
     */
    public synchronized void addMembers(ADMemberType type, Collection list) {
	// When aliases are not supported, alias members are dropped without error. A null list is a
	// no-op.
	if (type == ADMemberType.ALIAS &&
	    !ADConfig.aliasSupported) {
	    return;
	}

	if (list == null) {
	    return;
	}

	HashSet s = members[type.ordinal()];
        if (s == null) {
            s = new HashSet();
        }

	// Every member to add must carry this type, otherwise IllegalArgumentException is thrown
	// before anything is added.
	Iterator iter = list.iterator();
	while (iter.hasNext()) {
	    ADMember m = (ADMember) iter.next();
	    if (m.type != type) {
		throw new java.lang.IllegalArgumentException
		    ("Member " + m + " expected to be of type " + type);
	    }
	}

        s.addAll(list);
    }

    /**
     * Add the specified members to this container
     *
     * @param members List of members to add
     */
    public synchronized void addMembers(Collection members) {
	Iterator iter = members.iterator();
	while (iter.hasNext()) {
	    ADMember m = (ADMember) iter.next();
	    addMember(m);
	}
    }

    /**
     * Add an ADMember to the container.
     * @param member member to add to the list of members of this fabric
     */
    public synchronized void addMember(ADMember member) {
        // Wrapping the single member sends it through the type-keyed path, so the alias rule
        // applies here too.
        ArrayList l = new ArrayList();
        l.add(member);
        addMembers(member.type, l);
    }

    private void addMember(Collection out,
			   BaseADMember m,
			   ADMemberPersonality type) {
	// out must not be null; m is appended only if it has the given personality.
	if (out == null) {
	    throw new NullArgumentException();
	}

	if (m.hasPersonality(type)) {
	    out.add(m);
	}
    }

    /**
     * Remove the specified collection of members from this container.
     * @param members Collection of ADMember objects to remove.
     */
    public final synchronized void
	localRemoveMembers(Collection members) {
	// Unlike removeMembers, no alias rule or type check is applied; each member is removed from
	// the set of its own type. Elements that are not ADMember throw ClassCastException.
	Iterator iter = members.iterator();
	while (iter.hasNext()) {
	    ADMember m = (ADMember) iter.next();
	    HashSet s = this.members[m.type.ordinal()];
	    s.remove(m);
	}
    }

    /**
     * Add the collection of specified members to this container.
     * @param members Collection of ADMember objects to add
     */
    public final synchronized void localAddMembers(Collection members) {
	// Unlike addMembers, aliases are added even when alias support is off.
	Iterator iter = members.iterator();
	while (iter.hasNext()) {
	    ADMember m = (ADMember) iter.next();
	    HashSet s = this.members[m.type.ordinal()];
	    s.add(m);
	}
    }

    /**
     * Remove a member list from this container.
     *
     * @param members Collection of objects to remove
     */
    public synchronized void removeMembers(Collection members) {
	Iterator iter = members.iterator();
	while (iter.hasNext()) {
	    ADMember m = (ADMember) iter.next();
	    removeMember(m);
	}
    }

    /**
     * Remove a member from this container.
     * @param member member to remove from this container
     */
    public synchronized void removeMember(ADMember member) {
        ArrayList l = new ArrayList();
        l.add(member);
        removeMembers(member.type, l);
    }

    /**
     * Remove a certain type of member list from this container.
     * @param type type of member to remove
     * @param list member list to remove
     */
    public synchronized void removeMembers(ADMemberType type,
					   Collection list) {
	// A null list, or no set for the type, is a no-op.
	if (list == null) {
	    return;
	}

	HashSet s = members[type.ordinal()];
	if (s == null) {
	    return;
	}

	Iterator iter = s.iterator();
	while (iter.hasNext()) {
	    ADMember m = (ADMember) iter.next();
	    if (m.type != type) {
		throw new java.lang.IllegalArgumentException
		    ("Member " + m + " expected to be of type " + type);
	    }
	}

        s.removeAll(list);
    }

    /**
     * Remove members of a certain personality
     */
    public synchronized void removeMembers(ADMemberPersonality type,
                        Collection operationalMembers) {
        // Only members this container holds with that personality that also appear in
        // operationalMembers are removed.
        Set<ADMember> intersection = getIntersection(type, operationalMembers);
        removeMembers(intersection);
    }

    /**
     * @param inList
     * @return Set containing the common members in this.members
     *              and inList
     */
    public Set getIntersection(List inList) {
        // The argument is copied, so inList is left unchanged; the result holds the members of
        // inList that this container also holds.
        HashSet<ADMember> intersection = new HashSet(inList);
        intersection.retainAll(this.getMembers());
        return intersection;
    }

    public Set getIntersection(ADMemberPersonality type, Collection inList) {
        // Members with the given personality that also appear in inList.
        HashSet<ADMember> operationalMembers =
                            new  HashSet(getMembers(type));
        operationalMembers.retainAll(inList);
        return operationalMembers;
    }

    /**
     * @return All the members in this container
     */
    public List getMembers() {
	// Always a new list; members come grouped by type ordinal, in hash-set order within each type.
	List all = new ArrayList();
	for (int i = 0; i < members.length; i ++) {
	    HashSet s = members[i];
	    if (s == null) {
		continue;
	    }

	    all.addAll(s);
	}

	return all;
    }

    /**
     * Get list of members of a certain type.
     *
     * @param type Type of members to fetch.
     * @return members of type from the container.
     */
    public List getMembers(ADMemberType type) {
	// A copy; changing it does not change the container.
	return new ArrayList(members[type.ordinal()]);
    }

    /**
     * Get list of members of a certain type with given personality.
     *
     * @param memberType Type of the member
     * @param personality Personality of the member
     * @return All members in the container of the specified type with the specified
     *      personality.
     */
    public List getMembers(ADMemberType memberType,
			   ADMemberPersonality personality) {
	List list = getMembers(memberType);
	return getMembers(list, personality);
    }


    /**
     * Return the members with a given Personality from the given list
     *
     * @param inList List of members to be selected from
     * @param personality Personality of members to be selected
     * @return list of members that have desired personality
     */
    public List getMembers(Collection inList, ADMemberPersonality personality) {
	// A null input gives null, not an empty list.
	if (inList == null) {
	    return null;
	}

	List<ADMember> outList = new ArrayList();
	Iterator iter = inList.iterator();
	while (iter.hasNext()) {
	    ADMember m = (ADMember) iter.next();
	    // Personality is only known on BaseADMember, so any other member class is rejected with
	    // IllegalArgumentException.
	    if (!(m instanceof BaseADMember)) {
		throw new IllegalArgumentException();
	    }

	    addMember(outList, (BaseADMember) m, personality);
	}

	return outList;
    }

    /**
     * Get the members of this container with the given personality
     *
     * @param personality Type to match the members against.
     * @return All members from the container with the specific personality.
     */
    public List getMembers(ADMemberPersonality personality) {
	List list = new ArrayList();
	for (int i = 0; i < members.length; i ++) {
	    HashSet s = members[i];
	    if (s == null) {
		continue;
	    }

	    Iterator iter = s.iterator();
	    // Only the first member of each set is inspected, so each set is taken to hold one class
	    // and one type throughout; empty sets are skipped.
	    if (!iter.hasNext()) {
		continue;
	    }

	    ADMember m = (ADMember) iter.next();
	    if (!(m instanceof BaseADMember)) {
		continue;
	    }

	    if (m.getType() == ADMemberType.ALIAS &&
		!ADConfig.aliasSupported) {
		continue;
	    }

	    ArrayList l = new ArrayList(s);
	    list.addAll(getMembers(l, personality));
	}

	return list;
    }

    /**
     * Set the list of members to this fabric.
     * @param list List of ADMember objects to set.
     */
    public synchronized void setMembers(Collection list) {
	// All types are cleared first, so a null list leaves the container empty. A non-ADMember
	// element throws after earlier elements were already added.
	initMembers();
	if (list == null) {
	    return;
	}

	Iterator iter = list.iterator();
	while (iter.hasNext()) {
	    Object obj = iter.next();
	    if (!(obj instanceof ADMember)) {
		throw new java.lang.IllegalArgumentException
		    ("Expected ADMember. Got " + obj);
	    }

	    ADMember m = (ADMember) obj;
	    if (m.getType() == ADMemberType.ALIAS &&
		!ADConfig.aliasSupported) {
		continue;
	    }

	    addMember(m);
	}
    }

    /**
     * Set the list of members to this fabric.
     * @param type Type of members being set
     * @param members List of members to set.
     */
    public synchronized void setMembers(ADMemberType type, Collection members) {
	// With aliases unsupported the alias set is left as it was, not cleared. The members are not
	// checked against the type.
	if (type == ADMemberType.ALIAS &&
	    !ADConfig.aliasSupported) {
	    return;
	}

	this.members[type.ordinal()] = new HashSet();
	if (members == null) {
	    return;
	}

	this.members[type.ordinal()].addAll(members);
    }

    /**
     * @param type Member type.
     * @return number of members of given type
     */
    public int getMemberCount(ADMemberType type) {
        return members[type.ordinal()].size();
    }

    /**
     * @return the count of all the members
     */
    public int getMemberCount() {
        int count = 0;
        for(int i = 0; i < members.length; i++) {
            // Needs every slot non-null, which initMembers guarantees.
            count += members[i].size();
        }
        return count;
    }

    /**
     * Remove all the members from the fabric.
     */
    public void clearMembers() {
	initMembers();
    }

    public Object clone() {
	BaseMemberContainer obj = null;
	try {
	    // Cloneable is implemented, so super.clone succeeds; it copies only the array reference,
	    // so each set is cloned to keep the copy independent. The member objects themselves are
	    // shared.
	    obj = (BaseMemberContainer) super.clone();
	} catch (CloneNotSupportedException ex) {
	    ex.printStackTrace();
	}

	obj.members = new HashSet[members.length];
	for (int i = 0; i < members.length; i ++) {
	    obj.members[i] = (HashSet) members[i].clone();
	}

	return obj;
    }

    public boolean equals(Object obj) {
	if (!(obj instanceof BaseMemberContainer)) {
	    return false;
	}

	BaseMemberContainer ci = (BaseMemberContainer) obj;
	// Compares the sets slot by slot with set equality, so order within a set does not matter; the
	// concrete subclass is not compared.
	return Arrays.equals(members, ci.members);
    }

    public int hashCode() {
	// XOR of the per-type set hashes, so equal containers hash equally. Equal hashes in two slots
	// cancel: sets hashing 5 and 5 contribute 0.
	int hash = members[0].hashCode();
        for (int i = 1; i < members.length; i ++) {
            hash ^= members[i].hashCode();
        }

        return hash;
    }

    public String toString() {
	ADMemberType types[] = ADMemberType.getTypes();

        StringBuffer sbuf = new StringBuffer();
        // One line per type, with no trailing newline.
        for (int i = 0; i < types.length; i ++) {
	    ADMemberType type = types[i];
            sbuf.append("members[" + type.getStringValue() + "]=" +
                        Collections.toString(members[type.ordinal()]));
            if (i != types.length - 1) {
                sbuf.append("\n");
            }
        }

        return sbuf.toString();
    }
}
