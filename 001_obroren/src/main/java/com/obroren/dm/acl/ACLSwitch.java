/*
 * Holds a switch's WWN, name and domain, and compares equal to another ACLSwitch with the same
 * three values or to a String equal to its WWN. Hashing and toString use only the WWN.
 */
package com.obroren.dm.acl;

public class ACLSwitch

{
    private String wwn;

    private String name;

    private int domain;

    public void setWwn(String wwn) {
        this.wwn = wwn;
    }

    public String getWwn() {
        return wwn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public int getDomain() {
        return domain;
    }

    /**
     * A String argument counts as equal when it matches the WWN, so a WWN string can find this
     * object through equals.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ACLSwitch) {
            ACLSwitch sw = (ACLSwitch) obj;
            if (sw.name.equals(name) && sw.domain == domain && sw.wwn.equals(wwn)) {
                return true;
            }
        } else if (obj instanceof String) {
            String sw = (String) obj;
            if (sw.equals(wwn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the WWN is hashed, which keeps equal objects hashing alike under both kinds of
     * equality.
     */
    public int hashCode() {
        return wwn == null ? 0 : wwn.hashCode();
    }

    public String toString() {
        return wwn;
    }

    /**
     * Gives the WWN, followed by "(name)" when a name is set, e.g. "W(core1)".
     */
    public String todisplayString() {
        StringBuffer sb = new StringBuffer(wwn);
        if (name != null) {
            sb.append("(");
            sb.append(name);
            sb.append(")");
        }
        return sb.toString();
    }
}
