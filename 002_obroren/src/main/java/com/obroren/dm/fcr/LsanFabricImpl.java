/*
 * Holds one LSAN fabric: its id and type, the neighbour switch and router it is reached through,
 * and lazily loaded maps of its zones and devices. On first use or on refresh, the zone and device
 * getters hand the fabric to LsanZonesFactory or LsanDeviceFactory, then return whatever the
 * matching map holds afterwards. The collection setters merge new collections into the cached maps
 * and stamp a refresh time. updateFrom copies scalar attributes from a newer copy and fires a
 * change event, and getKey and compareTo both work from the fabric id.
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

public class LsanFabricImpl
        extends
        DomainObject
        implements
        LsanFabric,
        Comparable
{

    private int                      fabricId;
    /**
     * Only changed through setRequestedFabricId, which also records the change in the property
     * map.
     */
    private int                      requestedFabricId;
    private int                      fabricType;
    private WWN                      switchWwn;
    private String                   switchName;
    private IpAddress                switchIpAddress;
    private String                   switchIpV6Address;
    private HashMap lsanZones;
    private HashMap physicalDevices;
    private HashMap proxyDevices;
    private Date                      lastRefreshTime;
    private Date lsanZonesLastRefreshTime;
    private Date physicalDevicesLastRefreshTime;
    private Date proxyDevicesLastRefreshTime;
    /**
     * Set before the factory call, so a load that throws still counts as done and later
     * non-refresh calls do not retry it.
     */
    private boolean zonesRetrieved = false;
    /**
     * Because getPhysicalDevices and getProxyDevices share it, after either one runs without
     * refresh the other returns its map as it stands, which is null if it was never filled.
     */
    private boolean devicesRetrieved = false;
    private WWN routerWWN;
    private int numOfFCRRoutes;

    public LsanFabricImpl( int fabricId )
    {
        this.fabricId = fabricId;
    }

    public void setSwitchName( String switchName )
    {
        this.switchName = switchName;
    }

    public void setSwitchWwn( WWN wwn )
    {
        this.switchWwn = wwn;
    }

    public void setSwitchIpAddress( IpAddress ipAddress )
    {
        this.switchIpAddress = ipAddress;
    }

    public void setSwitchIpV6Address( String switchIpAddress )
    {
        this.switchIpV6Address = switchIpAddress;
    }

    public void setLsanZones( Collection lsanZonesCollection )
    {
        // The map returned by updateCachedMapFromNewMap is what gets kept, not the freshly
        // converted one; the device setters below follow the same pattern.
        HashMap lsanZonesMap = convertCollectionOfDomainObjectsToMap( lsanZonesCollection );
        lsanZones = updateCachedMapFromNewMap( lsanZones, lsanZonesMap, this );
        this.lsanZonesLastRefreshTime = new Date();
    }

    public void setPhysicalDevices( Collection physicalDevicesCollection )
    {
        HashMap physicalDevicesMap = convertCollectionOfDomainObjectsToMap( physicalDevicesCollection );
        physicalDevices = updateCachedMapFromNewMap( physicalDevices, physicalDevicesMap, this );
        this.physicalDevicesLastRefreshTime = new Date();
    }

    public void setProxyDevices( Collection proxyDevicesCollection )
    {
        HashMap proxyDevicesMap = convertCollectionOfDomainObjectsToMap( proxyDevicesCollection );
        proxyDevices = updateCachedMapFromNewMap( proxyDevices, proxyDevicesMap, this );
        this.proxyDevicesLastRefreshTime = new Date();
    }

    public Date getLastRefreshTime()
    {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(Date lastRefreshTime)
    {
        this.lastRefreshTime = lastRefreshTime;
    }

    public Date getLsanZonesLastRefreshTime()
    {
        return lsanZonesLastRefreshTime;
    }

    public Date getPhysicalDevicesLastRefreshTime()
    {
        return physicalDevicesLastRefreshTime;
    }

    public Date getProxyDevicesLastRefreshTime()
    {
        return proxyDevicesLastRefreshTime;
    }

    public String getSwitchName()
    {
        return switchName;
    }

    public IpAddress getSwitchIpAddress()
    {
        return switchIpAddress;
    }

    public String getSwitchIpV6Address()
    {
        return switchIpV6Address;
    }

    public WWN getSwitchWwn()
    {
        return switchWwn;
    }

    public WWN getRouterWWN()
    {
        return routerWWN;
    }

    public void setRouterWWN( WWN routerWWN )
    {
        this.routerWWN = routerWWN;
    }

    public HashMap getLsanZones( boolean refresh )
    {
        if ( !zonesRetrieved || refresh )
        {
            zonesRetrieved = true;
            LsanZonesFactory lsanZonesFactory = LsanZonesFactory.getInstance();
            lsanZonesFactory.setLsanZonesForFabric( this );
        }
        return lsanZones;
    }

    public HashMap getPhysicalDevices( boolean refresh )
    {
        if ( !devicesRetrieved || refresh )
        {
            // NOTE: One flag covers both physical and proxy devices.
            devicesRetrieved = true;
            LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory.getInstance();
            lsanDeviceFactory.setPhysicalDevicesForFabric( this );
        }
        return physicalDevices;
    }

    public HashMap getProxyDevices( boolean refresh )
    {
        if ( !devicesRetrieved || refresh )
        {
            // NOTE: One flag covers both physical and proxy devices.
            devicesRetrieved = true;
            LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory.getInstance();
            lsanDeviceFactory.setProxyDevicesForFabric( this );
        }
        return proxyDevices;
    }

    public int getFabricId()
    {
        return fabricId;
    }

    public void setRequestedFabricId(int fabricId)
    {
        // A requested id is only recorded while the fabric type is 0, and an unchanged value is
        // ignored; changing from 0 to 5 records "0" as the old and "5" as the new value under
        // RequestedFabricID before the field is updated.
        if(getFabricType() != 0)
        {
            return;
        }
       
        if(requestedFabricId == fabricId)
        {
            return;
        }
        updatePropertyMap("RequestedFabricID",new Integer(requestedFabricId).toString(),new Integer(fabricId).toString());
        this.requestedFabricId = fabricId;
    }

    public int getFabricType()
    {
        return fabricType;
    }

    public void setFabricType( int fabricType )
    {
        this.fabricType = fabricType;
    }


    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // Gives the switch name then the id, e.g. "sw1 (4)"; the name shows as null when unset.
        buffer.append( switchName ).append( " (" ).append( fabricId ).append( ")" );

        return buffer.toString();
    }

    public String toNameString()
    {
        return
                new StringBuffer().append( switchName ).append( " [ Fabric ID=" ).append( fabricId ).append(
                        "]" ).toString();
    }

    /**
     * Covers the id, switch name, IPv4 address, switch WWN and router WWN, but not the type, route
     * count or IPv6 address, so a change to only those leaves the string the same.
     */
    public String toChecksumString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "Lsan Fabric: id=" ).append( this.fabricId ).append(
                ", switchName=" ).append( this.switchName ).append( ". switchIpAddress=" ).append(
                this.switchIpAddress ).append( ", switchWwn=" ).append( this.switchWwn );
        buffer.append(", RouterWWN=").append( this.routerWWN );
        return buffer.toString();
    }

    /**
     * Copies the type, the switch and router attributes and the route count from another
     * LsanFabric. The id and the cached zones and devices are kept. A change event is fired every
     * time, even when nothing differs.
     */
    public void updateFrom( DomainObjectI domainObject )
    {
        LsanFabric lsanFabric = ( LsanFabric ) domainObject;
        setFabricType( lsanFabric.getFabricType() );
        setSwitchIpAddress(lsanFabric.getSwitchIpAddress());
        setSwitchIpV6Address(lsanFabric.getSwitchIpV6Address());
        setSwitchName( lsanFabric.getSwitchName() );
        setSwitchWwn( lsanFabric.getSwitchWwn() );
        setRouterWWN( lsanFabric.getRouterWWN() );
        setNumOfFCRRoutes( lsanFabric.getNumOfFCRRoutes() );

        ModelChangeEvent mce = new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_CHANGED );
        fireModelChange( mce );
    }

    /**
     * The Integer fabric id is the key form LsanFabricsContainer also builds in getLsanFabric and
     * addFabric.
     */
    public Object getKey()
    {
        return getKey( getFabricId() );
    }

    /**
     * Static form so callers can build a key from an id without an instance.
     */
    public static Object getKey( int fabricId )
    {
        return new Integer( fabricId );
    }

    /**
     * Orders fabrics by ascending fabric id, numerically, so 2 comes before 10.
     */
    public int compareTo( Object arg0 )
    {
        LsanFabricImpl lsanfabricImpl = null;
        int compareIndex = -1;
        if ( arg0 instanceof LsanFabricImpl )
        {
            lsanfabricImpl = ( LsanFabricImpl ) arg0;
        }
        compareIndex =
                new Integer( getFabricId() ).compareTo( new Integer( lsanfabricImpl.getFabricId() ) );
        return compareIndex;
    }

    /**
     * Copied across in updateFrom; not set by the factory's DTO helpers.
     */
    public int getNumOfFCRRoutes()
    {
        return numOfFCRRoutes;
    }

    public void setNumOfFCRRoutes( int numOfFCRRoutes )
    {
        this.numOfFCRRoutes = numOfFCRRoutes;
    }

}
