/*
 * Abstract base for members. It stores the member type and a display text that serves as the
 * display name, the key and the tail of toString, plus a populated flag that starts false.
 */
package com.obroren.dm.ad;

import com.obroren.web.ad.model.MemberTypeIntf;

public abstract class ADMember implements MemberTypeIntf, Comparable {
  ADMemberType type;
  private String displayText;
  private boolean populated = false;

  public ADMember(ADMemberType type) {
    this.type = type;
  }

  public ADMemberType getType() {
    return type;
  }
  
  @Override
  public String toString() {
    return "ADMember[type=" + type + "] " + getDisplayText();
  }
  
  public String getDisplayName() {
    return getDisplayText();
  }
  
  public String getKey() {
    return getDisplayText();
  }

  /**
   * @return Returns the displayText.
   */
  public String getDisplayText() {
    return displayText;
  }
  /**
   * @param name The displayText to set.
   */
  public void setDisplayText(String name) {
    this.displayText = name;
  }
  
  public boolean isPopulated() {
    return populated;
  }
  
  public void setPopulated(boolean populated) {
    this.populated = populated;
  }

  /**
   * Redeclared abstract so that each concrete member must define its own equality, as AliasMember
   * does by name.
   */
  @Override
  public abstract boolean equals(Object obj);
}
