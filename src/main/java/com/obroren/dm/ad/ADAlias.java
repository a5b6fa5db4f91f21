/*
 * Models a named alias as a member container of port and device members, with member type 3. It
 * caches the ADs that refer to it, loading them from the ADConfig singleton on the first request
 * or after refreshADList. Aliases are ordered by name and then by members, so equals needs equal
 * names, when both are set, and equal members.
 */
package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class ADAlias extends BaseMemberContainer implements Cloneable, Comparable {

    private String name;
    private List referringADs;
    /**
     * True until the first getReferringADs load; refreshADList sets it again to force a reload.
     */
    private boolean refreshADList = true;

    public ADAlias(String name) {
        // setMembers runs with null lists before referringADs becomes an empty list. The
        // three-argument constructor leaves referringADs null until getReferringADs loads it.
        this(name,null, null);
        referringADs = new ArrayList(0);
    }
    public ADAlias(String name, List portMembers, List deviceMembers) {
        this.name = name;
        setMembers(portMembers, deviceMembers);
    }
    
    public void setMembers(List portMembers, List deviceMembers) {
        setMembers(ADMemberType.PORT, portMembers);
        setMembers(ADMemberType.DEVICE, deviceMembers);
    }
    public List getReferringADs() {
        // The ADConfig lookup runs only when the flag is set; otherwise the cached list is
        // returned.
        if (refreshADList) {
            ADConfig config = ADConfig.getInstance();
            referringADs = config.getADs(this);
            refreshADList = false;
        }
        return referringADs;
    }
    
    public void refreshADList() {
        refreshADList = true;
        // Reloads at once instead of waiting for the next read.
        getReferringADs();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public int getPortMembersCount() {
        return getMemberCount(ADMemberType.PORT);
    }
    
    public int getDeviceMembersCount() {
        return getMemberCount(ADMemberType.DEVICE);
    }
    
    public String getDisplayName() {
        return getName();
    }

    public String getKey() {
        return getName();
    }
    
    public int getMemberType() {
        return 3;
    }

    /**
     * Orders by name when both are non-null. Only equal members give 0; otherwise the alias with
     * more members is greater, and equal counts are ordered by the members themselves.
     */
    public int compareTo(Object o) {
        ADAlias alias = (ADAlias) o;
        int val = 0;
        if ((name != null) && (alias.name != null)) {
            val = name.compareTo(alias.name);
        }
        if (val != 0) {
            return val;
        }
    
        if (super.equals(o)) {
            return 0;
        } else {
            // dont allow equals when members are nor equal
            int count1 = this.getMemberCount();
            int count2 = alias.getMemberCount();
            if (count1 > count2) {
                return 1;
            } else if (count1 < count2) {
                return -1;
            } else {
                // Equal counts: the sorted members of the first type that differs decide, so
                // either way round gives opposite signs.
                for (int i = 0; i < members.length; i++) {
                    // TreeSet sorts the members of each inherited per-index collection by their
                    // compareTo and drops any that compare equal.
                    TreeSet mine = new TreeSet(members[i]);
                    TreeSet theirs = new TreeSet(alias.members[i]);
                    if (mine.size() != theirs.size()) {
                        return mine.size() > theirs.size() ? 1 : -1;
                    }
                    // Both sets have the same size here, so t.next() never runs out.
                    for (Iterator m = mine.iterator(), t = theirs.iterator(); m.hasNext();) {
                        val = ((Comparable) m.next()).compareTo(t.next());
                        if (val != 0) {
                            return val;
                        }
                    }
                }
                return 1; // explicitly dont allow equal when memebers are not equal
            }
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof ADAlias)) {
            return false;
        }
        return compareTo(o) == 0;
    }
    public Object clone() {
        ADAlias obj = (ADAlias) super.clone();
        obj.name = name;
        // The cached list is copied, so adding to one object's list leaves the other's alone.
        // refreshADList carries over, so a pending reload applies to both.
        obj.referringADs = (referringADs == null) ? null : new ArrayList(referringADs);
        obj.refreshADList = refreshADList;
        return obj;
    }

    public String toString() {
        return "ADAlias[name=" + name + "refreshADList=" + refreshADList + "referringADs=\n" +
                referringADs
                + "\n" + super.toString() 
                + "]";
    }
}
