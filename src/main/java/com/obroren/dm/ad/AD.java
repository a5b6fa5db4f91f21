package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Admin domain whose members live in the base container; id 0 marks AD0, which cannot be
 * deactivated and is the only AD that answers the implicit and explicit member lists.
 */
public class AD extends BaseMemberContainer implements Cloneable {
  private int id;

  private String name;

  private boolean active;
  
  private boolean noZoneConfig;
  
  private String effectiveZoneConfig;

  public static final String AD_MODULE = "AD";
  
  private boolean nameAutoAssigned;

  private ADSource source;

  public AD () {
    // Starts with no name, id -1 for unassigned, and inactive.
    this(null, -1, false);
  }

  public AD(String name, int id, boolean active) {
    // A new AD is taken to have no zone config, no effective config and no source until these are
    // read back.
    this(name, id, active, true, null, null);
  }

  public AD(String name, int id, boolean active, boolean hasNoZoneConfig, String effectiveZoneConfig, ADSource source) {
    this.name = name;
    this.id = id;
    this.active = active;
    this.noZoneConfig = hasNoZoneConfig;
    this.effectiveZoneConfig = effectiveZoneConfig;
    this.source = source;
  }

  public int getId() {
    return id;
  }
  
  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public ADSource getSource() {
    return source;
  }

  public boolean isActive() {
    return active;
  }
  
  public void setActive(boolean active) {
    // Only AD0 is guarded: deactivating it throws, while activating it or changing any other AD
    // goes through.
    if ((id == 0) && (!active)) {
      throw new IllegalArgumentException("AD0 cannot be deactivated");
    }
    this.active = active;
  }

  public boolean isNameAutoAssigned() {
    return nameAutoAssigned;
  }
  
  public void setNameAutoAssigned(boolean nameAutoAssigned) {
    this.nameAutoAssigned = nameAutoAssigned;
  }
  
  public String getEffectiveZoneConfig() {
    return effectiveZoneConfig;
  }
  
  public boolean hasNoZoneConfig() {
    return noZoneConfig;
  }

  /**
   * @return number of switches in the ad
   */
  public int getNumberOfSwitches() {
    return getMemberCount(ADMemberType.SWITCH);
  }

  /**
   * @return number of ports in the ad
   */
  public int getNumberOfPorts() {
    // NOTE: by default aliases are not included
    return getNumberOfPorts(false);
  }
  
  public List getExpandedMembers() {
    List out = getMembers(ADMemberType.SWITCH);
    out.addAll(getMembers(ADMemberType.DEVICE));
    out.addAll(getMembers(ADMemberType.PORT));
    
    if (ADConfig.aliasSupported) {
      List aliases = getMembers(ADMemberType.ALIAS);
      Iterator i = aliases.iterator();
      while(i.hasNext()) {
        ADAlias alias = (ADAlias)i.next();
        out.addAll(alias.getMembers());
      }
    }
    
    return out;
  }

  /**
   * This is the count of port members, unless includeAliasMembers is true,
   * in which case it will also include members of all its alias members.
   * @return number of ports in the ad, including ports of its aliases
   */
  public int getNumberOfPorts(boolean includeAliasMembers) {
    Collection c = getMembers(ADMemberType.PORT, includeAliasMembers);
    return c.size();
  }

  /**
   *  List of the direct members of the given type, without members of aliases.
   */
  @Override
  public List getMembers(ADMemberType type) {
    return getMembers(type, false);
  }
  
  public List getMembers(ADMemberType type, boolean includeAliasMembers) {
    // With alias support off, asking for aliases gives an empty list, whatever the container
    // holds.
    if ((type == ADMemberType.ALIAS) && (!ADConfig.aliasSupported)) {
      return new ArrayList(0);
    }
    List list = super.getMembers(type);
    // The HashSet drops duplicates, so a member that is both direct and inside an alias counts
    // once; the container's order is not kept.
    HashSet outList = new HashSet(list);
    if (includeAliasMembers) {
      // Only port and device members are widened through aliases; other types return direct
      // members alone.
      switch(type.getIntValue()) {
        case ADMemberType.PORT_VALUE:
        case ADMemberType.DEVICE_VALUE:
          List list2 = getMembersOfAliases(type);
          outList.addAll(list2);
          break;
        default:
      }
    }
    return new ArrayList(outList);
  }
  
  public List getMembersOfAliases(ADMemberType type) {
    if (!ADConfig.aliasSupported) {
      return new ArrayList(0);
    }
    ArrayList members = new ArrayList();
    // Aliases only hold port and device members; any other type throws instead of returning
    // empty.
    switch(type.getIntValue()) {
      case ADMemberType.PORT_VALUE:
      case ADMemberType.DEVICE_VALUE:
        // collect members of the given type from every alias of this ad
        List aliases = getMembers(ADMemberType.ALIAS);
        Iterator i = aliases.iterator();
        while(i.hasNext()) {
          AliasMember member = (AliasMember)i.next();
          ADConfig config = ADConfig.getInstance();
          // Each alias member is resolved by name through the shared config, so that alias must be
          // registered there.
          ADAlias alias = config.getADAlias(member.getName());
          members.addAll(alias.getMembers(type));
        }
        break;
      default:
        throw new IllegalArgumentException("Alias member cannot be of specified type: " + type);
    }
    return members;
  }

  /**
   * @return number of devices in this ad
   */
  public int getNumberOfDevices() {
    return getNumberOfDevices(false);
  }
  
  public int getNumberOfDevices(boolean includeAliasMembers) {
    Collection c = getMembers(ADMemberType.DEVICE, includeAliasMembers);
    return c.size();
  }
  
  /**
   * @return number of users in this ad
   */
  public int getNumberOfUsers() {
    // TODO: ignoring users for now
    return 0;
  }

  public String getDisplayName() {
    return getName();
  }

  public String getKey() {
    // The key is the name alone; a null name gives the text "null".
    StringBuffer buffer = new StringBuffer();
    buffer.append(name);
    return buffer.toString();
  }
  
  public int getMemberType() {
    return 1;
  }

  public int compareTo(Object o) {
    AD ad = (AD)o;
    int val = 0;
    // Ids are compared only when both are positive, so AD0 and unassigned ADs fall through to the
    // name.
    if ((id > 0) && (ad.id > 0)) {
      val = id > ad.id ? 1 : id < ad.id ? -1 : 0;
    }
    if (val != 0) {
      return val;
    }
    // compare names
    if ((name != null) && (ad.name != null)) {
      val = name.compareTo(ad.name);
    }
    if (val != 0) {
      return val;
    }
    // compare active state
    if (active != ad.active) {
      return active ? 1 : -1;
    }
    // compare members, this will trigger member comparison
    if (super.equals(o)) return 0;
    // compare number of members
    int count1 = getMemberCount();
    int count2 = ad.getMemberCount();
    if (count1 > count2) {
      return 1;
    }
    else if (count1 < count2) {
      return -1;
    }
    // finally set it to 1
    return 1;
  }

  @Override
  public boolean equals(Object o) {
    // Equality follows compareTo, including the member comparison in the base container.
    if (!(o instanceof AD)) {
      return false;
    }
    return compareTo(o) == 0;
  }
  
  /**
   * This method is only valid for AD0. It returns the list of implicit members.
   */
  public List getImplicitList() {
    // Any AD other than AD0 gets null, not an empty list.
    if (getId() != 0) {
      return null;
    }
    AD ad0 = this;
    return ad0.getMembers(ADMemberPersonality.IMPLICIT);
  }
  
  /**
   * This method is only valid for AD0. It returns the list of explicit members.
   */
  public List getExplicitList() {
    if (getId() != 0) {
      return null;
    }
    AD ad0 = this;
    return ad0.getMembers(ADMemberPersonality.EXPLICIT);
  }
  

  @Override
  public synchronized void addMembers(ADMemberType type, Collection list) {
    // Null or empty collections return before the base container is touched.
    if ((list == null) || (list.size() == 0)){
      return;
    }

    super.addMembers(type, list);
  }
  
  @Override
  public synchronized void removeMembers(ADMemberType type, Collection list) {
    if ((list == null) || (list.size() == 0)){
      return;
    }

    super.removeMembers(type, list);
  }
  
  @Override
  public int hashCode() {
    return this.name == null ? 0 : this.name.hashCode();
  }
  
  /**
   * implemented to copy the new attributes
   */
  @Override
  public Object clone() {
    AD ad = (AD)super.clone();
    ad.name = this.name;
    ad.id = this.id;
    ad.active = this.active;
    ad.nameAutoAssigned = this.nameAutoAssigned;
    return ad;
  }
  
  @Override
  public String toString() {
    return "AD[name=" + name + ", id=" + id + ", active=" + active + "\n" + super.toString() + "]";
  }

    public void setSource(ADSource source) {
        this.source = source;
    }

}
