/*
 * Models an ALPA zone member written as "parent[name]", where the parent is a domain,port pair or
 * a colon-separated WWN. Parsing checks the text and then hands it to ALPAFactory, which caches
 * one instance per string in each zone database, so equal strings yield the same object. A
 * comma-separated name stands for several ALPAs under one parent. It counts as in the fabric only
 * when every one of them, looked up in the factory, does.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.StringTokenizer;

public class ALPA extends ZoneMember implements ZoneConstants {
    /**
     * Text before the bracket; toString joins it with the name so the result matches the factory
     * key.
     */
    private String parent;

    public ALPA(String name, String wwn, String parentName) {
        super(name, wwn);
        parent = parentName;
    }

    public String toString() {
        return (parent + "[" + name + "]");
    }

    public String toFormatedString() {
        return name;
    }

    public boolean isInFabric() {
        return isInFabric("defaultAD;defaultFabric;defaultZoneDB");
    }

    /**
     * Example: parent "1,2" with name "3,4" checks "1,2[3]" and "1,2[4]"; a missing entry or one
     * not in the fabric gives false. A single-token name just reports the inherited flag.
     */
    public boolean isInFabric(String zoneDBName) {
        StringTokenizer sk = new StringTokenizer(name, ",");
        String alpaStr = null;
        ALPA tmpAlpa = null;
        if (sk.countTokens() == 1) {
            return bIsInFab;
        } else {
            while (sk.hasMoreTokens()) {
                alpaStr = parent + "[" + sk.nextToken() + "]";
                tmpAlpa = (ALPA) ALPAFactory.getInstance(zoneDBName).get(alpaStr);
                if (tmpAlpa != null && tmpAlpa.isInFabric())
                    continue;
                else
                    return false;
            }
            return true;
        }
    }

    public static ALPA fromString(String alpaStr) throws IllegalArgumentException {
        return fromString("defaultAD;defaultFabric;defaultZoneDB", alpaStr);
    }

    public static ALPA fromString(String zoneDBName, String alpaStr)
            throws IllegalArgumentException {
        //Remove leading/trailing spaces
        alpaStr = alpaStr.trim();

        //Check for Parent Name
        int bracket = alpaStr.indexOf("[");
        
        //Check for missing Parent Name and [ in the String
        if (bracket == -1||bracket==0)
            throw new IllegalArgumentException(" [ missed in ALPA string");
        
        //Check for invalid characters other than number and comma (,) in PARENT_NAME
        int retcode=ZoningElement.validateName(alpaStr.substring(0,bracket));
        // The domain/port and WWN checks below run only when validateName returns nonzero; a zero
        // result goes straight to the factory.
        if(retcode!=0){
        	
        //Check for comma present in the string
        if (alpaStr.indexOf(",") != -1) {
            StringTokenizer sk = new StringTokenizer(alpaStr.substring(0, bracket), ",");
            try {
                Integer.parseInt(sk.nextToken());
                Integer.parseInt(sk.nextToken());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Domain or port not in number format.");
            }

            //Check for colon present in the string
        } else if (alpaStr.indexOf(":") != -1) {
            StringTokenizer stk = new StringTokenizer(alpaStr.substring(0, bracket), ":");
            // A WWN parent needs exactly eight colon-separated parts, each parsing as hexadecimal.
            if ((stk.countTokens() != 8) || alpaStr.startsWith(":") || alpaStr.endsWith(":")) {
                throw new IllegalArgumentException("Wrong WWN format.");
            } else {
                while (stk.hasMoreTokens()) {
                    String elem = stk.nextToken();
                    try {
                        Integer.parseInt(elem, 16);
                    } catch (NumberFormatException excp) {
                        throw new IllegalArgumentException("Wrong WWN format.");
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("Wrong Quick Loop name.");
        }
        }
        // Lookup uses the trimmed string, so surrounding spaces never produce separate cache
        // entries.
        return ALPAFactory.fromString(zoneDBName, alpaStr);
    }
}
