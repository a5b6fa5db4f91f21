/*
 * Router domain object holding domain ID, WWN, backbone fabric ID and the switch name and
 * addresses. It is keyed and ordered by domain ID, and updateFrom copies another router's fields
 * into this one and fires a change event.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;

public class RouterImpl extends DomainObject implements Router , Comparable {
  // the backbone fabric id that the router belongs to.
  private int backboneFabricID;
  // the domain id of a router.
  private int domainID;
  // the WWN of the router.
  private WWN routerWWN;
  // the name and addresses of the router's switch.
  private String routerSwitchName;
  private String ipv4Address;
  private String ipv6Address;

  /**
   * Only the domain ID is set here; WWN, backbone fabric ID, name and addresses stay unset until
   * their setters run.
   */
  public RouterImpl(int domainID) {
    this.domainID = domainID;
  }

  public int getBackboneFabricID() {
    return backboneFabricID;
  }

  public int getDomainID() {
    return domainID;
  }
  public WWN getWWN() {
    return routerWWN;
  }
  public void setBackboneFabricID(int backboneFabricID) {
    this.backboneFabricID = backboneFabricID;
  }
  public void setDomainID(int domainid) {
    domainID = domainid;
  }
  public void setWWN(WWN routerWWN) {
    this.routerWWN = routerWWN;
  }
  public String getRouterSwitchName() {
    return routerSwitchName;
  }
  public void setRouterSwitchName(String routerSwitchName) {
    this.routerSwitchName = routerSwitchName;
  }
  public String getIPV4Address() {
    return ipv4Address;
  }
  public void setIPV4Address(String ipv4Address) {
    this.ipv4Address = ipv4Address;
  }
  public String getIPV6Address() {
    return ipv6Address;
  }
  public void setIPV6Address(String ipv6Address) {
    this.ipv6Address = ipv6Address;
  }
 
  /**
   * The key is the domain ID boxed as an Integer; the static overload builds the same key from a
   * bare ID, so callers can look a router up without an instance.
   */
  public Object getKey() {
    return getKey(this.getDomainID());
  }

  public static Object getKey(int domainId) {
    return new Integer(domainId);
  }

  /**
   * Omits switch name and addresses; domain 3 in backbone fabric 10 prints three lines: Domain
   * ID=3, Router WWN=..., Backbone FabricID=10.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Domain ID=").append(domainID).append("\n").append("Router WWN=").append(routerWWN).append("\n")
        .append("Backbone FabricID=").append(backboneFabricID);
    return buffer.toString();
  }

  /**
   * Covers every field, so a change to any of them changes the checksum.
   */
  public String toChecksumString() {
    StringBuffer buffer = new StringBuffer();
    buffer
        .append("domainID=").append(domainID).append(",").append("routerWWN=").append(routerWWN).append(",")
        .append("backboneFabricID=").append(backboneFabricID).append(",")
        .append("routerSwitchName=").append(routerSwitchName).append(",").append("ipv4Address=").append(ipv4Address)
        .append(",").append("ipv6Address=").append(ipv6Address);
    return buffer.toString();
  }
  /**
   * Carries only the domain ID, e.g. "Router WWN [ Domain ID=3]".
   */
  public String toNameString() {
    return new StringBuffer().append("Router WWN [ Domain ID=").append(domainID).append("]").toString();
  }

  /**
   * Copies every field and always fires a CHANGED event, even when nothing differs.
   */
  public void updateFrom(DomainObjectI domainObject) {
    Router router = (Router)domainObject;
    // The domain ID is copied too, so the key returned by getKey follows the source router.
    setDomainID(router.getDomainID());
    setBackboneFabricID(router.getBackboneFabricID());
    setWWN(router.getWWN());
    // Switch name and addresses are not on the Router interface, so the source must be a
    // RouterImpl.
    setRouterSwitchName(((RouterImpl)router).getRouterSwitchName());
    setIPV4Address(((RouterImpl)router).getIPV4Address());
    setIPV6Address(((RouterImpl)router).getIPV6Address());
    ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
    
    fireModelChange(mce);
  }

  /**
   * Ascending by domain ID: domain 2 against domain 7 gives a negative result.
   */
  public int compareTo(Object other) {
    RouterImpl routerImpl = null;
    int compareIndex = -1;

    if (other instanceof RouterImpl){
      routerImpl = (RouterImpl) other;
    }
    
    compareIndex = new Integer(this.getDomainID()).compareTo(new Integer( routerImpl.getDomainID() ));

    return compareIndex;
  }
}
