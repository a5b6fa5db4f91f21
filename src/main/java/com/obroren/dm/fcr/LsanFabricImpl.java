/*
 * Models one LSAN fabric: its ID and type, the neighbor switch's name, WWN and addresses, the
 * router WWN and route count, plus cached maps of LSAN zones, physical devices and proxy devices.
 * The map getters pass this fabric to the zone or device factory on first use or when refresh is
 * asked, and otherwise return the cached map. Each collection setter converts its input to a map,
 * merges it into the cache and stamps its own refresh time. updateFrom copies the scalar
 * attributes and notifies listeners, and both the key and the sort order are the numeric fabric
 * ID.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Description:  Holds an LSAN fabric with its neighbor switch information
 *               and its LSAN zones, physical devices and proxy devices.
 */
public class LsanFabricImpl extends DomainObject implements LsanFabric, Comparable {
    private int                   fabricId;
    /**
     * Changed only through setRequestedFabricId, which accepts backbone fabrics alone.
     */
    private int                   requestedFabricId;
    private int                   fabricType;

    private WWN                   switchWwn;
    private String                switchName;
    private IpAddress             switchIpAddress;
    private String                switchIpV6Address;    

   private HashMap                  lsanZones;              // of LsanZone Objects

    private HashMap                  physicalDevices;        // of LsanDevice Objects
    private HashMap                  proxyDevices;           // of LsanDevice Objects

    /**
     * Unlike the three per-map times, this is set only from outside through setLastRefreshTime.
     */
    private Date                     lastRefreshTime;
    private Date                     lsanZonesLastRefreshTime;
    private Date                     physicalDevicesLastRefreshTime;
    private Date                     proxyDevicesLastRefreshTime;

    /**
     * Set before the factory call in getLsanZones, so later calls without refresh return the
     * cached map directly.
     */
    private boolean                  zonesRetrieved = false;
    private boolean                  devicesRetrieved = false;
    
    private WWN                      routerWWN;
    private int                      numOfFCRRoutes;


    /**
    * Creates an LSAN fabric with the given fabric ID.
    */
    public LsanFabricImpl( int fabricId ) {
        this.fabricId = fabricId;
    }

    /*
    ** Methods intended to be called by factory objects
    */

    public void setSwitchName( String switchName ) {
        this.switchName = switchName;
    }

    public void setSwitchWwn( WWN switchWwn ) {
        this.switchWwn = switchWwn;
    }

    public void setSwitchIpAddress( IpAddress switchIpAddress ) {
        this.switchIpAddress = switchIpAddress;
    }

    public void setSwitchIpV6Address( String switchIpAddress ) {
        this.switchIpV6Address = switchIpAddress;
    }

        /**
         * Each setter stamps its refresh time on every call, even when the merged content did not
         * change.
         */
        public void setLsanZones( Collection lsanZones ) {
            HashMap lsanZonesMap = DomainObject.convertCollectionOfDomainObjectsToMap( lsanZones );
            this.lsanZones = DomainObject.updateCachedMapFromNewMap(this.lsanZones, lsanZonesMap, this);
            this.lsanZonesLastRefreshTime = new Date();
        }

        public void setPhysicalDevices( Collection physicalDevices ) {
            HashMap physicalDevicesMap = DomainObject.convertCollectionOfDomainObjectsToMap( physicalDevices );
            this.physicalDevices = DomainObject.updateCachedMapFromNewMap(this.physicalDevices, physicalDevicesMap, this);
            this.physicalDevicesLastRefreshTime = new Date();
        }

        public void setProxyDevices( Collection proxyDevices ) {
            HashMap proxyDevicesMap = DomainObject.convertCollectionOfDomainObjectsToMap( proxyDevices );
            this.proxyDevices = DomainObject.updateCachedMapFromNewMap(this.proxyDevices, proxyDevicesMap, this);
            this.proxyDevicesLastRefreshTime = new Date();
        }

    public Date getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime( Date lastRefreshTime ) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public Date getLsanZonesLastRefreshTime() {
        return lsanZonesLastRefreshTime;
    }

    public Date getPhysicalDevicesLastRefreshTime() {
        return physicalDevicesLastRefreshTime;
    }

    public Date getProxyDevicesLastRefreshTime() {
        return proxyDevicesLastRefreshTime;
    }

    public String getSwitchName() {
        return switchName;
    }

    public IpAddress getSwitchIpAddress() {
        return switchIpAddress;
    }

    public String getSwitchIpV6Address() {
        return switchIpV6Address;
    }

    public WWN getSwitchWwn() {
        return switchWwn;
    }

   public WWN getRouterWWN() {
       return routerWWN;
   }

   public void setRouterWWN(WWN routerWWN) {
       this.routerWWN = routerWWN;
   }

    /**
     * Returns whatever lsanZones holds after the factory call, and null if nothing has set it.
     */
    public HashMap getLsanZones( boolean refresh ) {

      // fetch the zones if one of these, first time into call or refresh requested
      if( !zonesRetrieved || refresh ) {
         zonesRetrieved = true;
         LsanZonesFactory lsanZonesFactory = LsanZonesFactory.getInstance();
         lsanZonesFactory.setLsanZonesForFabric( this );
      }
      return lsanZones;
    }

    public HashMap getPhysicalDevices( boolean refresh ) {

      // fetch the devices if one of these, first time into call or refresh requested
      if( !devicesRetrieved || refresh ) {
         devicesRetrieved = true;
         LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory.getInstance();
         lsanDeviceFactory.setPhysicalDevicesForFabric(this);
      }

      return physicalDevices;
    }

    public HashMap getProxyDevices( boolean refresh ) {

      // fetch the devices if one of these, first time into call or refresh requested
      if( !devicesRetrieved || refresh ) {
         devicesRetrieved = true;
         LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory.getInstance();
         lsanDeviceFactory.setProxyDevicesForFabric(this);
      }

      return proxyDevices;
    }

    public int getFabricId() {
        return fabricId;
    }

    /**
     * The fabric type must be set before this is called, because the check reads it. An unchanged
     * value is a no-op. Otherwise the old and new values are recorded as strings before the field
     * is assigned; for example, 0 to 12 records "0" and "12". Assigning first would record the new
     * value twice.
     */
    public void setRequestedFabricId( int requestedFabricId ) {
        // Requested Fabric ID is only set for fabric type 0
        if(this.getFabricType()!= FABRIC_TYPE_BACKBONE){
            return;
        }
        
        if(this.requestedFabricId == requestedFabricId){
            return;
        }

        updatePropertyMap("RequestedFabricID",new Integer(this.requestedFabricId).toString(),new Integer(requestedFabricId).toString());

        this.requestedFabricId = requestedFabricId;
    }

   public int getFabricType() {
      return fabricType;
   }

   public void setFabricType( int fabricType) {
      this.fabricType = fabricType;
   }

    /**
     * Gives the switch name with the fabric ID in parentheses, for example "sw1 (5)"; a null
     * switch name prints as "null".
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(switchName).append(" (").append(fabricId).append(")");
        return buffer.toString();
    }
    
     /**
      * Gives, for example, "sw1 [ Fabric ID=5]".
      */
     public String toNameString() {
      return switchName +" [ Fabric ID="+fabricId+"]";
    }

    /**
     * Covers the ID, neighbor switch and router WWN only. Fabric type, requested ID, route count
     * and the cached maps are left out.
     */
    public String toChecksumString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("Lsan Fabric: id=").append(fabricId)
                .append(", switchName=").append(switchName)
                .append(". switchIpAddress=").append(switchIpAddress)
                .append(". switchIpV6Address=").append(switchIpV6Address)
               .append(", switchWwn=").append(switchWwn)
               .append(", RouterWWN=").append(routerWWN);
        return buffer.toString();
    }



   /**
    * The argument must be an LsanFabric. Fabric ID, requested fabric ID and the cached maps are
    * not copied, and the changed event is fired only after every field is set.
    */
   public void updateFrom(DomainObjectI domainObject ) {

      LsanFabric lsanFabric = (LsanFabric) domainObject;

      setFabricType( lsanFabric.getFabricType() );
      setSwitchIpAddress(lsanFabric.getSwitchIpAddress());
      setSwitchIpV6Address(lsanFabric.getSwitchIpV6Address());
      setSwitchName(lsanFabric.getSwitchName());
      setSwitchWwn(lsanFabric.getSwitchWwn());
      setRouterWWN(lsanFabric.getRouterWWN());
      setNumOfFCRRoutes(lsanFabric.getNumOfFCRRoutes());

      ModelChangeEvent mce = new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_CHANGED );
      fireModelChange( mce );
   }

   public Object getKey(){
        return getKey(getFabricId());
    }

    /**
     * An Integer key, matching the lookups done by LsanFabricsContainer.getLsanFabric and
     * addFabric.
     */
    public static Object getKey( int fabricId ) {
                return new Integer(fabricId);
    }

   /**
    * Numeric ordering by fabric ID, so fabric 9 sorts before fabric 10.
    */
   public int compareTo(Object arg0) {
        LsanFabricImpl lsanfabricImpl = null;
        int compareIndex = -1;
        if (arg0 instanceof LsanFabricImpl) {
            lsanfabricImpl = (LsanFabricImpl)arg0;
        }
        compareIndex = (new Integer(this.getFabricId())).compareTo(new Integer(lsanfabricImpl.getFabricId()));

        return compareIndex;
   }

   public int getNumOfFCRRoutes() {
       return numOfFCRRoutes;
   }

   public void setNumOfFCRRoutes(int numOfFCRRoutes) {
       this.numOfFCRRoutes = numOfFCRRoutes;
   }

}
