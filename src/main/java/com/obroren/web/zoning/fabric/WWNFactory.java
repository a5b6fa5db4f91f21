package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.Hashtable;

/**
 * This is a Factory class for WWNs.
 * 
 */
public class WWNFactory extends ZoningElementFactory implements ZoneConstants {

    /**
     * Prevent instantiating instances of this class.
     */
    private WWNFactory() {
        // prevent instantiation
    }

    /**
     * Return the WWNFactory 
     */
    public static WWNFactory getInstance(String zoneDBName) {
        // One factory per zone database name, created lazily under a lock on the shared table; a
        // null name throws NullPointerException from Hashtable.
        synchronized (wwnFactoryHash) {
            WWNFactory inst = (WWNFactory)wwnFactoryHash.get(zoneDBName);
            if (inst == null) {
                inst = new WWNFactory();
                inst.setZoneDBName(zoneDBName);
                wwnFactoryHash.put(zoneDBName, inst);
            }
            return inst;
        }
    }   

    public static WWNFactory getInstance() {
        return WWNFactory.getInstance("defaultAD;defaultFabric;defaultZoneDB");
    }

    /**
     * Create an WWN for this string
     * Incase this is already there this would 
     * return back the object which is there.
     * If not, then it will create and return back.
     */
    public WWN createWWN(String wwn) {
        // The key is used as given while the stored WWN is lower case, so callers should pass
        // lower case, as WWN.fromString does.
        String key = wwn;
        WWN p = (WWN)get(key);
        if (p != null) {
            return p;
        }
        WWN newWWN = new WWN(wwn.toLowerCase());
        put(key, newWWN);
        return newWWN;
    }

    /**
     * Return the element for the lower-cased string,
     * creating and registering it if it is not there yet.
     */
    public WWN fromString(String wwnStr) {
        // Lower-casing first makes names that differ only in case share one instance; unlike
        // WWN.fromString, no format check is made.
        wwnStr = wwnStr.toLowerCase();
        WWN p = (WWN)get(wwnStr);
        if (p != null) {
            return p;
        }
        p = new WWN(wwnStr);
        put(wwnStr, p);
        return p;
    }

    /**
     * Override the remove method to contain only the name of WWN if present 
     *  
     */
    public void remove(String key){
    	String tempKey = key;
		// A key such as "a{b}" is reduced to "b"; a "{" at position 0 leaves the key unchanged,
		// and a "{" without "}" throws StringIndexOutOfBoundsException.
		if( key.indexOf("{") > 0){
			tempKey = key.substring(key.indexOf("{")+1,key.indexOf("}"));				
		}
		super.remove(tempKey );
    }
    
    public String getZoneDBName() {
		return zoneDBName;
	}

	public void setZoneDBName(String zoneDBName) {
		this.zoneDBName = zoneDBName;
	}


    /**
     * Name of the zone database this factory belongs to.
     */
    private String zoneDBName;

    /**
     * Factories keyed by zone database name.
     */
    private static Hashtable wwnFactoryHash = new Hashtable();
}
