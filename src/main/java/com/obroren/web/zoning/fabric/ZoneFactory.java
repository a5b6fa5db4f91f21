/*
 * Parses zone text into Zone objects for one zone database, keeping one cached factory per
 * database name. fromString splits a zone's name from its ';'-separated members and decides each
 * member's type from the characters it contains. It then either registers a new zone or refills
 * the zone already stored under that name, linking members and zone in both directions.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ZoneFactory extends MultipleZoneDBElementFactory  implements ZoneConstants{

    /**
     * This map is shared across threads, and getInstance locks on it. Hashtable rejects null keys,
     * so a null database name throws NullPointerException.
     */
    private static Hashtable zoneFactoryHash=new Hashtable();

    private ZoneFactory() {

    }

    /**
     * After removal, the next getInstance for that name creates a new, empty factory.
     */
    public static void removeZoneDBFromCache(String zoneDBName)
    {
         zoneFactoryHash.remove(zoneDBName);
    }

    public static ZoneFactory getInstance(String zoneDBName){

        // one cached factory per zone database
        synchronized(zoneFactoryHash){
            ZoneFactory inst=(ZoneFactory)zoneFactoryHash.get(zoneDBName);
            if(inst==null){
                inst=new ZoneFactory();
                inst.setZoneDBName(zoneDBName);
                zoneFactoryHash.put(zoneDBName, inst);
            }
            return (inst);
        }
    }

    /**
     * Expects the zone name up to the first space and the members after it. Classification order
     * matters: a token containing '(' becomes a Lun even if it also holds ',' or ':'. After that,
     * '[' means ALPA, ',' a port, ':' a WWN, and anything else an alias name. For example, members
     * a:b;1,2;grp give a WWN, a port and an alias.
     */
    public Zone fromString(String str) {
        ArrayList members = new ArrayList();
        Zone newZone = null;
        String name = null;
        int space = str.indexOf(" ");

        // With no space, the whole string is the name and the zone gets no members.
        if (space == -1) {
            name = str;
            newZone = new Zone(str);
        } else {
            name = str.substring(0, space);
            newZone = new Zone(name);
            str = str.substring(space).trim();
            StringTokenizer stk = new StringTokenizer(str, ";");

            while (stk.hasMoreTokens()) {
                String tok = stk.nextToken();
                int flag = tok.indexOf("(");

                if (flag != -1) {
                    Lun lun = Lun.fromString(tok);
                    members.add(lun);
                    continue;
                }

                if ((flag = tok.indexOf("[")) != -1) {
                    ALPA alpa = ALPA.fromString(getZoneDBName(), tok);
                    members.add(alpa);
                    continue;
                }
                if ((flag = tok.indexOf(",")) != -1) {
                    ZonePort port;
                    // ports of the special traffic isolation zone are created separately
                    if("t_r_a_f_f_i_c_i_s_o_prop__zn".equals(name)){
                        port=ZonePort.createPortForSplTIZone(getZoneDBName(),tok+", ");
                    }else{
                        port = ZonePort.fromString(getZoneDBName(), tok+", ");
                    }
                    members.add(port);
                    continue;
                }
                if ((flag = tok.indexOf(":")) != -1) {
                    WWN wwn = null;
                    // Record a malformed WWN member at fabric level when a fabric is present.
                    if (WWN.isFormatStrictlyValid(tok.trim()) == false
                            && Fabric.getInstance()!= null) {
                        Fabric.getInstance().addzeroWWNEntries("Zone " + name + " has invalid member: " + tok);
                    }

                    // An invalid WWN is only recorded; the member is still created and added.
                    wwn = WWNFactory.getInstance(getZoneDBName()).createWWN(tok);
                    members.add(wwn);
                    continue;
                }

                // An alias already known to this database's AliasFactory is reused; otherwise a
                // new one is parsed from the token.
                Alias alias= (Alias)AliasFactory.getInstance(getZoneDBName()).get(tok);
                if(alias==null)
                   alias = Alias.fromString(getZoneDBName(),tok);

                members.add(alias);
            }
        }

        Zone existingZone=(Zone)get(name);

        // A zone already stored under this name stays the same object: its members are removed and
        // replaced, so references held elsewhere see the new membership.
        if(existingZone==null) {
            put(name,newZone);
            populateMember(newZone,members);
            members.clear();
	        members=null;
            return(newZone);
        } else {

            existingZone.removeAll();
        	populateMember(existingZone,members);
        	members.clear();
        	members=null;

            return(existingZone);
        }
    }

    private void populateMember(Zone z, ArrayList members) {

       for(int i=0;i<members.size();i++) {

            ZoningElement ze=(ZoningElement)members.get(i);
            // Each member is added to the zone and records the zone as a logical parent, keeping
            // both directions in step.
            z.addMember(ze);
            ze.addLogicalParent(z);
        }
    }

}
