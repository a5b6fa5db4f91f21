package com.obroren.dm.ip.iscsi;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.GigEStatisticsDao;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDao;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDaoImpl;
import com.obroren.dm.ip.iscsi.dao.ISCSIPropertiesDao;
import com.obroren.dm.ip.iscsi.dao.ISCSIPropertiesDaoImpl;
import com.obroren.dm.ip.iscsi.dao.SessionDao;
import com.obroren.dm.ip.iscsi.dao.SessionDaoImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * This class wraps all the data that a GigE Port can have in a switch
 * Provides auxillary methods to manipulate the same
 */
public class ISCSIPortImpl extends DomainObject implements com.obroren.dm.ip.iscsi.ISCSIPort, Comparable
{
    /**
     * Slot to which this GigE port belongs to
     */
    private Slot slot = null;
    /**
     * Slot number to which this port belongs to
     */
    private int slotNumber = -1;

    /**
     * GigE port number within a slot
     */
    private int portNumber = -1;

    /**
     * Indicates the type of this GigE port
     * eg. iSCSI
     */
    private String portType = null;

    /**
     * Represents the Mac Address of this particular GigEPort.
     */
    private String macAddress = null;

    /**
     * Speed of this GigEPort
     */
    private int speed = -1;

    /**
     * ID of the domain to which this GigE Port belongs to
     */
    private int domainID = -1;

    /**
     * Protocol supported by this iSCSI Port
     */
    private String protocol = null;

    /**
     * True, if this GigE is administratively persistent disabled
     */
    private boolean persistentDisable = false;
    
    /**
     * Cached map of sessions of this port
     */
    private HashMap sessions = null ;

    /**
     * Port Status Model of this GigE Port
     */
    private PortStatusModel psm = null;
    
    /**
     * ISCSIPortStatsModel of this GigE Port.
     */
    private Collection iscsiPortStats = null ;
    
    /**
     * GigEStatisticsModel of this GigE Port.
     */
    private GigEStatistics gigEStatistics = null ;

    /**
     * Port Properties of this port
     */
    private ISCSIProperties iscsiProperties = null;
    
    /**
     * Cached map of IPInterfaces keyed by their keys
     */
    private java.util.HashMap ipInterfaces = null;

    /**
     * Cached map of IPRoutes keyed by their keys
     */
    private java.util.HashMap ipRoutes = null;

    /**
     * Together with the map field, these flags decide whether a non-refresh get calls the factory
     * again. See getIPInterfaces and getIPRoutes.
     */
    private boolean interfacesRetrieved = false;
    private boolean routesRetrieved = false; 
    
    public static final String MSG_CHECK_IPINTERFACE = "IP Interface having IP Address ";
    public static final String MSG_CHECK_IPROUTE = "IP Route having IP Address ";
    public static final String MSG_OBJECT_EXISTS = " already exists.";

    /**
     * Construct base GigEPort instance
     * @param domain the domain id to which this GigE port belongs to
     * @param portNumber the gigE port number to which this port belongs to
     * @param slotNumber the slot number to which this port belongs to
     */
    public ISCSIPortImpl (int domain, int portNumber, int slotNumber)
    {
        // Slot stays null until setSlot is called.
        this.domainID = domain;
        this.portNumber = portNumber;
        this.slotNumber = slotNumber;
    }

    /**
     * returns the slot to which this GigE Port belongs to
     * @return the slot to which this GigE Port belongs to
     */
    public Slot getSlot() 
    {
        return this.slot;
    }

    /**
     * Sets the slot to which this GigE Port belongs to
     * @param slot to which this GigE Port belongs to
     */
    public void setSlot(Slot slot) 
    {
        this.slot = slot;
        // Keeps slotNumber in step with the slot. A null slot throws NullPointerException.
        this.slotNumber = slot.getSlotNumber();
    }

    /**
     * returns the slot number to which this GigE Port belongs to
     * @return the slot number to which this GigE Port belongs to
     */
    public int getSlotNumber() 
    {
        return this.slotNumber;
    }

    /**
     * Sets the slot number to which this GigE Port belongs to
     * @param slotNumber to which this GigE Port belongs to
     */
    public void setSlotNumber(int slotNumber) 
    {
        this.slotNumber = slotNumber;
    }


    /**
     * returns the port number of this GigE Port
     * @return the port number of this GigE Port
     */
    public int getPortNumber() 
    {
        return this.portNumber;
    }

    /**
     * Returns the portType for this GigEPort instance
     * @return port type as a String instance
     */
    public String getPortType()
    {
        return this.portType;
    }

    /**
     * Sets the portType for this GigEPort instance
     * @param port type to set this GigEPort instance at
     */
    public void setPortType(String portType)
    {
        this.portType = portType;
    }

    /**
     * Gets the MAC Address of this Port
     * @return MAC Address of this Port in the form of
     * xx:xx:xx:xx:xx:xx
     */
    public String getMACAddress() 
    {
        return this.macAddress;
    }

    /**
     * Sets the MAC Address of this Port
     * @param macAddress
     */
    public void setMACAddress(String macAddress) 
    { 
        this.macAddress = macAddress;
    }

    /**
     * Gets the port status model of this Port
     * @return port status model of this Port
     */
    public PortStatusModel getPortStatusModel() 
    {
        return this.psm;
    }

    /**
     * Sets the port status model of this Port and takes its port number
     * @param psm the port status model to be set to this Port
     * 
     */
    public void setPortStatusModel(PortStatusModel psm) 
    {
        this.psm = psm;
        // Also replaces portNumber, and with it the key and toString. A null psm throws
        // NullPointerException.
        this.portNumber = psm.getPortNumber();
    }

    /**
     * Returns speed of this GigE Port
     * @return GigE port speed
     */
    public int getSpeed() 
    {
        return this.speed;
    }

    /**
     * Sets the GigE port speed
     * @param speed to set for this GigE port
     */
    public void setSpeed(int speed)
    {
        this.speed = speed;
    }

    /**
     * Gets the domain ID of this GigE port
     * @return domain id to which this GigE port belongs to
     */
    public int getDomainID()
    {
        return this.domainID;
    }

    /**
     * Sets the domain id to which this GigE port belongs to
     * @param the domain id to which this GigE port belongs to
     */
    public void setDomainID(int domainID)
    {
        this.domainID = domainID;
    }

    /**
     * Gets the protocol supported by this GigE Port
     * @return the protocol supported by this GigE Port
     */
    public String getProtocol()
    {
        return this.protocol;
    }

    /**
     * Sets the protocol supported by this GigEPort
     * @param protocol to be set for this GigEPort
     */
    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    
    /**
     * Gets list of IPInterfaces this GigE Port
     * @return list of IPInterfaces
     */
    public HashMap getIPInterfaces (boolean refresh)
    {
        // Returns the cache without asking the factory once either the flag is set or a map
        // exists. After a fetch that left the map null, non-refresh calls keep returning null.
        if ( !refresh && (interfacesRetrieved || this.ipInterfaces != null))
        {
            return this.ipInterfaces;
        }
        
        IPInterfaceFactory ipInterfaceFactory = IPInterfaceFactory.getInstance();
        // The factory gets this port, and the method then returns the field. Any result therefore
        // reaches the caller only through what the factory sets on this object.
        ipInterfaceFactory.setIPInterfaces(this);

        interfacesRetrieved = true;
        return ipInterfaces;
    }

    /**
     * Sets the list of IPInterfaces for this GigE Port
     * @param ipInterfaces the list of IPInterfaces for this GigE Port
     */
    public void setIPInterfaces(Collection ipInterfaces)
    {
        HashMap ipInterfacesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipInterfaces);
        this.ipInterfaces = DomainObject.updateCachedMapFromNewMap(this.ipInterfaces, ipInterfacesMap, this);

    }

    /**
     * Gets list of IPRoutes this GigE Port
     * @return list of IPRoutes
     */
    public HashMap getIPRoutes (boolean refresh)
    {
        // Same caching rule as getIPInterfaces: routesRetrieved or a non-null map suppresses the
        // factory call unless refresh is true.
        if ( !refresh && (routesRetrieved || this.ipRoutes != null))
        {
            return this.ipRoutes;
        }
        
        IPRouteFactory ipRouteFactory = IPRouteFactory.getInstance();
        ipRouteFactory.setIPRoutes(this);

        routesRetrieved = true;
        return ipRoutes;
    }

    /**
     * Sets the list of IPRoutes for this GigE Port
     * @param ipRoutes the list of IPRoutes for this GigE Port
     */
    public void setIPRoutes(Collection ipRoutes)
    {
        HashMap ipRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipRoutes);
        this.ipRoutes = DomainObject.updateCachedMapFromNewMap(this.ipRoutes, ipRoutesMap, this);
    }


    /**
     *  Stores the persitent disable flag for this GigE Port
     *  @param persistentDisable True, if this GigE is administratively
     *  persistent disabled
     */
    public void setPersistentDisable(boolean persistentDisable)
    {
        this.persistentDisable = persistentDisable;
    }
    
    /**
     * Tells if this port is administratively persitently disabled
     *  @return True, if this GigE is administratively
     *  persistent disabled
     */
    public boolean isPersistentDisabled()
    {
        return this.persistentDisable;
    }

    /**
     * Returns true if the Port is Online
     * @return true if the Port is ONLINE. False, otherwise
     */
    public boolean isOnline() 
    {
        // Without a status model the port counts as offline. The state is compared ignoring case.
        if(psm==null) return false;
        return this.psm.getPortState().equalsIgnoreCase("online");
    }
    
    /**
     * Returns true if the GigE Port is administrative enabled (not offlined)
     * @return true, if the GigE Port is administrative enabled (not offlined)
     */
    public boolean isEnabled() 
    {
        if(psm==null) return false;
        return !(this.psm.getStatus().equalsIgnoreCase("disabled"));
    }

    /**
     * Returns true if the Port is licensed
     * @return true if the Port is licensed. False, otherwise
     */
    public boolean isLicensed() 
    {
        if(psm==null) return false;
        return this.psm.getLicensedPort().equalsIgnoreCase("yes");
    }

    /**
     * Returns the status of this Port
     * @return status of this Port
     */
    public String getStatus() 
    {
        String status = "";
        if (psm!=null)status = psm.getStatus();

        // Persistent disable overrides whatever status the port status model reports.
        if (persistentDisable)
            status = "Persistent Disabled";

        return status ;
    }
    
    /**
     * Returns the state of this Port
     * @return state of this Port
     */
    public String getState() 
    {
        if(psm==null) return "";
        return this.psm.getPortState();
    }

    /**
     *  Clones this port instance
     *  @return cloned port instance
     */
    @Override
    public Object clone()
    {
        //initialize 
        ISCSIPortImpl iscsiPortClone = null;
        try 
        {
            // super.clone copies fields shallowly, so the clone would share the interface and
            // route maps with this port. The code below gives it fresh maps of cloned children
            // whose GigE port points at the clone.
            iscsiPortClone = (ISCSIPortImpl) super.clone();
            
            //make sure interfaces are retrieved and cached so that
            //the same can be cloned
            this.getIPInterfaces(false);
            this.getIPRoutes(false);
            
        }
        catch (CloneNotSupportedException e)
        {
            //ignored
        }

        //clone the cached IP interfaces
        Vector ipInterfacesCloned = new Vector();
        
        if (this.ipInterfaces != null)
        {
            Collection ipInterfaces = this.ipInterfaces.values();
           
            // Clone IPInterfaces also
            Iterator itInterface  = ipInterfaces.iterator();
            while (itInterface.hasNext())
            {
                IPInterface ipInterface = (IPInterface) itInterface.next();
                if (ipInterface != null)
                {
                    IPInterface ipInterfaceCloned = (IPInterface) ipInterface.clone();
                    ipInterfaceCloned.setGigEPort(iscsiPortClone);
                    ipInterfacesCloned.addElement(ipInterfaceCloned);
                }
            }

            HashMap clonedIpInterfacesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipInterfacesCloned);
            // When this port's map is null, this block is skipped and the clone keeps the null
            // reference copied by super.clone.
            iscsiPortClone.ipInterfaces = clonedIpInterfacesMap;
        }


        //clone the cached IP routes
        Vector ipRoutesCloned = new Vector();
        
        if (this.ipRoutes != null)
        {
            Collection ipRoutes = this.ipRoutes.values();
            Iterator itRoute  = ipRoutes.iterator();
            while (itRoute.hasNext())
            {
                IPRoute ipRoute = (IPRoute) itRoute.next();
                if (ipRoute != null)
                {
                    IPRoute ipRouteCloned = (IPRoute) ipRoute.clone();
                    ipRouteCloned.setGigEPort(iscsiPortClone);
                    ipRoutesCloned.add(ipRouteCloned);
                }
            }

            HashMap clonedIpRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipRoutesCloned);
            iscsiPortClone.ipRoutes = clonedIpRoutesMap;
        }
        
        //pass on cloned instance
        return iscsiPortClone;
    }

    /**
     *  This method updates this DomainObject with all
     *  attributes in provided DomainObjectI.
     *  @param domainObject instance to populate this DomainObject
     */
    @Override
    public void updateFrom(DomainObjectI domainObject)
    {
        // Copies descriptive attributes and the status model only. Slot, slot number and port
        // number, which make up the key, are left alone, and so are interfaces, routes and
        // sessions.
        ISCSIPort iSCSIPort = (ISCSIPort) domainObject;
        this.setMACAddress( iSCSIPort.getMACAddress());
        this.setDomainID( iSCSIPort.getDomainID());
        this.setProtocol( iSCSIPort.getProtocol());
        this.setPortType( iSCSIPort.getPortType());
        this.setSpeed( iSCSIPort.getSpeed());        
        this.setPersistentDisable(((ISCSIPort)domainObject).isPersistentDisabled());
        psm = iSCSIPort.getPortStatusModel();
        // Returns the cached properties if present. Otherwise it fetches them, which also
        // refreshes the sessions.
        iscsiProperties = getISCSIProperties(false);
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }
    
    /**
     * Builds the checksum string of this port
     *
     * @return checksum string
     */
    @Override
    public String toChecksumString()
    {
        // Licensed, status and state come from the port status model, and the properties appear
        // through their string form. Interfaces, routes and sessions do not affect this string.
        StringBuffer buffer = new StringBuffer();

        buffer.append("Domain Id=").append( this.domainID);
        buffer.append(", Slot=").append( this.slotNumber) ;
        buffer.append(", PortNum=").append( this.portNumber);
        buffer.append(", MacAddress=").append( this.macAddress);
        buffer.append(", Licensed=").append(this.isLicensed());
        buffer.append(", Speed=").append( this.speed);
        buffer.append(", PortStatus=").append(this.getStatus());
        buffer.append(", PortState=").append(this.getState());
        buffer.append(", ISCSIProperties=").append(this.iscsiProperties);
        return buffer.toString();
    }

    /**
     * Returns the key of this port as slotNumber:portNumber
     *
     * @return key of this port
     */
    @Override
    public Object getKey()
    {
        // Example: slot 2, port 3 gives "2:3". setSlot and setPortStatusModel change these
        // numbers, and with them the key.
        StringBuffer key = new StringBuffer();

        key.append(this.slotNumber);
        key.append(':');
        key.append(this.portNumber);

        return key.toString();
    }

    
    /**
     * adds an IPInterface for this GigE Port
     * @param ipInterface the IPInterface to be added to this GigE Port
     *  
     */
    public void addIPInterface(IPInterface ipInterface)
        throws BrcdException
    {
        // The duplicate check runs before any change, so a rejected interface leaves both the
        // cache and its GigE port untouched. Both the check and the put require ipInterfaces to be
        // non-null.
        checkIPInterfaceForAddition(ipInterface);

        ipInterface.setGigEPort(this);
        // The key is read after setGigEPort, and an entry marked 3 under the same key is
        // overwritten by the put.
        Object key = ipInterface.getKey();

        //put it back in the hash map
        ipInterfaces.put(key, ipInterface);

        // state 1: added
        ipInterface.setObjectState(1);

        Collection childKeys = new ArrayList();
        childKeys.add(key);

        ModelChangeEvent mce = new ModelChangeEvent(this,
                                                    ModelChangeEvent.EVENT_TYPE_ADD,
                                                    ipInterface.getClass().getName(),
                                                    childKeys);
        fireModelChange(mce);
    }

    /**
     * removes an IPInterface from this GigE Port
     * @param ipInterface IPInterface to be removed from this GigE Port
     */
    public void removeIPInterface(IPInterface ipInterface)
    {
        this.ipInterfaces.remove(ipInterface.getKey());
    }

    /**
     * removes an IPRoute from this GigE Port
     * @param ipRoute IPRoute to be removed from this GigE Port
     */
    public void removeIPRoute(IPRoute ipRoute)
    {
        this.ipRoutes.remove(ipRoute.getKey());
    }

    /**
     * checks if this IP interface can be added to the port. An IP Interface
     * can be added to this GigE Port if no IPInterface with the same key
     * exists on this GigE Port, unless that one is marked for deletion
     * @param ipInterface the IPInterface to be checked for addition to this
     * GigE Port
     * @throws BrcdException whenever there is an IPInterface
     * already existing on this GigE port with the same key
     */
    public void checkIPInterfaceForAddition(IPInterface ipInterface)
        throws BrcdException
    {
        DomainObjectI existingObj = null;
        Object key = ipInterface.getKey();

        // now check for same key
        existingObj = (DomainObjectI) this.ipInterfaces.get(key);

        // Only an existing entry that is not marked for deletion (state 3) blocks the addition.
        if ( existingObj != null)
        {
            // look for object state
            int objectState = existingObj.getObjectState();

            // state 3: marked for deletion
            if (objectState != 3)
            {
                StringBuffer exceptionMessage = new StringBuffer();
                exceptionMessage.append(MSG_CHECK_IPINTERFACE);
                exceptionMessage.append(ipInterface.getIpAddress());
                exceptionMessage.append(MSG_OBJECT_EXISTS);
                throw new BrcdException(exceptionMessage.toString());
            }
        }
    }

    /**
     * Removes the supplied IP interfaces from the GigEPort. An IP interface
     * in ADDED state is removed from the cache; any other IP interface
     * is set to MARKED_FOR_DELETION.
     */
    public void removeIPInterfaces(Collection ipInterfaces)
        throws BrcdException
    {
        String className = null;
        
        Collection childKeys = new ArrayList();
        // traverse through the list of IPInterfaces and remove     
        Iterator it = ipInterfaces.iterator();
        while (it.hasNext())
        {
            IPInterface ipInterface  = (IPInterface) it.next();

            // The event carries the class name of the first element only. On an empty collection,
            // className stays null and a REMOVE event with no keys is still fired.
            if (className == null)
            {
                className = ipInterface.getClass().getName();
            }
            
            Object key = ipInterface.getKey();
            childKeys.add(key);

            // State 1 objects were only added locally, so they are dropped from the cache. Any
            // other state is kept and marked 3, which lets checkIPInterfaceForAddition accept a
            // new interface under the same key.
            int objectState = ipInterface.getObjectState();
            // state 1: added
            if (objectState == 1)
            { 
                // just remove it from GigEPort ipInterfaceCache
                if (this.ipInterfaces != null)
                {
                    this.ipInterfaces.remove(key);
                }
            }
            else
            {
                // set object state to marked for deletion,
                // but keep it in the memory cache
                ipInterface.setObjectState(3);
            }
        }
     
        ModelChangeEvent mce = new ModelChangeEvent(this,
                                                    ModelChangeEvent.EVENT_TYPE_REMOVE,
                                                    className,
                                                    childKeys);
        fireModelChange(mce);
    }
    
    /**
      * adds an IPRoute for this GigE Port
     * @param ipRoute the IPRoute to be added to this GigE Port
     */
    public void addIPRoute(IPRoute ipRoute)
        throws BrcdException
    {
        // Runs before any change, as in addIPInterface. It requires ipRoutes to be non-null.
        checkIPRouteForAddition(ipRoute);

        ipRoute.setGigEPort(this);
        Object key = ipRoute.getKey();

        //put it back in the hash map
        this.ipRoutes.put(key, ipRoute);

        // state 1: added
        ipRoute.setObjectState(1);
        Collection childKeys = new ArrayList();
        childKeys.add(key);

        ModelChangeEvent mce = new ModelChangeEvent(this,
                                                    ModelChangeEvent.EVENT_TYPE_ADD,
                                                    ipRoute.getClass().getName(),
                                                    childKeys);
        fireModelChange(mce);
    }


    /**
     * checks if this IP Route can be added to the port. An IP Route
     * can be added to this GigE Port if no IPRoute with the same key
     * exists on this GigE Port, unless that one is marked for deletion
     * @param ipRoute the IPRoute to be checked for addition to this
     * GigE Port
     * @throws BrcdException whenever there is an IPRoute
     * already existing on this GigE port with the same key
     */
    public void checkIPRouteForAddition(IPRoute ipRoute)
        throws BrcdException
    {
        DomainObjectI existingObj = null;
        Object key = ipRoute.getKey();

        // check now for same key
        existingObj = (DomainObjectI) this.ipRoutes.get(key);

        if ( existingObj != null)
        {
            //look for object state
            int objectState = existingObj.getObjectState();

            // state 3: marked for deletion
            if (objectState != 3)
            {
                StringBuffer exceptionMessage = new StringBuffer();
                exceptionMessage.append(MSG_CHECK_IPROUTE);
                exceptionMessage.append(ipRoute.getIpAddress());
                exceptionMessage.append(MSG_OBJECT_EXISTS);
                throw new BrcdException(exceptionMessage.toString());
            }
        }   
    }

    /**
     * Removes the supplied IP Routes from the GigEPort. An IP Route
     * in ADDED state is removed from the cache; any other IP Route
     * is set to MARKED_FOR_DELETION.
     */
    public void removeIPRoutes(Collection ipRoutes)
        throws BrcdException
    {

        Iterator it = ipRoutes.iterator();
        
        String className = null;
        Collection childKeys = new ArrayList();
        
        // traverse through the list of IPRoutes and remove     
        while (it.hasNext())
        {
            IPRoute ipRoute  = (IPRoute) it.next();

            if (className == null)
            {
                className = ipRoute.getClass().getName();
            }
            
            Object key = ipRoute.getKey();
            childKeys.add(key);

            // State 1 routes are dropped from the cache. Others are marked 3 but kept, which lets
            // a later addIPRoute reuse the key.
            int objectState = ipRoute.getObjectState();
            // state 1: added
            if (objectState == 1)
            { 
                // just remove it from GigEPort ipRouteCache
                if (this.ipRoutes != null)
                {
                    this.ipRoutes.remove(key);
                }
            }
            else
            {
                // set object state to marked for deletion,
                // but keep it in the memory cache
                ipRoute.setObjectState(3);
            }
        }

        ModelChangeEvent mce = new ModelChangeEvent(this,
                                                    ModelChangeEvent.EVENT_TYPE_REMOVE,
                                                    className,
                                                    childKeys);
        fireModelChange(mce);     
    }
    
    /**
     * Returns the String name of this port
     * @return String name of this port. i.e ge0
     */
    @Override
    public String toString()
    {
        // Example: port 3 gives "ge3". The slot is not included.
        return "ge" + this.getPortNumber();
    }
    
    public String toRightTreeNodeString() 
    {
        String retValue = "";
        // Slot 0 with port 3 gives "ge3", and slot 2 gives "Slot2/ge3".
        if (slotNumber == 0)
            retValue = this.toString();
        else
            retValue = "Slot" + slotNumber + "/" + this.toString();
        return retValue;
    }

    
    /**
     * Compares this port with the given object
     * <code>obj</code> for sort order based on domain ID and port number
     * 
     * @param obj is the base object to compare this port against
     * @return positive, zero or negative integer value, depending on whether
     * this port is greater than, equal to or less than <code>obj</code>;
     * -1 if obj is not a <code>GigEPort</code>
     */
    public int compareTo(Object obj) 
    {
        GigEPort portToCompare = null;
        
        try 
        {
            // Any object that is not a GigEPort compares as -1, whichever side it is on. A null
            // obj passes the cast and fails at getDomainID.
            portToCompare = (GigEPort)obj;
        }
        catch (ClassCastException e)
        {
            return -1;
        }
        
        //first compare domain ID
        if (portToCompare.getDomainID() != this.getDomainID())
        {
            // Slot number is not compared, so ports with the same domain and port number in
            // different slots compare as equal.
            return (this.getDomainID() - portToCompare.getDomainID());
        }

        //Both ports are on the same switch
        return (this.portNumber - portToCompare.getPortNumber());
    }
    
    
    /**
     * returns the ISCSIPropteries.
     * @return ISCSIProperties  
     */
    public com.obroren.dm.ip.iscsi.ISCSIProperties getISCSIProperties(boolean refresh)
    {
        if(!refresh && (this.iscsiProperties != null))
            return iscsiProperties;

        try {
            // refresh the sessions before retrieving the properties
            getSessions(true);
            com.obroren.dm.ip.iscsi.dao.ISCSIPropertiesDao iscsiPropertiesDao = new ISCSIPropertiesDaoImpl(
                    SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                            .getSessionUrl()), new DefaultResponseFilter());
            iscsiProperties = iscsiPropertiesDao.getPropertiesForISCSIPort(this);
        }
        catch (Exception e)
        {
            ErrorInfo errorInfo = new ErrorInfo(com.obroren.dm.ip.iscsi.ISCSIPort.class.getName(), "", false, e);
            // A failed fetch with nothing cached falls back to properties built from the slot and
            // port numbers, so callers get an object rather than null. When a value was cached
            // before, that earlier value is returned unchanged, and the error is recorded either
            // way.
            if(this.iscsiProperties == null)
            {
                try {
                    this.iscsiProperties=new com.obroren.dm.ip.iscsi.ISCSIProperties(getSlotNumber(), getPortNumber());        
                } catch (Exception ae){addError(errorInfo);}
            }
                    
            addError(errorInfo);
            return iscsiProperties;
        }                   
        
        return iscsiProperties;
    }
    
    /**
     * Replaces the cached properties, so the next non-refresh getISCSIProperties returns this
     * value without fetching.
     */
    public void setISCSIProperties(com.obroren.dm.ip.iscsi.ISCSIProperties iscsiproperties)
    {
        this.iscsiProperties = iscsiproperties;
    }

    public GigEStatistics getGigEStatistics(boolean refresh)
    {
        if(!refresh && (this.gigEStatistics != null))
            return gigEStatistics;
            
        try
        {
            GigEStatisticsDao gigEStatisticsDao = new GigEStatisticsDao(SessionInfo
                    .getSessionContext(), new UrlDataSource(SessionInfo
                    .getSessionUrl()), new DefaultResponseFilter());

            // On failure the previously cached statistics, possibly null, are returned and the
            // error is recorded.
            gigEStatistics = gigEStatisticsDao.getGigEStatistics(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(com.obroren.dm.ip.iscsi.ISCSIPort.class.getName(), "", false, e);
            addError(errorInfo);
            return gigEStatistics;
        }

        return gigEStatistics;
    }

    public void setGigEStatistics(GigEStatistics gigEStatistics)
    {
        this.gigEStatistics = gigEStatistics;
    }
    
    /**
     * returns the ISCSIPortStats.
     * @return ISCSIPortStats  
     */
    public java.util.Collection getISCSIPortStats(boolean refresh)
    {
        if(!refresh && (this.iscsiPortStats != null))
            return iscsiPortStats;
            
        try
        {
            ISCSIPortStatsDao statsDao = new ISCSIPortStatsDaoImpl(
                    SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                            .getSessionUrl()), new DefaultResponseFilter());
            // On failure the earlier collection, possibly null, is kept and returned.
            iscsiPortStats = statsDao.getStatsForISCSIPort(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(ISCSIPortStats.class
                    .getName(), "", true, e);
            addError(errorInfo);
            return iscsiPortStats;
        }
        
        return iscsiPortStats;
    }
    
    public void setISCSIPortStats(java.util.Collection stats)
    {
        iscsiPortStats = stats;
    }
    
    /**
     * Exceptions propagate to the caller here. The cached iscsiPortStats is not cleared, so
     * getISCSIPortStats(false) still returns the values from before the clear.
     */
    public void clearStatistics()
    throws Exception
    {
        ISCSIPortStatsDao statsDao = new ISCSIPortStatsDaoImpl(
                    SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                            .getSessionUrl()), new DefaultResponseFilter());
        statsDao.clearStatistics(this);
    }
    
    /**
     * This method does nothing.
     */
    public void setPortStatisticsModel(PortStatisticModel statsModel)
    {
    }
    
    /**
     * Returns the sessions of this port, retrieving them if needed
     *
     */
    public Map getSessions(boolean refresh)
    {
        if(!refresh && (this.sessions != null))
            return sessions;
            
        try 
        {
            SessionDao sessionDAO = new SessionDaoImpl(
                    SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                            .getSessionUrl()), new DefaultResponseFilter());
            
            java.util.Collection sessionCollection = sessionDAO.getSessionsForISCSIPort(this);
            
            // A successful fetch replaces the whole map. A failure keeps the previous map,
            // possibly null, and records the error.
            sessions = DomainObject.convertCollectionOfDomainObjectsToMap(sessionCollection);
            
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

            ErrorInfo errorInfo = new ErrorInfo(ISCSIPort.class.getName(), "",
                false, ex);
            addError(errorInfo);
        }
        return sessions;
    }

    public int getNumberofSessions()
    throws Exception
    {
        // Reads only the cache and fetches nothing. Throws NullPointerException until sessions
        // have been loaded or set.
        return sessions.size();
    }
    
    /**
     * Updates the cached sessions from the given collection
     *
     * @param sessionCollection
     *
     */
    public void setSessions(java.util.Collection sessionCollection)
    {
        HashMap sessionMap = DomainObject.convertCollectionOfDomainObjectsToMap(sessionCollection);

        // Unlike getSessions, this passes the new map through updateCachedMapFromNewMap together
        // with the existing cache.
        this.sessions = DomainObject.updateCachedMapFromNewMap(this.sessions, sessionMap, this);
    }
    
    
    
}
