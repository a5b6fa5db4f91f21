/*
 * Abstract base for one LSAN device port, identified by a fabric ID and a port WWN. Those two
 * values also form its string key, so fabric 5 gives "5-" followed by the WWN text. updateFrom
 * copies the descriptive fields from a freshly read port, while the fabric, container and zones
 * are attached separately. getLsanZones lazily collects the zones of this port's fabric that list
 * its WWN, using the zone factory, and merges them into a per-port cache. Sorting compares the
 * toString text, which begins with the WWN.
 */
package com.obroren.dm.fcr;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description:  Base class that holds the information of an individual
 *               LSAN device port.
 */

public abstract class LsanDevicePortImpl extends DomainObject implements LsanDevicePort, Comparable {

   /**
    * Also overwritten by setLsanFabric, so it matches the attached fabric's own ID once a fabric
    * is set.
    */
   private int                   m_fabricId;
   private LsanFabric            m_fabric;
   private WWN                   m_deviceWwn;
   private WWN                   m_wwn;
   private int                   m_role;
   private String                m_state;
   private PID                   m_pid;
   /**
    * Zones that list this port's WWN, keyed by zone key; it stays null until the first
    * getLsanZones call.
    */
   private Map                   m_lsanZones;

   // The encapsulate aggregation association
   private DomainObjectI lsanDevicePortContainer;

   /**
    * Device WWN, PID, state and fabric start null. toChecksumString needs the PID and fabric set,
    * and toString needs the device WWN set.
    */
   public LsanDevicePortImpl(int fabricId, WWN wwn) {
      m_fabricId = fabricId;
      m_wwn = wwn;
   }

   public int getRole() {
      return m_role;
   }

   public String getState() {
      return m_state;
   }

   public int getFabricId(){
      return m_fabricId;
   }

   public WWN getWWN(){
      return m_wwn;
   }

   public WWN getDeviceWWN(){
      return m_deviceWwn;
   }

   public PID getPid(){
      return m_pid;
   }

   public void setDeviceWwn(WWN wwn ) {
      m_deviceWwn = wwn;
   }

   public void setFabricId( int fabricId ) {
      m_fabricId = fabricId;
   }
   public void setPid(PID pid) {
      m_pid = pid;
   }
   public void setRole( int role ) {
      m_role = role;

   }
   public void setState( String state ) {
      m_state = state;
   }
   public void setWwn( WWN wwn ) {
       m_wwn = wwn;
   }

   public LsanFabric getLsanFabric(){
      return m_fabric;
   }

   /**
    * The fabric is stored before its ID is read, so a null argument leaves m_fabric null and then
    * throws NullPointerException.
    */
   public void setLsanFabric(LsanFabric lsanFabric) {
      m_fabric = lsanFabric;
      m_fabricId = m_fabric.getFabricId();
   }

   public DomainObjectI getLsanDevicePortContainer() {
      return lsanDevicePortContainer;
   }

   public void setLsanDevicePortContainer( DomainObjectI lsanDeviceContainer ) {
      this.lsanDevicePortContainer= lsanDeviceContainer;
   }

   /**
    * Returns the cached map unless it is still null or refresh is true. Otherwise it fetches every
    * known zone, filters them to this port and merges the result into the cache.
    */
   public Map getLsanZones( boolean refresh ) {

      // return cached data if there and were not told to refresh
      if( m_lsanZones != null && !refresh ) {
         return m_lsanZones;
      }

      // get all the known zones and associate those that apply to this device
      LsanZonesFactory lsanZonesFactory = LsanZonesFactory.getInstance();
      // The refresh flag is passed on, so a forced refresh also refetches the global zone list
      // rather than reusing the factory's copy.
      LsanZonesContainer lsanZonesContainer = lsanZonesFactory.getAllLsanZones(refresh);
      Map lsanZonesMap = associateLsanZones(this, lsanZonesContainer );

      // Goes through setLsanZones so the new map is merged with the previous cache by the
      // DomainObject helper instead of being assigned directly.
      setLsanZones(lsanZonesMap);

      return m_lsanZones;
   }

   private  void setLsanZones(Map lsanZonesMap){
      m_lsanZones = (Map)DomainObject.updateCachedMapFromNewMap(m_lsanZones, lsanZonesMap, this);
   }

    /**
     * The argument must be an LsanDevicePort, or a ClassCastException is thrown. Only device WWN,
     * PID, state and role are copied; the key fields (fabric ID and WWN), fabric, container and
     * zones stay as they are.
     */
    public void updateFrom(DomainObjectI domainObject) {
        LsanDevicePort lsanDevicePort = (LsanDevicePort)domainObject;

        setDeviceWwn(lsanDevicePort.getDeviceWWN());
        setPid(lsanDevicePort.getPid());
        setState(lsanDevicePort.getState());
        setRole(lsanDevicePort.getRole());

   }

   /**
    * Includes the fabric's own checksum string. toString is called on the WWN, PID and fabric, so
    * they must be non-null, while a null device WWN or state prints as "null".
    */
   public String toChecksumString(){
      StringBuffer buffer = new StringBuffer();

      buffer.append("Lsan Fabric id=").append(m_fabricId)
              .append(", wwn=").append(m_wwn.toString())
              .append(", device wwn=").append(m_deviceWwn)
              .append(", Pid=").append(m_pid.toString())
              .append(", state=").append(m_state)
              .append(", role=").append(m_role)
              .append(", fabric=").append(m_fabric.toChecksumString());

      return buffer.toString();
   }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Produces the WWN, then the fabric ID and the vendor decoded from the device WWN in
        // parentheses; compareTo orders ports by this text.
        StringBuffer buffer = new StringBuffer();

        buffer.append(m_wwn.toString()).append(" (").append(m_fabricId).append(", ").append(VendorDecoding.getVendorFromWWNString(
                m_deviceWwn.toString())).append(")");

        return buffer.toString();
    }

   public Object getKey(){
      return getKey(m_fabricId, m_wwn );
   }

   /**
    * Lookups such as LsanDevicesContainer.getLsanDevicePort succeed only when the stored maps are
    * keyed with this same "fabricId-WWN" string.
    */
   public static Object getKey( int fabricId, WWN devicePortWwn ) {
      StringBuffer key = new StringBuffer();

      key.append(new Integer(fabricId));
      key.append('-');
      key.append(devicePortWwn.toString());

      return key.toString();
   }

   /**
    * Selects zones by two tests, same fabric ID and WWN membership, and keys the result by each
    * zone's key so duplicates collapse.
    */
   private Map associateLsanZones( LsanDevicePort lsanDevicePort, LsanZonesContainer lsanZonesContainer ) {

      Collection lsanZones = lsanZonesContainer.getLsanZones().values();

      //get the wwn of this device port
      WWN myWwn = lsanDevicePort.getWWN();
     
      Map lsanZonesForDeviceMap = new HashMap();

      // Iterate through the list of LSAN zones to determine if one is in its WWN list
      for( Iterator it = lsanZones.iterator(); it.hasNext(); ) {
         LsanZone lsanZone = (LsanZone) it.next();

         //The LSAN zone should be in the same fabric as the device port fabric id
        if (this.getFabricId() != lsanZone.getFabricId()) {
            continue;
        }
         Collection wwnList = lsanZone.getWwnList();

         // For the current zone check if WWN of this device port in its list.
         if( wwnList.contains(lsanDevicePort.getWWN()) ) {
            // Add the current zone to Map of LSAN Zones
            lsanZonesForDeviceMap.put( lsanZone.getKey(), lsanZone );
         }
      }
      return lsanZonesForDeviceMap;
   }

   /**
    * Compares toString text lexicographically: by WWN first, then by the fabric ID as text. For
    * the same WWN, fabric 10 sorts before fabric 9 because "1" precedes "9".
    */
   public int compareTo(Object arg0) {
        LsanDevicePortImpl lsandeviceportImpl = null;
        int compareIndex = -1;
        if (arg0 instanceof LsanDevicePortImpl) {
            lsandeviceportImpl = (LsanDevicePortImpl)arg0;
        }
        compareIndex = this.toString().compareTo(lsandeviceportImpl.toString());

        return compareIndex;
   }

}
