/*
 * Keeps one ALPA cache per zone database name, created lazily in a shared table guarded by its own
 * lock. Both creation paths key entries by the "parent[name]" text, so repeat requests return the
 * existing instance.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.Hashtable;

public class ALPAFactory extends MultipleZoneDBElementFactory implements ZoneConstants {
    private static Hashtable alpaFactoryHash = new Hashtable();

    private ALPAFactory() {

    }

    /**
     * The next getInstance for this name then builds a fresh, empty factory.
     */
    public static void removeZoneDBFromCache(String zoneDBName) {
        alpaFactoryHash.remove(zoneDBName);
    }

    public static ALPAFactory getInstance() {
        return getInstance("defaultAD;defaultFabric;defaultZoneDB");
    }

    public static ALPAFactory getInstance(String zoneDBName) {
        synchronized (alpaFactoryHash) {
            ALPAFactory inst = (ALPAFactory) alpaFactoryHash.get(zoneDBName);

            if (inst == null) {
                inst = new ALPAFactory();
                inst.setZoneDBName(zoneDBName);

                alpaFactoryHash.put(zoneDBName, inst);
            }

            return inst;
        }
    }

    public ALPA createALPA(String name, String wwn, String parentName) {
        ALPA newALPA = new ALPA(name, wwn, parentName);
        // Same key form as fromString, e.g. name "3" and parent "1,2" give "1,2[3]".
        String key = newALPA.toString();
        ALPA p = (ALPA) get(key);
        if (p != null) return p;
        else {
            put(key, newALPA);
            return newALPA;
        }
    }

    public static ALPA fromString(String zoneDBName, String alpaStr) {
        ALPAFactory inst = getInstance(zoneDBName);
        ALPA p = (ALPA) inst.get(alpaStr);
        if (p != null) return p;
        int i = alpaStr.indexOf("[");
        // Assumes the last character closes the bracket: "1,2[3]" splits into name "3" and parent
        // "1,2"; the WWN is left null.
        p = new ALPA(alpaStr.substring(i + 1, alpaStr.length() - 1), null, alpaStr.substring(0, i));
        inst.put(alpaStr, p);
        return p;
    }

}
