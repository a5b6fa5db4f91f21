/*
 * Represents a switch as an AD member that is identified by domain id or by WWN, or, through the
 * string constructor, by IP address or name. Equality and ordering come from compareTo, which uses
 * positive domain ids first and WWNs next. hashCode picks domainId or the WWN in a matching order.
 * Fields that are left unset keep a domain id of -1 and a null WWN, which compareTo treats as
 * absent.
 */
package com.obroren.dm.ad;

import com.obroren.dm.datatypes.WWN;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

/**
 * Switch AD member
 */
public class SwitchMember extends BaseADMember {
    
    /**
     * -1 marks a missing domain id; compareTo treats only values above 0 as a domain id.
     */
    private int domainId = -1;
    private WWN wwn = null;
    private String name = "";
    private String ipAddress = "";
    /**
     * Switch member object constructor
     */
    public SwitchMember(String member) {
        super(ADMemberType.SWITCH, false, false, false, false);
        
        // The input is classified in this order. An integer string becomes the domain id ("12"
        // gives 12, "-5" gives -5). Otherwise text with a dot becomes the IP address, text with a
        // colon is parsed as a WWN, and anything else is kept as the name. Only the chosen field
        // is set, and the others keep their defaults.
        try {
            int id = Integer.parseInt(member);
            domainId = id;
        } catch (NumberFormatException ex) {
            if (member.indexOf(".") != -1) {
                ipAddress = member;
            } else if (member.indexOf(":") != -1) {
                wwn = WWN.fromString(member);
            } else {
                name = member;
            }
        }
    }
    
    /**
     * Switch member object constructor
     */
    public SwitchMember(int domainId) {
        this(domainId, false, false, false, false);
    }

    /**
     * Switch member object constructor
     */
    public SwitchMember(int domainId, boolean controllable, boolean direct, boolean implicit, boolean online) {
        super(ADMemberType.SWITCH, controllable, direct, implicit, online);
        this.domainId = domainId;
    }

    /**
     * Switch member object constructor
     */
    public SwitchMember(WWN wwn) {
        this(wwn, false, false, false, false);
    }

    /**
     * Switch member object constructor
     */
    public SwitchMember(WWN wwn, boolean controllable, boolean direct, boolean implicit, boolean online) {
        super(ADMemberType.SWITCH, controllable, direct, implicit, online);
        this.wwn = wwn;
    }

    /**
     * Get domain id
     */
    public int getDomainId() {
        return domainId;
    }

    /**
     * Set domain id
     */
    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    /**
     * Get switch WWN
     */
    public WWN getWwn() {
        return wwn;
    }

    /**
     * Set switch WWN
     */
    public void setWwn(WWN wwn) {
        this.wwn = wwn;
    }

    /**
     * Set switch WWN
     */
    public void setWwn(String wwn) {
        this.wwn = WWN.fromString(wwn);
    }
    
    /**
     * Get switch name
     */
    public String getName() {
        return name;
    }
 
    /**
     * Set switch name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get switch ipaddress
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Set switch ipaddress
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
        
    /**
     * Implements abstract method to return the ADMemberType for this class
     */
    public int getMemberType() {
        return 5;
    }

    public int compareTo(Object o) {
        WTLogger.getLogger(WTModule.AdminDomain).debug("comparing "+o+" with "+this);
        
        if (o instanceof SwitchMember) {
            SwitchMember m = (SwitchMember)o;
            
            // Domain ids decide only when both are positive. Otherwise WWNs are compared as
            // strings, and a member with a WWN sorts above one without.
            if (domainId > 0 && m.domainId > 0) {
            	WTLogger.getLogger(WTModule.AdminDomain).debug("Domain id comparision "+(domainId > m.domainId ? 1 : (domainId < m.domainId ? -1 : 0)));
                return domainId > m.domainId ? 1 : (domainId < m.domainId ? -1 : 0);
            } else if (wwn != null && m.wwn != null) {
                WTLogger.getLogger(WTModule.AdminDomain).debug("WWN comparision "+wwn.toString().compareTo(m.wwn.toString()));
                return wwn.toString().compareTo(m.wwn.toString());
            } else if (wwn != null) {
                return 1;
            } else if (m.wwn != null) {
                return -1;
            } else if (m == this) {
                return 0;
            } else if (domainId > 0) {
                return 1;
            } else if (domainId < 0) {
                return -1;
            }
        }
        
        WTLogger.getLogger(WTModule.AdminDomain).debug("returning -1");
        return -1;
    }

    public boolean equals(Object o) {
        // Equality follows compareTo, so two switch members with the same positive domain id are
        // equal even when their WWNs differ.
        return compareTo(o) == 0;
    }
        
    public int hashCode() {
    	// Uses domainId when it is 0 or greater, otherwise the WWN hash, or 0 when there is no WWN.
    	// For example, domain 12 hashes to 12.
    	int hash = domainId >= 0 ? domainId : (wwn != null ? wwn.hashCode() : 0);
    	return hash;
    }
    
    public String toString() {
        return "SwitchMember[domainId=" + domainId +
                ", wwn=" + wwn +
                super.toString() +
               "]";
    }

}
