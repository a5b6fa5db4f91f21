/*
 * Represents a GigE port that owns three cached child maps, for IP interfaces, IP routes and FCIP
 * tunnels, each keyed by the child's getKey value, along with port attributes and a
 * PortStatusModel. A getter loads its map on first use by handing this port to a factory
 * singleton, and the matching setter merges an incoming collection into the cached map. The add
 * and remove methods edit those maps and keep each child's object state (1 new, 2 changed, 3
 * removed). They also fire ModelChangeEvents naming the child class and keys, which is how
 * listeners such as FCIPPort learn of tunnel changes. Status, state and flag queries read the
 * status model and fall back to defaults when none is set.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchAlertModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class FCIPGigEPortImpl extends DomainObject implements FCIPGigEPort, Comparable 
{
    /**
     * Each map is keyed by its children's getKey values and stays null until a factory load or the
     * first add creates it.
     */
    private HashMap m_ipInterfaces;
    private HashMap m_fcipTunnels;
    private HashMap m_ipRoutes;

    private Slot m_slot;
    private PortStatusModel m_psm = null;
    private PortStatisticModel m_pstatsmodel = null;
    private PortGbicModel m_pgbicmodel = null;

    private String m_protocol;
    private int m_slotNumber;
    private int m_portNumber;
    private String m_MACAddress;
    private int m_speed;

    private int m_domainID;
    private Date m_lastUpdatedTime;
    
    private String m_portType=null;
    
    /**
     * Each flag is set by the first getter call whether or not a load happened; once it is set, a
     * null map is returned without another load unless refresh is passed.
     */
    private boolean tunnelsRetrieved = false;
    private boolean interfacesRetrieved = false;
    private boolean routesRetrieved = false;
    
    // Tracks whether a persistent disable 
    // has been issued on this GE port
    private boolean m_persistentDisable = false;


    /**
     * The slot number is copied from the given slot, which must not be null here.
     */
    public FCIPGigEPortImpl(int domain, int portNumber, Slot slot) {
        m_domainID = domain;
        m_portNumber = portNumber;
        m_slot = slot;
        m_slotNumber = m_slot.getSlotNumber();
    }

    /**
     * No Slot object is kept, so getSlot returns null until setSlot is called.
     */
    public FCIPGigEPortImpl(int domain, int portNumber, int slotNumber) {
        m_domainID = domain;
        m_portNumber = portNumber;
        m_slotNumber = slotNumber;
    }

    /**
     * The domain ID stays 0 until setDomainID or updateFrom sets it.
     */
    public FCIPGigEPortImpl(int portNumber, Slot slot) {
        m_portNumber = portNumber;
        m_slot = slot;
        m_slotNumber = m_slot.getSlotNumber();
    }


    public HashMap getIPInterfaces(boolean refresh) {
        // Reads as refresh || (!interfacesRetrieved && m_ipInterfaces == null): a load happens on
        // refresh, or on the first call while no map exists. A map created earlier by
        // addIPInterface therefore prevents the first load.
        if ( refresh || !interfacesRetrieved && m_ipInterfaces == null ) {
            interfacesRetrieved = true;
            IPInterfaceFactory ipInterfaceFactory = IPInterfaceFactory.getInstance();
            // The factory is given this port to populate; the field is then returned as it stands
            // and may still be null.
            ipInterfaceFactory.setIPInterfaces(this);
        } else {
            interfacesRetrieved = true;
        }
        return m_ipInterfaces;
    }

    public void setIPInterfaces(Collection ipInterfaces) {
        HashMap ipInterfacesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipInterfaces);
        // The incoming collection is keyed first, then merged into the cached map with this port
        // as owner, and the merged map replaces the field.
        m_ipInterfaces = DomainObject.updateCachedMapFromNewMap(m_ipInterfaces, ipInterfacesMap, this);
    }

   
    public HashMap getIPRoutes(boolean refresh) {
        // Same load rule as getIPInterfaces, applied to the route map.
        if ( refresh || !routesRetrieved && m_ipRoutes == null ) {
            routesRetrieved = true;
            IPRouteFactory ipRouteFactory = IPRouteFactory.getInstance();
            ipRouteFactory.setIPRoutes(this);
        } else {
            routesRetrieved = true;
        }
        return m_ipRoutes;
    }

    public void setIPRoutes(Collection ipRoutes) {
        HashMap ipRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipRoutes);
        m_ipRoutes = DomainObject.updateCachedMapFromNewMap(m_ipRoutes, ipRoutesMap, this);
    }

   public HashMap getFCIPTunnels(boolean refresh) {
        // Same load rule as getIPInterfaces; FCIPPort passes its own refresh flag through to this
        // method.
        if ( refresh || !tunnelsRetrieved && m_fcipTunnels == null ) {
            tunnelsRetrieved = true;
            FCIPTunnelFactory fcipTunnelFactory = FCIPTunnelFactory.getInstance();
            fcipTunnelFactory.setFCIPTunnels(this);
        } else {
            tunnelsRetrieved = true;
        }
        return m_fcipTunnels;
    }

    public void setFCIPTunnels(Collection fcipTunnels) 
    {
        HashMap fcipTunnelsMap = DomainObject.convertCollectionOfDomainObjectsToMap(fcipTunnels);
        m_fcipTunnels = DomainObject.updateCachedMapFromNewMap(m_fcipTunnels, fcipTunnelsMap, this);
    }


    public GigEStatistics getGigEStatistics(boolean refresh)
    {
        // Statistics are not provided for this port
        return null;       
    }

    public void setGigEStatistics(GigEStatistics gigEStatistics)
    {
    	// Not implemented
    }


    /**
     * Only the number changes; m_slot keeps whatever slot it held.
     */
    public void setSlotNumber(int m_slotNumber) {
        this.m_slotNumber = m_slotNumber;
    }
    
    
    public String getPortType() {
        return m_portType;
    }
    public void setPortType(String portType) {
        m_portType = portType;
    }

    public Slot getSlot() {
        return m_slot;
    }

    public void setSlot(Slot slot) {
        m_slot = slot;
        m_slotNumber = m_slot.getSlotNumber();
    }

    public void setPortStatusModel(PortStatusModel psm) {
        m_psm = psm;
        // The port number is overwritten from the status model, so the model must describe this
        // same port.
        m_portNumber = psm.getPortNumber();
    }

    public void setPortStatisticsModel(PortStatisticModel pstatmodel) {
        m_pstatsmodel = pstatmodel;
    }

    public PortStatisticModel getPortStatsModel() {
        return m_pstatsmodel;
    }

    public void setPortGbicModel(PortGbicModel newPortGbicModel) {
        if (m_pgbicmodel == newPortGbicModel) {
            return;
        } else {
        m_pgbicmodel = newPortGbicModel;
        }
    }

    public PortGbicModel getPortGbicModel() {
        return m_pgbicmodel;
    }

    public String getProtocol() {
        return m_protocol;
    }

    public void setProtocol(String protocol) {
        m_protocol = protocol;
    }


    public boolean isOnline() {
        // With no status model the port counts as online, and isEnabled and isLicensed also
        // default to true; all three compare the model's text ignoring case.
        if (m_psm == null) {
            return true;
        }

        return (m_psm.getPortState().equalsIgnoreCase("online"));
    }


    public boolean isEnabled() {
        if (m_psm == null) {
            return true;
        }

        return (!m_psm.getStatus().equalsIgnoreCase("disabled"));
    }


    public int getSlotNumber() {
        return m_slotNumber;
    }



    public int getPortNumber() {
        return m_portNumber;
    }


    public boolean isLicensed() {
        if (m_psm == null) {
            return true;
        }

        return (m_psm.getLicensedPort().equalsIgnoreCase("yes"));
    }


    public String getMACAddress() {
        return m_MACAddress;
    }

    public void setMACAddress(String macAddress) {
        m_MACAddress = macAddress;
    }

    public int getSpeed() {
        return m_speed;
    }

    public void setSpeed(int speed) {
        m_speed = speed;
    }


    public void setDomainID(int domainID) {
        m_domainID = domainID;
    }

    public int getDomainID() {
        return m_domainID;
    }


    public void setPersistentDisable(boolean persistentDisable) {
        m_persistentDisable = persistentDisable;
    }

    public boolean isPersistentDisabled() {
        return m_persistentDisable;
    }
    
    
    public Object clone() {
        FCIPGigEPortImpl gigePortImplClone = null;
        try {
            gigePortImplClone = (FCIPGigEPortImpl)super.clone(); // shallow copy
            // This retrieves all the 
            // contained collections in member variables
            getIPInterfaces( false );
            getIPRoutes( false );
            getFCIPTunnels( false );
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Each non-null interface is cloned and pointed at the clone port, so the copy's children
        // do not refer back to this port; null entries are dropped and the map is rebuilt by key.
        // If this port has no map, the clone keeps the field that super.clone copied. Routes and
        // tunnels below follow the same steps.
        Vector ipInterfacesCloned = new Vector();
        if ( m_ipInterfaces != null )
        {
            Collection ipInterfaces = m_ipInterfaces.values();
            for ( Iterator itInterface = ipInterfaces.iterator(); itInterface.hasNext(); )
            {
                IPInterface ipInterface = ( IPInterface )itInterface.next();
                if ( ipInterface != null )
                {
                    IPInterface ipInterfaceCloned = ( IPInterface )ipInterface.clone();
                    ipInterfaceCloned.setGigEPort( gigePortImplClone );
                    ipInterfacesCloned.addElement( ipInterfaceCloned );
                }
            }
            // Now we have to convert the Collection of IPInterface objects to HashMap
            HashMap clonedIpInterfacesMap = 
                       DomainObject.convertCollectionOfDomainObjectsToMap( ipInterfacesCloned );
            gigePortImplClone.m_ipInterfaces = clonedIpInterfacesMap;
        }

        Vector ipRoutesCloned = new Vector();
        if ( m_ipRoutes != null )
        {
            Collection ipRoutes = m_ipRoutes.values();
            for ( Iterator itRoute = ipRoutes.iterator(); itRoute.hasNext(); )
            {
                IPRoute ipRoute = ( IPRoute )itRoute.next();
                if ( ipRoute != null )
                {
                    IPRoute ipRouteCloned = ( IPRoute )ipRoute.clone();
                    ipRouteCloned.setGigEPort( gigePortImplClone );
                    ipRoutesCloned.add( ipRouteCloned );
                }
            }
            // Convert the Collection of IPRoute objects to HashMap
            HashMap clonedIpRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap( ipRoutesCloned );
            gigePortImplClone.m_ipRoutes = clonedIpRoutesMap;
        }

        Vector fcipTunnelsCloned = new Vector();
        if ( m_fcipTunnels != null )
        {
            Collection fcipTunnels = m_fcipTunnels.values();
            for ( Iterator itFCIPTunnel = fcipTunnels.iterator(); itFCIPTunnel.hasNext(); )
            {
                FCIPTunnel fcipTunnel = ( FCIPTunnel )itFCIPTunnel.next();
                if ( fcipTunnel != null )
                {
                    FCIPTunnel fcipTunnelCloned = ( FCIPTunnel )fcipTunnel.clone();
                    fcipTunnelCloned.setGigEPort( gigePortImplClone );
                    fcipTunnelsCloned.add( fcipTunnelCloned );
                }
            }
            // Convert the Collection of FCIPTunnel objects to HashMap
            HashMap clonedFCIPTunnelsMap = DomainObject.convertCollectionOfDomainObjectsToMap( fcipTunnelsCloned );
            gigePortImplClone.m_fcipTunnels = clonedFCIPTunnelsMap;
        }

        return gigePortImplClone;
    }


    public void updateFrom(DomainObjectI domainObject, boolean sendEvent)
    {
        // Copies the MAC address, domain, protocol, port type, speed, persistent disable flag and
        // status model; slot number, port number and the child maps are left alone. The argument
        // must be a GigEPort or the cast fails.
        GigEPort gigePort = ( GigEPort )domainObject;
        this.setMACAddress( gigePort.getMACAddress() );
        this.setDomainID( gigePort.getDomainID() );
        this.setProtocol( gigePort.getProtocol() );
        this.setPortType( gigePort.getPortType() );
        this.setSpeed( gigePort.getSpeed() );
        
        // Also handle persistent disable state
        this.setPersistentDisable( gigePort.isPersistentDisabled() );

        this.m_psm = gigePort.getPortStatusModel();

        // Callers such as addDomainObject pass false when they fire their own event right
        // afterwards.
        if ( sendEvent )
        {
            ModelChangeEvent mce = new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_CHANGED );
            fireModelChange( mce );
        }
    }


    public void updateFrom(DomainObjectI domainObject)
    {
        updateFrom( domainObject, true );
    }


     /**
      * With domain 1, slot 0, port 2, no MAC, no status model and no persistent disable, the
      * result is "Domain Id=1, Slot=0, PortNum=2, MacAddress=null, Licensed=true, Speed=0,
      * PortStatus=, PortState=".
      */
     public String toChecksumString()
     {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "Domain Id=" ).append( m_domainID ).append( ", Slot=" );
        buffer.append( m_slotNumber ).append( ", PortNum=" ).append( m_portNumber );
        buffer.append( ", MacAddress=" ).append( m_MACAddress );
        buffer.append( ", Licensed=" ).append( isLicensed() ).append( ", Speed=" ).append( m_speed );
        buffer.append( ", PortStatus=" ).append( getStatus() ).append( ", PortState=" ).append( getState() );
        return buffer.toString();
     }



     // Implementation of DomainObjectI interface methods

     public Object getKey()
     {
         StringBuffer buffer = new StringBuffer();
         return getKey( getSlotNumber(), getPortNumber() );
     }
 

     public static Object getKey( int slotNum, int portNum )
     {
         // Slot and port are joined by a colon, so slot 2, port 1 gives "2:1".
         StringBuffer key = new StringBuffer();
         key.append( slotNum );
         key.append( ':' );
         key.append( portNum );
         return key.toString();
     }


     public void checkIPInterfaceForAddition( IPInterface ipInterface ) throws BrcdException
     {
         String ipInterfaceAlreadyExistsError = new StringBuffer().append( "IP Interface having IP Address " ).append(
                        ipInterface.getIpAddress() ).append( " already exists." ).toString();
         // Checks against the cached map as it stands; nothing is loaded first.
         checkDomainObjectForAddition( ipInterface, m_ipInterfaces, ipInterfaceAlreadyExistsError );
     }


     public DomainObjectI checkDomainObjectForAddition(
                              DomainObjectI domainObject, Map objectMap, String domainObjectAlreadyExistsError 
                          ) throws BrcdException
     {
         // Returns null when the key is free and returns the existing child when it is marked
         // removed; it throws when a live child already holds the key.
         Object key = domainObject.getKey();
         DomainObjectI existingObj = ( DomainObjectI )objectMap.get( key );
         if ( existingObj != null )
         {
             // State 3 marks a removed object
             if ( existingObj.getObjectState() != 3 )
             {
                 throw new BrcdException( domainObjectAlreadyExistsError );
             }
         }
         return existingObj;
     }


     public void addDomainObject( 
                     DomainObjectI domainObject, Map objectMap, String domainObjectAlreadyExistsError 
                 ) throws BrcdException
     {
         DomainObjectI existingObj = 
                checkDomainObjectForAddition( domainObject, objectMap, domainObjectAlreadyExistsError );
         
         Object key = domainObject.getKey();
         // A free key stores the passed object as new (state 1). If a removed child holds the key,
         // it keeps its place, takes the new values without an event and is marked changed (state
         // 2), so in that case the passed object itself is not stored.
         if ( existingObj == null  )
         {
             objectMap.put( key, domainObject );
             domainObject.setObjectState( 1 );
         }
         else
         {
             existingObj.updateFrom( domainObject, false );
             // If previous state of the object is removed, then mark it as changed
             existingObj.setObjectState( 2 );
         }
         
         // The ADD event fires in both cases and names the passed object's class and key.
         Collection childKeys = new ArrayList();
         childKeys.add( key );
         ModelChangeEvent mce =
                 new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_ADD, 
                                       domainObject.getClass().getName(), childKeys );
         fireModelChange( mce );
     }
     
     
     public void addIPInterface( IPInterface ipInterface ) throws BrcdException
     {
        ipInterface.setGigEPort( this );
        String ipInterfaceAlreadyExistsError = new StringBuffer().append( "IP Interface having IP Address " ).append(
                       ipInterface.getIpAddress() ).append( " already exists." ).toString();
        // Loads the map if it was never loaded, and falls back to an empty map when the load left
        // it null, so the addition always has a map to use.
        if ( getIPInterfaces( false ) == null )
        {
            m_ipInterfaces = new HashMap();
        }
        addDomainObject( ipInterface, m_ipInterfaces, ipInterfaceAlreadyExistsError ); 
    }


    public void removeIPInterfaces( Collection ipInterfaces )
    {
        Iterator it = ipInterfaces.iterator();
        String className = null;
        Collection childKeys = new ArrayList();

        // A child that is still new (state 1) is dropped from the map outright; any other child
        // stays and is marked removed (state 3), so a later add under the same key revives it
        // through addDomainObject.
        while ( it.hasNext() )
        {
            IPInterface ipInterface = ( IPInterface )it.next();
            if ( className == null )
            {
                className = ipInterface.getClass().getName();
            }
            Object key = ipInterface.getKey();
            childKeys.add( key );
            int objectState = ipInterface.getObjectState();
            // If object state is NEW, then remove it from list of IPInterface objects
            if ( objectState == 1 )
            {
                m_ipInterfaces.remove( key );
            }
            else
            {
                ipInterface.setObjectState( 3 );
            }
        }
        // One REMOVE event covers all the given keys and names the class of the first element; an
        // empty collection still fires, with a null class name and no keys.
        ModelChangeEvent mce =
                new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_REMOVE, className, childKeys );
        fireModelChange( mce );
    }


     public void checkIPRouteForAddition( IPRoute ipRoute ) throws BrcdException
     {
         String ipRouteAlreadyExistsError = new StringBuffer().append( "IP Interface having IP Address " ).append(
                        ipRoute.getIpAddress() ).append( " already exists." ).toString();
         checkDomainObjectForAddition( ipRoute, m_ipRoutes, ipRouteAlreadyExistsError );
     }


     public void addIPRoute( IPRoute ipRoute ) throws BrcdException
     {
         ipRoute.setGigEPort( this );
         String ipRouteAlreadyExistsError = new StringBuffer().append( "IP Interface having IP Address " ).append(
                        ipRoute.getIpAddress() ).append( " already exists." ).toString();
         if ( getIPRoutes( false ) == null )
         {
             m_ipRoutes = new HashMap();
         }
         addDomainObject( ipRoute, m_ipRoutes, ipRouteAlreadyExistsError ); 
    }


    /**
     * Same rules as removeIPInterfaces, applied to the route map.
     */
    public void removeIPRoutes( Collection ipRoutes )
    {
        Iterator it = ipRoutes.iterator();
        String className = null;
        Collection childKeys = new ArrayList();

        while ( it.hasNext() )
        {
            IPRoute ipRoute = ( IPRoute )it.next();
            if ( className == null )
            {
                className = ipRoute.getClass().getName();
            }
            Object key = ipRoute.getKey();
            childKeys.add( key );
            int objectState = ipRoute.getObjectState();
            // If object state is NEW, then remove it from list of IPRoute objects
            if ( objectState == 1 )
            {
                m_ipRoutes.remove( key );
            }
            else
            {
                ipRoute.setObjectState( 3 );
            }
        }
        ModelChangeEvent mce =
                new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_REMOVE, className, childKeys );
        fireModelChange( mce );
    }


    public void addFCIPTunnel( FCIPTunnel fcipTunnel ) throws BrcdException
    {
        fcipTunnel.setGigEPort( this );
        // No check is made for an existing tunnel with the same key.
         
        Object key = fcipTunnel.getKey();
        if ( getFCIPTunnels( false ) == null )
        {
            m_fcipTunnels = new HashMap();
        }
        // Any tunnel already under the key is replaced, and the new one is always marked new
        // (state 1), unlike in addDomainObject.
        m_fcipTunnels.put( key, fcipTunnel );
        fcipTunnel.setObjectState( 1 );

        Collection childKeys = new ArrayList();
        childKeys.add( key );
        ModelChangeEvent mce =
         new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_ADD, fcipTunnel.getClass().getName(), childKeys );
        // An FCIPPort listener acts on this event only when the tunnel's class is FCIPTunnelImpl
        // and the key is its own.
        fireModelChange( mce );
    }


    public void removeFCIPTunnels( Collection fcipTunnels )
    {
        // A tunnel marked removed (state 3) stays in the map, so an FCIPPort reacting to the
        // REMOVE event still finds it by key; a tunnel that was still new is gone and the lookup
        // yields null.
        Iterator it = fcipTunnels.iterator();
        String className = null;
        Collection childKeys = new ArrayList();

        while ( it.hasNext() )
        {
            FCIPTunnel fcipTunnel = ( FCIPTunnel )it.next();
            if ( className == null )
            {
                className = fcipTunnel.getClass().getName();
            }
            Object key = fcipTunnel.getKey();
            childKeys.add( key );
            int objectState = fcipTunnel.getObjectState();
            // If object state is NEW, then remove it from list of FCIPTunnel objects
            if ( objectState == 1 )
            {
                m_fcipTunnels.remove( key );
            }
            else
            {
                fcipTunnel.setObjectState( 3 );
            }
        }
        ModelChangeEvent mce =
                new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_REMOVE, className, childKeys );
        fireModelChange( mce );
    }
                           
     /**
     * @return The name of this port.
     */
    public String toString() 
    {
	// Port 3 gives "ge3"; the slot is not included.
	return new StringBuffer().append("ge").append(getPortNumber()).toString();
    } 
    
    /**
     * @return The string to be displayed in the right side tree windows.
     */
    public String toRightTreeNodeString() 
    {
	String retValue = "";
	// Slot 0 gives "ge1", and slot 3 gives "Slot3/ge1". m_slotNumber is set by every constructor.
	if(m_slotNumber == 0) {
		retValue = toString();
	} else {
		retValue = new StringBuffer().append("Slot").
			append(m_slotNumber).append("/").
			append(toString()).toString();
	}            
	return retValue;
    } 

    /**
     * A persistent disable overrides whatever the status model reports; with neither set, the
     * status is an empty string.
     */
    public String getStatus() 
    {
	String status = "";
	if(m_psm != null) {
            status = m_psm.getStatus();
        }
        
        // If persistent disabled is true, then return it here
        if(m_persistentDisable == true) {
            status = "Persistent Disabled";
        }
        
	return status;
    } 
    
    public String getState() 
    {
        // An empty string is returned when no status model is set.
        if (m_psm == null) {
            return "";
        } else {
            return m_psm.getPortState();
        }
    }
    public PortStatusModel getPortStatusModel() 
    {
        return m_psm;
    } 
    
    public int compareTo(Object obj) 
    {
        GigEPort portToCompare = null;
        try 
        {
            portToCompare = (GigEPort)obj;
        } catch (ClassCastException e) 
        {
            System.out.println("ClassCastException in GigEPort/compareTo()");
            // Any argument that is not a GigEPort makes this port sort first, and the problem is
            // only printed.
            return -1;
        }
        // Orders by domain ID, then by port number, returning the raw difference: domain 1 against
        // domain 3 gives -2. Slot number is not compared, so ports in one domain with the same
        // number on different slots compare equal.
        if(portToCompare.getDomainID() != this.getDomainID())
        {
            return this.getDomainID() - portToCompare.getDomainID();
        }       
        return (this.m_portNumber - portToCompare.getPortNumber());
    }
	
	protected void finalize() throws java.lang.Throwable
	{
		if (m_psm != null)
		{
			// Unregisters the status model from the SwitchAlertModel singleton when this port is
			// collected.
			SwitchAlertModel.getInstance().removeSwitchAlertListener(m_psm);
			m_psm = null;
		}
		super.finalize();
	}
}
