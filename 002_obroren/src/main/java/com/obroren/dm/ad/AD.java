/*
 * Models an AD as a member container with an id, name, active flag, zone-config details and an
 * optional source. Counts and member lists go through getMembers, which can merge in the members
 * of the aliases the AD holds by looking each alias up by name in the ADConfig singleton. When
 * ADConfig.aliasSupported is false, getMembers gives no aliases. compareTo orders by positive id,
 * then name, active flag and members, and equals means compareTo returned 0. Id 0 is handled
 * specially: it cannot be deactivated, and only it returns implicit and explicit lists.
 */
package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Simple model class describing an AD.
 * 
 * <p>{@link #getMemberType()} returns 1 to mark this object as an AD.
 * 
 */
public class AD extends BaseMemberContainer implements Cloneable {

    /**
     * -1 marks an unset id; ADDao sends the id only when it is 0 or more, and compareTo uses it
     * only when both ids are above 0.
     */
    private int id;
    private String name;
    private boolean active;
    /**
     * The shorter constructors default this to true.
     */
    private boolean noZoneConfig;
    private String effectiveZoneConfig;
    public static final String AD_MODULE = "AD";
    /**
     * When true, ADDao leaves the name out of creation DTOs.
     */
    private boolean nameAutoAssigned;
    private ADSource   source;

    /**
     * Name null, id -1 and inactive; the chained constructor then sets noZoneConfig to true and
     * leaves effectiveZoneConfig and source null.
     */
    public AD() {
        this(null,-1,false);
    }

    public AD(String name, int id, boolean active) {
        this(name, id, active, true, null, null);
    }

    public AD(String name, int id, boolean active, boolean hasNoZoneConfig, String effectiveZoneConfig, ADSource source) {
        this.name = name;
        this.id = id;
        this.active = active;
        this.noZoneConfig = hasNoZoneConfig;
        this.effectiveZoneConfig =effectiveZoneConfig;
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
        // Only id 0 is guarded: setActive(false) on it throws, while setActive(true) always
        // passes.
        if (id == 0 && !active) {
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

    public int getNumberOfSwitches() {
        return getMemberCount(ADMemberType.SWITCH);
    }

    public int getNumberOfPorts() {
        return getNumberOfPorts(false);
    }

    /**
     * Switch, device and port members come first; when aliases are supported, each alias's own
     * members are appended whole, with no type filter and no removal of duplicates.
     */
    public List getExpandedMembers() {
        // getMembers returns a new ArrayList, so the addAll calls below change only this copy and
        // not the container.
        List out  = getMembers(ADMemberType.SWITCH);
        out.addAll(getMembers(ADMemberType.DEVICE));
        out.addAll(getMembers(ADMemberType.PORT));
        if (ADConfig.aliasSupported) {
            List aliases = getMembers(ADMemberType.ALIAS);
            for (Iterator i = aliases.iterator(); i.hasNext(); ) {
                ADAlias alias = (ADAlias) i.next();
                out.addAll(alias.getMembers());
            }
        }
        return out;
    }
    /**
     * With true, a port held both directly and through an alias is counted once, because
     * getMembers merges the two through a HashSet.
     */
    public int getNumberOfPorts(boolean includeAliasMembers) {
        Collection c = getMembers(ADMemberType.PORT, includeAliasMembers);
        return c.size();
    }

    
    public List getMembers(ADMemberType type) {
        return getMembers(type, false);
    }    
    /**
     * Reads the direct members of the type, then adds alias members for type values 0 and 1 when
     * asked; other types ignore the flag. The result is a fresh, deduplicated list in no set
     * order.
     */
    public List getMembers(ADMemberType type, boolean includeAliasMembers) {
        if (type == ADMemberType.ALIAS && !ADConfig.aliasSupported) {
            return new ArrayList(0);
        }
        List list = super.getMembers(type);
        // The HashSet drops duplicates by the members' equals and hashCode and discards the list
        // order.
        HashSet outList = new HashSet(list);
        if (includeAliasMembers) {
            // only the member types an alias can hold
            switch(type.getIntValue()) {
            case 0:
            case 1:
                List list2 = getMembersOfAliases(type);
                outList.addAll(list2);
                break;
            default:
            }
        }
        return new ArrayList(outList);
    }
    
    /**
     * Each ALIAS entry is read as an AliasMember and looked up by name in ADConfig. Results are
     * appended without removing duplicates; getMembers does that afterwards. Other types throw
     * here, while getMembers skips them.
     */
    public List getMembersOfAliases(ADMemberType type) {
        if (!ADConfig.aliasSupported) {
            return new ArrayList(0);
        }
        ArrayList members = new ArrayList();
        // only the member types an alias can hold
        switch(type.getIntValue()) {
        case 0:
        case 1: {
                List aliases = getMembers(ADMemberType.ALIAS);
                for (Iterator i=aliases.iterator(); i.hasNext(); ) {
                    AliasMember member = (AliasMember) i.next();
                    ADConfig config = ADConfig.getInstance();
                    ADAlias alias = config.getADAlias(member.getName());
                    members.addAll(alias.getMembers(type));
                }
                break;
            }
        default:
            throw new IllegalArgumentException("Alias member cannot be of specified type: " + type);
        }
        return members;
    }
    
    public int getNumberOfDevices() {
        return getNumberOfDevices(false);
    }
    
    public int getNumberOfDevices(boolean includeAliasMembers) {
        Collection c = getMembers(ADMemberType.DEVICE, includeAliasMembers);
        return c.size();
    }
    
    public int getNumberOfUsers() {
        return 0;
    }

    public String getDisplayName() {
        return getName();
    }

    /**
     * StringBuffer writes a null name as the text "null".
     */
    public String getKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(name);
        return buffer.toString();
    }
    
    public int getMemberType() {
        return 1;
    }
    
    /**
     * Example: ids 3 and 5 give -1 at once. Ids 0 and 5, or -1 and 5, skip the id step and go on
     * to names. An active AD sorts after an otherwise equal inactive one.
     */
    public int compareTo(Object o) {
        AD ad = (AD) o;
        int val = 0;
        if ((id > 0) && (ad.id > 0)) {
            val = id > ad.id ? 1 : (id < ad.id ? -1 : 0);
        }
        if (val != 0) {
            return val;
        }

        if ((name != null) && (ad.name != null)) {
            val = name.compareTo(ad.name);
        }
        if (val != 0) {
            return val;
        }
    
        if (active != ad.active) {
            return (active ? 1 : -1);
        }
    
        // 0 comes only when the container's equals also holds; otherwise the AD with more members
        // is greater.
        if (super.equals(o)) {
            return 0;
        } else {
            // dont allow equals when members are nor equal
            int count1 = this.getMemberCount();
            int count2 = ad.getMemberCount();
            if (count1 > count2) {
                return 1;
            } else if (count1 < count2) {
                return -1;
            } else {
                return 1; // explicitly dont allow equal when memebers are not equal
            }
        }
    }

    /**
     * Non-AD objects give false before compareTo casts the argument.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AD)) {
            return false;
        }
        return compareTo(o) == 0;
    }
    
    /**
     * Returns null for any AD except id 0; for AD0 it uses the container's overload that selects
     * members by personality.
     */
    public List getImplicitList() {
        if (getId() != 0) {
            return null;
        }
        AD ad0 = this;
        return ad0.getMembers(ADMemberPersonality.IMPLICIT);
    }

    public List getExplicitList() {
        if (getId() != 0) {
            return null;
        }
        AD ad0 = this;
        return ad0.getMembers(ADMemberPersonality.EXPLICIT);
    }
   
    /**
     * Null or empty collections return before the container is touched; the call holds this AD's
     * lock.
     */
    public synchronized void addMembers(ADMemberType type, Collection list) {
        if (list == null || list.size() == 0) {
            return;
        }
        super.addMembers(type, list);
    }
    public synchronized void removeMembers(ADMemberType type, Collection list) {
        if (list == null || list.size() == 0) {
            return;
        }
        super.removeMembers(type, list);
    }
    
    /**
     * Hashes only the name; a null name hashes to 0.
     */
    public int hashCode() {
        return (name == null ? 0 : name.hashCode());
    }
    
    /**
     * Copies the scalar fields onto the clone that the container produces.
     */
    public Object clone() {
        AD ad = (AD) super.clone();
        ad.name = name;
        ad.id = id;
        ad.active = active;
        ad.nameAutoAssigned = nameAutoAssigned;
        return ad;
    }
    
    public String toString() {
        return "AD[name=" + name +", id=" + id + ", active=" + active + "\n" 
            + super.toString() + "]";
    }

    public void setSource(ADSource source) {
        this.source = source;
    }
}
