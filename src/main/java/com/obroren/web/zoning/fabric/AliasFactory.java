/*
 * Parses alias definitions of the form "name member;member;..." into Alias objects, with one
 * factory per zone database name. Each member token becomes a LUN, ALPA, fabric-assist host, port
 * or WWN according to the first marker character found, and the alias is stored under its name.
 * Re-parsing a name that already exists keeps the stored Alias object and replaces its contents,
 * so anything already holding that object sees the new members.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.SwitchFactory;
import com.obroren.web.zoning.ZoneConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class AliasFactory extends MultipleZoneDBElementFactory implements ZoneConstants {
    private static Hashtable aliasFactoryHash = new Hashtable();

    private AliasFactory() {
    }

    public static void removeZoneDBFromCache(String zoneDBName) {
        aliasFactoryHash.remove(zoneDBName);
    }
    
    /**
     * Created lazily under the table's lock, so concurrent callers for one name share a single
     * factory.
     */
    public static AliasFactory getInstance(String zoneDBName) {
        synchronized (aliasFactoryHash) {
            AliasFactory inst = (AliasFactory)aliasFactoryHash.get(zoneDBName);

            if (inst == null) {
                inst = new AliasFactory();
                inst.setZoneDBName(zoneDBName);

                aliasFactoryHash.put(zoneDBName, inst);
            }

            return inst;
        }        
    }

    public Alias fromString(String aliasStr) {
        Alias newAlias = null;
        ArrayList members = new ArrayList();

        String name = null;


        // Everything before the first space is the name; text without a space yields an alias with
        // no members.
        int space = aliasStr.indexOf(" ");

        if (space == -1) {
            name = aliasStr;
            newAlias = new Alias(aliasStr);
        } else {
            name = aliasStr.substring(0, space);
            newAlias = new Alias(name);

            String memberStr = aliasStr.substring(space);

            memberStr = memberStr.trim();

            StringTokenizer stk = new StringTokenizer(memberStr, ";");
            while (stk.hasMoreTokens()) {
                String tok = stk.nextToken();
                // The tests run in this order and the first match wins: "H{1,2}" holds both '{'
                // and ',' but becomes a fabric-assist host because '{' is tested before ','.
                // Tokens with none of the markers are dropped without notice.
                int flag = tok.indexOf("(");
                if (flag != -1) { // is a Lun
                    Lun lun = Lun.fromString(tok);
                    members.add(lun);
                } else {
                    flag = tok.indexOf("[");
                    if (flag != -1) { // is a QL (LIP Alpa)
                        ALPA alpa = ALPA.fromString(getZoneDBName(), tok);
                        members.add(alpa);
                    } else {
                        flag = tok.indexOf("{");
                        if (flag != -1) { // is a FAHost
                            FAHost faHost = FAHost.fromString(tok);
                            members.add(faHost);
                        } else {
                            flag = tok.indexOf(",");
                            if (flag != -1) { // is a Port
                                // The port text is passed with ", " appended.
                                ZonePort port=ZonePort.fromString(getZoneDBName(), tok+", ");
                                members.add(port);
                            } else {
                                flag = tok.indexOf(":");
                                if (flag != -1) { // is a WWN
                                    WWN wwn = null;
                                    String trimedTok = tok.trim();
                                    // An invalid WWN is recorded on the current Fabric when one
                                    // exists, yet is still created and added as a member.
                                    if (!(WWN.isFormatStrictlyValid(trimedTok)) && Fabric.getInstance() != null) {  // record the invalid wwn while the fabric exists
                                        Fabric.getInstance().addzeroWWNEntries("Alias "+name+" has invalid member: "+tok);
                                    }
                                    wwn = WWNFactory.getInstance(getZoneDBName()).createWWN(tok);
                                    members.add(wwn);

                                }
                            }

                        }

                    }
                }

            }// end of while

            // set isSwitchAlias if needed.
            if (members.size() == 1) {
                // Only a single-member alias is checked, by looking up its member's text as a
                // switch name.
                ZoningElement ze = (ZoningElement) members.get(0);
                Switch sw = SwitchFactory.getInstance().get(ze.toString());
                if (sw != null) {
                    newAlias.isSwitchAlias(true);
                }
            }//end if

        }

        Alias existingAlias = (Alias) get(name);
        if (existingAlias == null) {
            put(name, newAlias);
            populateMember(newAlias, members);
            members.clear();
            members = null;
            return newAlias;
        } else {
            // Members, logical-parent links and the FA host are all cleared before refilling, so
            // nothing from the earlier definition survives.
            existingAlias.removeAll();
            existingAlias.removeLogicalParents();
            existingAlias.removeFAHost();
            populateMember(existingAlias, members);
            members.clear();
            members = null;
            return existingAlias;
        }

    }

    /**
     * Links both ways: a fabric-assist host goes through addFAHost, so a second one is ignored,
     * any other member is appended, and every member gets the alias as a logical parent.
     */
    private void populateMember(Alias alias, ArrayList members) {
        for (int i = 0; i < members.size(); i++) {
            ZoningElement ze = (ZoningElement) members.get(i);
            if (ze instanceof FAHost) {
                alias.addFAHost((FAHost) ze);
            } else {
                alias.addMember(ze);
            }
            ze.addLogicalParent(alias);
        }

    }


}
