package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Named group of port and device members; the ADs that use it are looked up from the shared config
 * on demand.
 */
public class ADAlias extends BaseMemberContainer implements Cloneable, Comparable {
  // alias name
  private String name;
  
  // list of ads that refer to this alias
  private List referringADs;
  private boolean refreshADList = true;
  
  public ADAlias(String name) {
    this(name, null, null);
    // Only this constructor starts with an empty referring list, and it is still replaced on the
    // first getReferringADs because the refresh flag starts true.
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
    // The list is fetched from the config once and then cached until refreshADList is called.
    if (refreshADList) {
      ADConfig config = ADConfig.getInstance();
      referringADs = config.getADs(this);
      refreshADList = false;
    }
    return referringADs;
  }

  /**
   * refresh list of referring ADs
   */
  public void refreshADList() {
    // Sets the flag and fetches again at once, so the cache matches the config as it is now.
    refreshADList = true;
    getReferringADs();
  }

  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return number of port members in this alias
   */
  public int getPortMembersCount() {
    return getMemberCount(ADMemberType.PORT);
  }
  
  /**
   * @return number of device members in this alias
   */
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
   * implement from Comparable
   */
  public int compareTo(Object o) {
    ADAlias alias = (ADAlias)o;
    int val = 0;

    // compare names
    if ((name != null) && (alias.name != null)) {
      val = name.compareTo(alias.name);
    }

    if (val != 0) {
      return val;
    }

    // compare members, this will trigger member comparison
    if (super.equals(o)) return 0;

    // compare number of members
    int count1 = getMemberCount();
    int count2 = alias.getMemberCount();
    if (count1 > count2) {
      return 1;
    }
    else if (count1 < count2) {
      return -1;
    }

    // equal counts: the sorted members of the first type that differs decide, so either way
    // round gives opposite signs
    for (int i = 0; i < members.length; i++) {
      TreeSet mine = new TreeSet(members[i]);
      TreeSet theirs = new TreeSet(alias.members[i]);
      if (mine.size() != theirs.size()) {
        return mine.size() > theirs.size() ? 1 : -1;
      }
      for (Iterator m = mine.iterator(), t = theirs.iterator(); m.hasNext();) {
        val = ((Comparable)m.next()).compareTo(t.next());
        if (val != 0) {
          return val;
        }
      }
    }

    // finally set it to 1
    return 1;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ADAlias)) return false;
    return compareTo(o) == 0;
  }
  
  @Override
  public Object clone() {
    ADAlias obj = (ADAlias)super.clone();
    obj.name = this.name;
    obj.referringADs = (this.referringADs == null) ? null : new ArrayList(this.referringADs);
    obj.refreshADList = this.refreshADList;
    return obj;
  }

  @Override
  public String toString() {
    return "ADAlias[name=" + name + "refreshADList=" + refreshADList + "referringADs=\n" + referringADs + "\n"  +  super.toString() + "]";
  }
  
}
