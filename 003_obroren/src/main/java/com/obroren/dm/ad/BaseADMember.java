/*
 * Base for members that carry four independent flags, all false unless passed to the full
 * constructor. hasPersonality turns a personality's integer value into a test of one flag or its
 * negation, so callers can filter members by a single trait.
 */
package com.obroren.dm.ad;

public abstract class BaseADMember extends ADMember {
  private boolean controllable;
  private boolean direct;
  private boolean implicit;
  private boolean online;
  
  public BaseADMember(ADMemberType type) {
    this(type, false, false, false, false);
  }

  public BaseADMember(ADMemberType type, boolean controllable, boolean direct, boolean implicit, boolean online) {
    super(type);
    this.controllable = controllable;
    this.direct = direct;
    this.implicit = implicit;
    this.online = online;
  }

  public boolean isControllable() {
    return controllable;
  }

  public boolean isDirect() {
    return direct;
  }

  public boolean isOnline() {
    return online;
  }

  public boolean isImplicit() {
    return implicit;
  }

  /**
   * Each listed value checks exactly one flag, some as is and some negated; for example 8 returns
   * true only when the member is offline. Any value not listed falls through and returns false.
   */
  public boolean hasPersonality(ADMemberPersonality personality) {
    boolean retval = false;

    switch(personality.getIntValue()) {
    case 1:
      if (isControllable()) {
        retval = true;
      }
      break;
    case 2:
      if (isDirect()) {
        retval = true;
      }
      break;
    case 4:
      if (isOnline()) {
        retval = true;
      }
      break;
    case 8:
      if (!isOnline()) {
        retval = true;
      }
      break;
    case 16:
      if (isImplicit()) {
        retval = true;
      }
      break;
    case 32:
      if (!isImplicit()) {
        retval = true;
      }
      break;
    case 44:
      if (!isDirect()) {
        retval = true;
      }
      break;
     }
    return retval;
  }

  public void setControllable(boolean val) {
    controllable = val;
  }

  public void setDirect(boolean val) {
    direct = val;
  }

  public void setImplicit(boolean val) {
    implicit = val;
  }

  public void setOnline(boolean val) {
    online = val;
  }

  /**
   * Returns only the flag list, beginning with a comma, with no class name or type, so callers can
   * append it to their own text.
   */
  @Override
  public String toString() {
    return ", direct=" + direct + ", online=" + online + ", implicit=" + implicit + ", controllable=" + controllable;
  }
}
