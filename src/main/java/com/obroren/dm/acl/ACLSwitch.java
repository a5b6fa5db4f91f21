/*
 * Holds a switch's WWN, name and domain. equals compares all three, treating two nulls as equal,
 * and also accepts a bare String matching the WWN. toString gives the WWN alone, while
 * todisplayString adds the name.
 */
package com.obroren.dm.acl;

public class ACLSwitch {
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

    public boolean equals(Object obj) {
        if (obj instanceof ACLSwitch) {
            ACLSwitch sw = (ACLSwitch)obj;
            if ((sw.name == null ? this.name == null : sw.name.equals(this.name)) && sw.domain == this.domain && (sw.wwn == null ? this.wwn == null : sw.wwn.equals(this.wwn))) {
                return true;
            } else {
                return false;
            }
        } else if (obj instanceof String) {
            // A bare WWN string compares equal to a switch with that WWN, regardless of name and
            // domain.
            String sw = (String)obj;
            if (sw.equals(this.wwn)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String toString() {
        return wwn;
    }

    public String todisplayString() {
        // wwn must be set first, since the StringBuffer constructor rejects null. Example: WWN
        // "01:02:03:04:05:06:07:08" and name "core" give "01:02:03:04:05:06:07:08(core)".
        StringBuffer sb = new StringBuffer(wwn);
        if (name != null) {
            sb.append("(");
            sb.append(name);
            sb.append(")");
        }
        return sb.toString();
    }

}
