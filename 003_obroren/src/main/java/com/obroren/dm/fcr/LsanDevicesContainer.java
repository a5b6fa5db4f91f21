/*
 * Holds the physical and proxy LSAN device ports in two maps that the DomainObject helper builds
 * from the given collections. updateFrom merges another container's maps into these.
 * getLsanDevicePort finds a port by fabric ID and WWN, checking the physical map before the proxy
 * map.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Description:  Holds the physical and proxy LSAN device ports.
 */

public class LsanDevicesContainer extends DomainObject {

   private HashMap m_physicalDevices;
   private HashMap m_proxyDevices;

   private Date m_lastRefreshTime;

   public LsanDevicesContainer( Collection physicalDevices, Collection proxyDevices ) {
      m_physicalDevices = (HashMap) DomainObject.convertCollectionOfDomainObjectsToMap( physicalDevices );
      m_proxyDevices = (HashMap) DomainObject.convertCollectionOfDomainObjectsToMap( proxyDevices );
   }

   public Date setLastRefreshTime() {
      return m_lastRefreshTime;
   }

   public HashMap getPhysicalDevices() {
      return m_physicalDevices;
   }

   public HashMap getProxyDevices() {
      return m_proxyDevices;
   }

   /**
    * The argument must be an LsanDevicesContainer. Each of its two maps is merged into the
    * matching cached map separately, with this container passed as owner.
    */
   public void updateFrom( DomainObjectI inLsanDevices ) {

      LsanDevicesContainer lsanDevicesContainer = (LsanDevicesContainer)inLsanDevices;

      HashMap proxyDevicesMap = lsanDevicesContainer.getProxyDevices();
      HashMap physicalDevicesMap = lsanDevicesContainer.getPhysicalDevices();

      m_physicalDevices = (HashMap) DomainObject.updateCachedMapFromNewMap( m_physicalDevices, physicalDevicesMap, this );
      m_proxyDevices = (HashMap) DomainObject.updateCachedMapFromNewMap( m_proxyDevices, proxyDevicesMap, this );
   }

   public String toChecksumString(){
      return "";
   }

   public Object getKey() {
      return "";
   }

   /**
    * The key is built with LsanDevicePortImpl.getKey. A physical port wins when both maps hold the
    * same key, and null is returned when neither does.
    */
   public LsanDevicePort getLsanDevicePort( int fabricId, WWN devicePortWwn ) {

      Object key = LsanDevicePortImpl.getKey(fabricId, devicePortWwn );

      LsanDevicePort lsanDevicePort = (LsanDevicePort) m_physicalDevices.get(key);
      if( lsanDevicePort == null ) {
         lsanDevicePort = (LsanDevicePort) m_proxyDevices.get(key);
      }

      return lsanDevicePort;
   }

}
