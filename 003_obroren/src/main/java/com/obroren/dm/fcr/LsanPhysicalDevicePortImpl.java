/*
 * Physical LSAN device port that can list the proxy ports created for it. It scans every proxy
 * port held by the device factory and keeps those whose WWN equals its own. The result is cached,
 * and refresh only makes this port rescan: the factory itself is always asked with refresh false.
 * updateFrom copies the shared fields through the base class, then fires a changed event.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description:  This represents a Physical Device
 */


public class LsanPhysicalDevicePortImpl extends LsanDevicePortImpl implements LsanPhysicalDevicePort {
    
    /**
     * Null until the first lookup; proxyDevicesRetrieved records that a lookup has happened.
     */
    private HashMap  m_createdProxyDevices = null;
    private boolean proxyDevicesRetrieved = false;


   public LsanPhysicalDevicePortImpl(int fabricId, WWN wwn) {
      super(fabricId, wwn);
   }

    public Map getCreatedProxyDevices( boolean refresh ) {

        // return cached data if already retrieved and not told to refresh
        if ((!refresh) && (proxyDevicesRetrieved)) {
            return m_createdProxyDevices;
        }
        // Marked before the fetch, so later calls without refresh take the cached path.
        proxyDevicesRetrieved = true;

        LsanDevicesContainer allLsanDevicesContainer = LsanDeviceFactory.getInstance().getAllLsanDevices( false );

        setCreatedProxyDevices(allLsanDevicesContainer);

        return m_createdProxyDevices;
   }

   private void setCreatedProxyDevices( LsanDevicesContainer allLsanDevices ) {

      // determine the proxy devices for this physical device
      Collection allProxyDevices = allLsanDevices.getProxyDevices().values();
      Map proxyDevicesForThisDevice = new HashMap();

      for( Iterator it = allProxyDevices.iterator(); it.hasNext(); ) {
         LsanDevicePort proxyDevice = (LsanDevicePort) it.next();

         // Proxies that share this WWN but sit in different fabrics have different keys (fabric
         // ID, then WWN), so each one is kept.
         if( proxyDevice.getWWN().equals(getWWN()) ) {
            proxyDevicesForThisDevice.put(proxyDevice.getKey(), proxyDevice);
         }
      }
      // The result is merged into the previous cache through the DomainObject helper, with this
      // port as owner.
      m_createdProxyDevices = DomainObject.updateCachedMapFromNewMap(m_createdProxyDevices, proxyDevicesForThisDevice, this);
   }

   public void updateFrom( DomainObjectI domainObject ) {
      super.updateFrom(domainObject);

      // Fired after the base class has copied the new values, so listeners see updated fields.
      ModelChangeEvent mce = new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_CHANGED );
      fireModelChange( mce );
   }
}
