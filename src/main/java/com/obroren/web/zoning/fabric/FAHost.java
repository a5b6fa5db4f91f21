/*
 * Wraps one port, WWN or ALPA member as a fabric-assist host, written "H{member}". Parsing takes
 * the text between the braces and picks the member type from the characters it holds. It reuses
 * instances from the no-argument factories before creating new ones. Fabric membership is
 * delegated to the wrapped member.
 */
package com.obroren.web.zoning.fabric;

public class FAHost extends ZoneMember {

    private ZoneMember theMember = null;

    public FAHost(ZoneMember member) {
        super(member.toString(), member.getWWN());
        theMember = member;
        // Replaces the name given to super with the braced form, e.g. "H{1,2}", so the name
        // matches toString.
        this.name = toString();
    }//end constructor

    public static FAHost fromString(String str) {
        // Without a valid brace pair the whole text is parsed as the member.
        int start = str.indexOf("{");
        int end = str.indexOf("}");

        if (start != -1 && end != -1 && start < end) {
            String memberStr = str.substring(start + 1, end);

            return internalFromString(memberStr);
        } else {
            //Note this should not occur.
            return internalFromString(str);
        }

    }//end fromString

    private static FAHost internalFromString(String memberStr) {
        // A comma is tested first, so any text with one is treated as a port; unrecognized text
        // returns null after an error message.
        if (memberStr.indexOf(",") != -1) {
            ZonePort port = (ZonePort) ZonePortFactory.getInstance().get(memberStr);
            if (port == null) {
                port = ZonePort.fromString(memberStr);
            }
            return new FAHost(port);
        } else if (memberStr.indexOf(":") != -1) {
            WWN wwn = (WWN) WWNFactory.getInstance().get(memberStr);
            if (wwn == null) {
                wwn = WWN.fromString(memberStr);
            }
            return new FAHost(wwn);
        } else if (memberStr.indexOf("[") != -1) {
            ALPA alpa = (ALPA) ALPAFactory.getInstance().get(memberStr);
            if (alpa == null) {
                alpa = ALPA.fromString(memberStr);
            }
            return new FAHost(alpa);
        } else {
            System.err.println("Error parsing in FAHost/fromString()");
            return null;
        }

    }//end internalFromString

    public String toString() {
        return "H{" + theMember.toString() + "}";
    }

    public String toFormatedString() {
        return toString();
    }

    /**
     * Only FA zones and aliases are handled; other parents leave the host unattached, and the
     * inherited behaviour is not used.
     */
    public void addToParent(ZoningElement par) {
        if (par == null) return;
        if (par instanceof FabricAssistZone) {
            ((FabricAssistZone) par).addFAHost(this);
        }
        if (par instanceof Alias) {
            ((Alias) par).addFAHost(this);
        }
    }//end addToParent

    public boolean isInFabric() {
        return theMember.isInFabric();
    }

    public ZoningElement getFAMember() {
        return theMember;
    }

}//end class FAHost
