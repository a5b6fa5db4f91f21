package com.obroren.dm.ad;

import com.obroren.dm.datatypes.WWN;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

/**
 * Class identifying a switch member
 */
public class SwitchMember
    extends BaseADMember {

    /**
     * Unset markers are -1, null and empty strings; which identifier is set depends on how the
     * member was built.
     */
    private int domainId = -1;
    private WWN wwn = null;
    private String name = "";
    private String ipAddress = "";

    /**
     * Constructs a SwitchMember object. The constructor determines
     * whether the member string is a string of numbers and then
     * considers it a domain ID. Otherwise, if the member string has
     * ".", ":" or and alphabet, then class determines if member is
     * IP Address, WWN or switch name respectively.
     */
    public SwitchMember(String member) {
        super(ADMemberType.SWITCH, false, false, false, false);
        try {
            domainId = Integer.parseInt(member);
        } catch (NumberFormatException numberException) {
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
     * Constructor.
     *
     * @param domainId Domain ID of the switch
     */
    public SwitchMember(int domainId) {
        this(domainId, false, false, false, false);
    }

    /**
     * Constructor.
     *
     * @param domainId Domain ID of the switch
     */
    public SwitchMember(int domainId, boolean controllable, boolean direct,
			boolean implicit, boolean online) {
	super(ADMemberType.SWITCH, controllable, direct, implicit, online);
        this.domainId = domainId;
    }

   /**
     * Constructor.
     *
     * @param wwn WWN of switch
     */
    public SwitchMember(WWN wwn) {
        this(wwn, false, false, false, false);
    }

    /**
     * Constructor.
     *
     * @param wwn WWN of switch
     */
    public SwitchMember(WWN wwn, boolean controllable, boolean direct,
			boolean implicit, boolean online) {
	super(ADMemberType.SWITCH, controllable, direct, implicit, online);
        this.wwn = wwn;
    }

    /**
     * Get domain id.
     *
     * @return domain id
     */
    public int getDomainId() {
        return domainId;
    }

    /**
     * Set domain id
     *
     * @param domainId domain Id of switch
     */
    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    /**
     * Get WWN of switch.
     *
     * @return WWN of switch
     */
    public WWN getWwn() {
        return wwn;
    }

    /**
     * Set WWN of switch.
     *
     * @param wwn WWN of switch
     */
    public void setWwn(WWN wwn) {
        this.wwn = wwn;
    }

    public void setWwn(String wwn) {
        this.wwn = WWN.fromString(wwn);
    }

    /**
     * Get administrative symbolic name of switch.
     *
     * @return symbolic name of switch
     */
    public String getName() {
        return name;
    }

    /**
     * Set administrative symbolic name of switch.
     *
     * @param name symbolic name of switch
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get IP Address of switch.
     *
     * @return IP Address of switch
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Set IP Address of switch.
     *
     * @param ip IP Address of switch
     */
    public void setIpAddress(String ip) {
        this.ipAddress = ip;
    }

    public int getMemberType() {
	return 5;
    }

    public int compareTo(Object obj) {
        // equals calls this method, so every equals and hash-set lookup logs at debug level.
        WTLogger.getLogger(WTModule.AdminDomain).debug("comparing " + obj +
			" with " + this);
        if (obj instanceof SwitchMember) {
	    SwitchMember m = (SwitchMember) obj;
	    // Domain IDs decide when both are above 0, even if the WWNs differ; a domain ID of 0 does
	    // not count. Otherwise WWN text decides, and a member with a WWN sorts after one without.
	    if (domainId > 0 && m.domainId > 0) {
		WTLogger.getLogger(WTModule.AdminDomain).debug
		    ("Domain id comparision " + (domainId> m.domainId ? 1 :
					 domainId < m.domainId ? -1 : 0));
		return domainId > m.domainId ? 1 :
		    domainId < m.domainId ? -1 : 0;
	    } else if (wwn != null && m.wwn != null) {
		WTLogger.getLogger(WTModule.AdminDomain).debug
		    ("WWN comparision " + wwn.toString().compareTo(m.wwn.toString()));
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
	    } else {
		/* Cannot compare since both members are invalid */
	    }
        }
	WTLogger.getLogger(WTModule.AdminDomain).debug("returning -1");
	return -1;
    }

    public boolean equals(Object obj) {
	return compareTo(obj) == 0;
    }

    public int hashCode() {
	// Equality may rest on domain ID or on WWN alone, so all members share one hash
	return 0;
    }

    public String toString() {
        return "SwitchMember[domainId=" + domainId +
	    ", wwn=" + wwn +
	    super.toString() + "]";
    }
}
