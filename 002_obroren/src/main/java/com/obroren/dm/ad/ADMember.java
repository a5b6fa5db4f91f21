/*
 * Abstract base for AD and alias members. It holds a member type, a display text that also serves
 * as display name and key, and a populated flag that starts false. Subclasses must supply equals.
 */
package com.obroren.dm.ad;

import com.obroren.web.ad.model.MemberTypeIntf;

/**
 * Members of an AD or an Alias member.
 * 
 */
public abstract class ADMember implements MemberTypeIntf, Comparable {

    /**
     * Package-private, so classes in this package can read it directly.
     */
    ADMemberType type;
    private String displayText;
    private boolean populated = false;

    public ADMember(ADMemberType type) {
        this.type = type;
    }
 
    public ADMemberType getType() {
        return type;
    }

    public abstract boolean equals(Object o);

    public String toString() {
        return "ADMember[type=" + type + "] " + getDisplayText();
    }

    public String getDisplayName() {
        return getDisplayText();
    }
    public String getKey() {
        return getDisplayText();
    }
    public String getDisplayText() {
        return displayText;
    }
    
    public void setDisplayText(String name) {
        this.displayText = name;
    }
    
    public boolean isPopulated() {
        return populated;
    }
    
    public void setPopulated(boolean populated ) {
        this.populated = populated;
    }

}
