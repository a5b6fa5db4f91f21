package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * AD checks need to be made on all MEs after updates. This is best done against a complete list of 
 * members for the AD. Using this container, the EJB or code constructing the data can easily have 
 * all of this data. If all members are not present when checking occurs, you may find that conflicts
 * with zone members not in the List will not be found, or same AD member will be found due to 
 * implicit members. 
 */
public class MemberContainer {
    /**
     * Keys are boxed Integer types. Integer compares by value, so a fresh new Integer(type) finds
     * the existing entry.
     */
    HashMap memberMap = new HashMap();
    
    /**
     * Add a member to the collection of members that matches the type.
     */
    public void addMember(int type, Object member) {
        // The first add for a type creates its ArrayList lazily.
        Collection members = (Collection)memberMap.get(new Integer(type));
        if (members == null) {
            members = new ArrayList();
            members.add(member);
            
            memberMap.put(new Integer(type), members);
        } else {
            members.add(member);
        }
    }

    /**
     * Add the members to the collection of members that matches the type.
     */
    public void addMembers(int type, Collection member) {
        Collection members = (Collection)memberMap.get(new Integer(type));
        if (members == null) {
            // With no existing entry, the caller's collection itself is stored. Later addMember or
            // addMembers calls then modify the caller's object, which must accept add and addAll.
            memberMap.put(new Integer(type), member);
        } else {
            members.addAll(member);
        }
    }

    /**
     * Remove a member from the collection of members of the same type 
     */
    public void removeMember(int type, Object member) {
        // Removing from a type that was never added is a no-op. Collections left empty stay in the
        // map.
        Collection members = (Collection)memberMap.get(new Integer(type));
        if (members != null) {
            members.remove(member);
        }
    }

    /**
     * Remove the members from the collection of members of the same type. 
     */
    public void removeMembers(int type, Collection member) {
        Collection members = (Collection)memberMap.get(new Integer(type));
        if (members != null) {
            members.removeAll(member);
        }
    }

    /**
     * Set the members collection for the specified type. If an existing collection is present,
     * it is replaced by the given collection.
     */
    public void setMembers(int type, Collection member) {
        // Stores the caller's collection directly, with no copy made.
        memberMap.put(new Integer(type), member);
    }

    /**
     * Get the collection of all members of the same type.
     */
    public Collection getMembers(int type) {
        // Returns null for a type that was never added. Otherwise it returns the live collection,
        // not a copy.
        return (Collection)memberMap.get(new Integer(type));
    }
}
