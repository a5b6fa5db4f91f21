/*
 * Zone alias, a named group of members that counts as in the fabric from construction. It may hold
 * at most one fabric-assist host, kept both in a dedicated field and at position 0 of the member
 * list. It can be re-created in another zone database by formatting itself and re-parsing through
 * that database's AliasFactory.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Alias extends ZoneMember implements ZoneConstants {
    private FAHost faHost = null;
    /**
     * Set by AliasFactory when the only member names a known switch.
     */
    private boolean isSwitchAlias = false;
    
    private String displayName="";

    public boolean isSwitchAlias() {
        return isSwitchAlias;
    }

    public void isSwitchAlias(boolean arg) {
        this.isSwitchAlias = arg;
    }

    public String getName() {
        return name;
    }

	public void setName(String name){
		this.name=name;
	}

    public Alias(String name) {
        super(name, null);
        bIsInFab = true;

    }

    public String toString() {
        return getName();
    }

    public static Alias fromString(String zoneDBName, String aliasStr) throws IllegalArgumentException {

        return AliasFactory.getInstance(zoneDBName).fromString(aliasStr);

    }//end fromString

    /**
     * A second host is reported on standard output and ignored, leaving the first in place.
     */
    public void addFAHost(FAHost host) {
        if (faHost == null) {
            this.addMemberAt(host, 0);
            faHost = host;
        } else {
            System.out.println("Error in Alias/addFAHost()");
        }
    }

    public boolean hasFAHost() {
        if (faHost == null) {
            return false;
        }

        return true;
    }

    /**
     * Matches by identity, so an equal but different host object is not removed.
     */
    public void removeFAHost(FAHost host) {
        if (host == faHost) {
            this.removeMember(host);
            faHost = null;
        }
    }

    public void removeFAHost() {
        if (faHost != null) {
            this.removeMember(faHost);
            faHost = null;
        }
    }

    public FAHost getFAHost() {
        return faHost;
    }

    /**
     * Marker passed to ParseHelper to tag the formatted text as an alias.
     */
    private static final char ALIAS = 3;

    public String toFormatedString() {
        Iterator itr = childrenList.iterator();
        return ParseHelper.formatZoneComponent(name, itr, ALIAS);
    }

    public String toTypeName() {
        return "Alias " + name;
    }

    public void addToParent(ZoningElement par) {
        super.addToParent(par);
    }

    /**
     * Re-parses this alias into the factory of the given zone database.
     *
     * @return clone of this alias
     */
    public Alias cloneAlias(String uniqueDBIdentifier) {
        // The first character of the formatted text is dropped before parsing; if an alias of this
        // name already exists there, it is emptied and refilled rather than replaced.
        return AliasFactory.getInstance(uniqueDBIdentifier).fromString(
                this.toFormatedString().substring(1));
    }//end cloneAlias()

    public Map getMemberMap() {
        // Keyed by each member's toString; members with equal text collapse to the last one seen.
        HashMap map = new HashMap();
        Iterator iter = getMemberList();
        Object obj = null;
        while (iter.hasNext()) {
            obj = iter.next();
            map.put(obj.toString(), obj);
        }//end while
        return map;
    }//end getMemberMap()
}
