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

public class ISCSIPortImpl extends DomainObject implements ISCSIPort, Comparable
{
    private Slot slot = null;
    private int slotNumber = -1;
    private int portNumber = -1;
    private String portType = null;
    private String macAddress = null;
    private int speed = -1;
    private int domainID = -1;
    private String protocol = null;
    private boolean persistentDisable = false;

    private HashMap sessions = null;

    private com.obroren.web.switchview.PortStatusModel psm = null;

    private Collection iscsiPortStats = null;

    private GigEStatistics gigEStatistics = null;

    private ISCSIProperties iscsiProperties = null;

    private HashMap ipInterfaces = null;
    private HashMap ipRoutes = null;

    // prevents repeated refresh
    private boolean interfacesRetrieved = false;
    private boolean routesRetrieved = false;

    /**
     * Message pieces are joined as prefix, address and suffix, for example "IP Interface having IP
     * Address " + address + " already exists."
     */
    public static final String MSG_CHECK_IPINTERFACE = "IP Interface having IP Address ";
    public static final String MSG_CHECK_IPROUTE = "IP Route having IP Address ";
    public static final String MSG_OBJECT_EXISTS = " already exists.";

    /**
     * Constructor used for constructing a new instance, passing in
     * the domain id, slot no and port no of this iscsi port
     * @param domain
     * @param portNum
     * @param slotNum
     */
    public ISCSIPortImpl(int domain, int portNum, int slotNum)
    {
        this.domainID = domain;
        this.portNumber = portNum;
        this.slotNumber = slotNum;
    }

    public Slot getSlot()
    {
        return slot;
    }

    public void setSlot(Slot slot)
    {
        this.slot = slot;
        // The slot number is copied here so getKey and the checksum agree with the slot. Slot must
        // not be null.
        this.slotNumber = slot.getSlotNumber();
    }

    public int getSlotNumber()
    {
        return slotNumber;
    }

    public void setSlotNumber(int slotNumber)
    {
        this.slotNumber = slotNumber;
    }

    public int getPortNumber()
    {
        return portNumber;
    }

    public String getPortType()
    {
        return portType;
    }

    public void setPortType(String portType)
    {
        this.portType = portType;
    }

    public String getMACAddress()
    {
        return macAddress;
    }

    public void setMACAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }


    /**
     * Sets the port status model for this port
     * @param psm PortStatusModel
     */
    public void setPortStatusModel(PortStatusModel psm)
    {
        this.psm = psm;
        // The port number is taken from the model, so calling this changes getKey. The model must
        // not be null.
        this.portNumber = psm.getPortNumber();
    }

    /**
     * Does nothing for ISCSI ports.
     * @param statsModel PortStatisticModel for this port
     */
    public void setPortStatisticsModel(PortStatisticModel statsModel)
    {

    }

    public PortStatusModel getPortStatusModel()
    {
        return this.psm;
    }

    /**
     * @return Returns the speed.
     */
    public int getSpeed()
    {
        return speed;
    }

    /**
     * @param speed The speed to set.
     */
    public void setSpeed(int speed)
    {
        this.speed = speed;
    }

    /**
     * @return Returns the domainID.
     */
    public int getDomainID()
    {
        return domainID;
    }

    /**
     * @param domainID The domainID to set.
     */
    public void setDomainID(int domainID)
    {
        this.domainID = domainID;
    }

    /**
     * @return Returns the protocol.
     */
    public String getProtocol()
    {
        return protocol;
    }

    /**
     * @param protocol The protocol to set.
     */
    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public HashMap getIPInterfaces(boolean refresh)
    {
        // Returns the cache when no refresh is asked and either a fetch already ran or a map is
        // present. A fetch that left the map null is therefore not repeated.
        if (!refresh && (interfacesRetrieved || ipInterfaces != null))
        {
            return ipInterfaces;
        }

        IPInterfaceFactory ipInterfaceFactory = IPInterfaceFactory.getInstance();
        // The factory is given this port. The returned map is whatever setIPInterfaces stored
        // during this call, and it may still be null.
        ipInterfaceFactory.setIPInterfaces(this);
        interfacesRetrieved = true;
        
        return ipInterfaces;
    }

    public void setIPInterfaces(Collection ipInterfaces)
    {
        // Convert the new Collection into a Map to facilitate comparison with
        // existing map
        HashMap ipInterfacesMap = convertCollectionOfDomainObjectsToMap(ipInterfaces);
        // The merged map from the superclass becomes the cache. On the first call the existing map
        // passed in is null.
        this.ipInterfaces = updateCachedMapFromNewMap(this.ipInterfaces, ipInterfacesMap, this);
    }

    public HashMap getIPRoutes(boolean refresh)
    {
        // Same caching rule as getIPInterfaces: once a fetch has run, only refresh true fetches
        // again.
        if (!refresh && (routesRetrieved || ipRoutes != null))
        {
            return ipRoutes;
        }

        IPRouteFactory ipRouteFactory = IPRouteFactory.getInstance();
        ipRouteFactory.setIPRoutes(this);
        routesRetrieved = true;
        return ipRoutes;
    }

    public void setIPRoutes(Collection ipRoutes)
    {
        // Convert the new Collection into a Map to facilitate comparison with
        // existing map
        HashMap ipRoutesMap = convertCollectionOfDomainObjectsToMap(ipRoutes);
        this.ipRoutes = updateCachedMapFromNewMap(this.ipRoutes, ipRoutesMap, this);

    }

    public void setPersistentDisable(boolean persistentDisable)
    {
        this.persistentDisable = persistentDisable;

    }

    public boolean isPersistentDisabled()
    {
        return persistentDisable;
    }

    public boolean isOnline()
    {
        // Without a status model the port is reported as offline. isEnabled and isLicensed
        // likewise report false.
        if (psm == null)
        {
            return false;
        }
        return psm.getPortState().equalsIgnoreCase("online");
    }

    public boolean isEnabled()
    {
        if (psm == null)
        {
            return false;
        }
        return (!psm.getStatus().equalsIgnoreCase("disabled"));
    }

    /**
     * Tells whether the port is licensed to use. Returns false if the psm
     * is null
     * @return boolean
     */
    public boolean isLicensed()
    {
        if (psm == null)
        {
            return false;
        }
        return (psm.getLicensedPort().equalsIgnoreCase("yes"));
    }

    public String getStatus()
    {

        String status = "";
        if (psm != null)
        {
            status = psm.getStatus();
        }
        // Persistent disable overrides whatever the status model reports. With no model and no
        // persistent disable, this returns an empty string.
        if (persistentDisable)
        {
            status = "Persistent Disabled";
        }
        return status;
    }

    /**
     * Delegates to the PortStausModel object to get the state of the port
     * @return String - State of this ISCSI port
     */
    public String getState()
    {
        if (psm == null)
        {
            return "";
        }
        return psm.getPortState();
    }

    public Object clone()
    {
        ISCSIPortImpl iscsiPortClone = null;
        try
        {
            iscsiPortClone = (ISCSIPortImpl) super.clone();
            // Make sure the ipInterfaces and ipRoutes HashMaps are loaded before cloning them
            this.getIPInterfaces(false);
            this.getIPRoutes(false);
        }
            // Can't happen
        catch (CloneNotSupportedException e)
        {
        }

        // Process this object's ipInterfaces HashMap
        Vector ipInterfacesCloned = new Vector();
        if (ipInterfaces != null)
        {
            Collection ipInterfaces = this.ipInterfaces.values();
            // Get an iterator on the HashMap of IP Interfaces and use it to
            // get the relevant IP Interfaces objects from the collection
            // and perform the cloning
            Iterator itInterface = ipInterfaces.iterator();
            while (itInterface.hasNext())
            {
                IPInterface ipInterface = (IPInterface) itInterface.next();
                if (ipInterface != null)
                {
                    IPInterface ipInterfaceCloned = (IPInterface) ipInterface.clone();
                    // Each copied child is pointed at the clone, so the two ports never share
                    // interface or route objects.
                    ipInterfaceCloned.setGigEPort(iscsiPortClone);
                    ipInterfacesCloned.addElement(ipInterfaceCloned);
                }
            }

            // Finally update the ipInterfaces HashMap for the clone
            HashMap clonedIpInterfacesMap = convertCollectionOfDomainObjectsToMap(ipInterfacesCloned);
            iscsiPortClone.ipInterfaces = clonedIpInterfacesMap;

        }
        // Process this object's ipRoutes HashMap
        Vector ipRoutesCloned = new Vector();
        if (ipRoutes != null)
        {
            Collection ipRoutes = this.ipRoutes.values();
            // Get an iterator on the HashMap of IP Routes and use it to
            // get the relevant IP Route objects from the collection
            // and perform the cloning
            Iterator itRoute = ipRoutes.iterator();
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

            // Finally update the ipRoutes HashMap
            HashMap clonedIpRoutesMap = convertCollectionOfDomainObjectsToMap(ipRoutesCloned);
            iscsiPortClone.ipRoutes = clonedIpRoutesMap;
            return iscsiPortClone;
        }

        return iscsiPortClone;
    }

    /**
     * Updates the properties of this object from those of the domainObject
     * specified and fires a model change event
     * @param domainObject
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        // The argument must be an ISCSIPort or this cast throws. Slot and port number are never
        // copied, because they form the key that identifies this object in its parent's map.
        ISCSIPort iSCSIPort = (ISCSIPort) domainObject;

        // update the fields..all the fields are assumed to be changed
        // so we are not comparing them before setting them
        setMACAddress(iSCSIPort.getMACAddress());
        setDomainID(iSCSIPort.getDomainID());
        setProtocol(iSCSIPort.getProtocol());
        setPortType(iSCSIPort.getPortType());
        setSpeed(iSCSIPort.getSpeed());
        setPersistentDisable(iSCSIPort.isPersistentDisabled());
        // Assigned directly rather than through setPortStatusModel, so portNumber is not
        // overwritten from the incoming model and this port's key stays the same.
        psm = iSCSIPort.getPortStatusModel();
        // retrieve iscsiProperties if not cached yet
        iscsiProperties = getISCSIProperties(false);

        // Now fire modelChange event
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        // Fired only after every field has been copied, so listeners see the finished state.
        fireModelChange(mce);
    }

    /**
     * Returns a string built from the fields used to detect state changes
     * of this object, like PortStatus and State
     * @return String
     */
    public String toChecksumString()
    {
        // Values derived from the status model (licence, status, state) and the text of the
        // properties object are included, so a change in any of them changes the checksum.
        StringBuffer buffer = new StringBuffer();
        buffer.append("Domain Id=").append(domainID).append(", Slot=").append(slotNumber);
        buffer.append(", PortNum=").append(portNumber).append(", MacAddress=").append(macAddress);
        buffer.append(", Licensed=").append(isLicensed()).append(", Speed=").append(speed);
        buffer.append(", PortStatus=").append(getStatus()).append(", PortState=").append(getState()).append(
                ", ISCSIProperties=").append(iscsiProperties);

        return buffer.toString();
    }

    /**
     * Gets the key field of the object
     * Put in to support the calling of updateCachedMapFromNewMap and
     * convertCollectionOfDomainObjectsToMap in superclass
     * @return Object - unique key for this object
     */
    public Object getKey()
    {
        // For example, slot 2 and port 1 give the key "2:1". The key uses the slotNumber field,
        // not the slot object.
        StringBuffer key = new StringBuffer();
        key.append(slotNumber);
        key.append(":");
        key.append(portNumber);
        return key.toString();
    }

    public void addIPInterface(IPInterface ipInterface) throws BrcdException
    {
        // The check runs first, so a duplicate throws before the map or the interface is touched.
        // The interfaces must already be loaded, because a null map fails on get.
        checkIPInterfaceForAddition(ipInterface);

        ipInterface.setGigEPort(this);
        Object key = ipInterface.getKey();

        ipInterfaces.put(key, ipInterface);
        // By setting the object state to be NEW, we ensure that it can be
        // removed from the map even if we decide to apply the remove change
        // to the model
        ipInterface.setObjectState(1);

        Collection childKeys = new ArrayList();
        childKeys.add(key);

        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ADD, ipInterface.getClass()
                .getName(), childKeys);
        fireModelChange(mce);
    }

    public void checkIPInterfaceForAddition(IPInterface ipInterface) throws BrcdException
    {
        Object key = ipInterface.getKey();
        DomainObjectI existingObj = (DomainObjectI) ipInterfaces.get(key);
        // state 3: marked to be removed
        if (existingObj != null && existingObj.getObjectState() != 3)
        {
            StringBuffer exceptionMessage = new StringBuffer();
            exceptionMessage.append(MSG_CHECK_IPINTERFACE).append(ipInterface.getIpAddress()).append(MSG_OBJECT_EXISTS);
            throw new BrcdException(exceptionMessage.toString());
        }
    }

    public void removeIPInterfaces(Collection ipInterfaces) throws BrcdException
    {
        String className = null;

        Collection childKeys = new ArrayList();

        Iterator it = ipInterfaces.iterator();
        while (it.hasNext())
        {
            IPInterface ipInterface = (IPInterface) it.next();
            if (className == null)
            {
                className = ipInterface.getClass().getName();
            }
            Object key = ipInterface.getKey();
            childKeys.add(key);
            int objectState = ipInterface.getObjectState();
            // State 1 means added in this edit, so the entry is dropped outright. Any other entry
            // is marked with state 3 and left in the map, which lets checkIPInterfaceForAddition
            // accept a new interface with the same key.
            if (objectState == 1)
            {
                this.ipInterfaces.remove(key);
            }
            else
            {
                // By specifying that this object should be removed, the DA
                // framework
                // before applying any changes, will put the object back into
                // its
                // original state so that you can undo your remove operation
                ipInterface.setObjectState(3);
            }

        }

        // Fire model change event to notify listeners about
        // the deletion of these ipInterfaces
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_REMOVE, className, childKeys);
        // The event is fired even for an empty collection, and then it carries a null class name
        // and no keys. The class name is taken from the first element only.
        fireModelChange(mce);

    }

    public void addIPRoute(IPRoute ipRoute) throws BrcdException
    {
        // Routes must already be loaded through getIPRoutes or setIPRoutes, because the check and
        // the put both use the map.
        checkIPRouteForAddition(ipRoute);
        ipRoute.setGigEPort(this);
        Object key = ipRoute.getKey();

        this.ipRoutes.put(key, ipRoute);
        // By setting the object state to be NEW, we ensure that it can be
        // removed from the map even if we decide to apply the remove change
        // to the model
        ipRoute.setObjectState(1);

        Collection childKeys = new ArrayList();
        childKeys.add(key);

        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ADD, ipRoute.getClass().getName(),
                childKeys);
        fireModelChange(mce);
    }

    public void checkIPRouteForAddition(IPRoute ipRoute) throws BrcdException
    {
        Object key = ipRoute.getKey();
        DomainObjectI existingObj = (DomainObjectI) ipRoutes.get(key);
        // state 3: marked to be removed
        if (existingObj != null && existingObj.getObjectState() != 3)
        {
            StringBuffer exceptionMessage = new StringBuffer();
            exceptionMessage.append(MSG_CHECK_IPROUTE).append(ipRoute.getIpAddress()).append(MSG_OBJECT_EXISTS);
            throw new BrcdException(exceptionMessage.toString());
        }
    }

    public void removeIPRoutes(Collection ipRoutes) throws BrcdException
    {
        Iterator it = ipRoutes.iterator();

        String className = null;

        Collection childKeys = new ArrayList();

        while (it.hasNext())
        {
            IPRoute ipRoute = (IPRoute) it.next();
            if (className == null)
            {
                className = ipRoute.getClass().getName();
            }
            Object key = ipRoute.getKey();
            childKeys.add(key);
            int objectState = ipRoute.getObjectState();
            // Same rule as for interfaces: routes added in this edit are removed from the map, and
            // all others are marked with state 3 and stay in it.
            if (objectState == 1)
            {
                this.ipRoutes.remove(key);
            }
            else
            {
                // By specifying that this object should be removed, the DA
                // framework
                // before applying any changes, will put the object back into
                // its
                // original state so that you can undo your remove operation
                ipRoute.setObjectState(3);
            }
        }

        // Fire model change event to notify listeners about
        // the deletion of these ipRoutes
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_REMOVE, className, childKeys);
        fireModelChange(mce);
    }

    /**
     * Returns just the port name in the format ge followed by the port number
     * e.g.: ge1
     * @return <code>String</code> The port name
     */
    public String toString()
    {
        // For example, port 3 gives "ge3". The slot is not included, so ports on different slots
        // can share this name.
        return new StringBuffer().append("ge").append(getPortNumber()).toString();
    }

    /* (non-Javadoc)
      * @see com.obroren.dm.Switch.GigEPort#toRightTreeNodeString()
      */
    // Slot 0 - ge0
    // Other slots - SlotN/ge0
    public String toRightTreeNodeString()
    {
        String retValue = "";

        // This needs setSlot to have been called. Setting only the slot number leaves slot null.
        // For example, slot 2 and port 0 give "Slot2/ge0".
        if (slot.getSlotNumber() == 0)
        {
            retValue = toString();
        }
        else
        {
            retValue = new StringBuffer().append("Slot").append(slot.getSlotNumber()).append("/")
                    .append(this.toString()).toString();

        }
        return retValue;

    }

    /**
     * Compares the given object to this one. The rules of comparison are as follows:
     * 1. This method casts the object to be compared, 'portToCompare'
     * to be of type GigEPort. If the cast fails, a ClassCastException is
     * generated, so this method returns -1.
     * 2. If the Domain IDs of this object and 'portToCompare' are not the
     * same, then it returns the difference of the two Domain IDs
     * 3. If Domain IDs are the same but the Port Numbers are different, then it
     * returns the difference of the Port Numbers
     * @returns <code>int</code> The difference between the Domain IDs or Port Numbers of the two objects.
     * We are not handling null objects.
     *
     * @param obj <code>Object</code> The Object which is to compared to this object.
     */
    public int compareTo(Object obj)
    {
        GigEPort portToCompare = null;
        try
        {
            // A null obj passes the cast and then fails on getDomainID, because nulls are not
            // handled.
            portToCompare = (GigEPort) obj;
        }
        catch (ClassCastException e)
        {
            return -1;
        }

        // It doesnt make sense to compare two Port Numbers, if they dont
        // belong to the same Domain.
        // So we first check that the Domain is the same and then compare the
        // two Port Numbers
        if (portToCompare.getDomainID() != this.getDomainID())
        {
            // For example, domain 3 against domain 5 gives -2. Port numbers are compared only
            // within the same domain.
            return this.getDomainID() - portToCompare.getDomainID();
        }

        return this.portNumber - portToCompare.getPortNumber();

    }

    public ISCSIProperties getISCSIProperties(boolean refresh)
    {
        if (!refresh && iscsiProperties != null)
        {
            return iscsiProperties;
        }

        try
        {
            // Sessions are reloaded on every properties fetch, so refreshing properties also
            // replaces the cached session map.
            this.getSessions(true);
            
            ISCSIPropertiesDao iscsiPropertiesDao = new ISCSIPropertiesDaoImpl(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            iscsiProperties = iscsiPropertiesDao.getPropertiesForISCSIPort(this);
        }
        catch (Exception e)
        {
            ErrorInfo errorInfo = new ErrorInfo(ISCSIPort.class.getName(), "", false, e);
            // The default is built only when nothing was cached. A failed refresh keeps the
            // previous properties, and the error is still recorded.
            if (iscsiProperties == null)
            {
                try
                {
                    iscsiProperties = new ISCSIProperties(this.getSlotNumber(), this.getPortNumber());
                }
                catch (Exception ae)
                {
                    // Add error to collection for retrieval by client
                    // who invoked this method.
                    addError(errorInfo);
                }
            }
            // Add error to collection for retrieval by client
            // who invoked this method.
            addError(errorInfo);
        }
        return iscsiProperties;
    }

    public void setISCSIProperties(ISCSIProperties iscsiproperties)
    {
        this.iscsiProperties = iscsiproperties;

    }

    public GigEStatistics getGigEStatistics(boolean refresh)
    {
        if (!refresh && gigEStatistics != null)
        {
            return gigEStatistics;
        }

        try
        {
            GigEStatisticsDao gigEStatisticsDao = new GigEStatisticsDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            // On failure the previously cached statistics, possibly null, are returned, and the
            // error is queued for the caller.
            gigEStatistics = gigEStatisticsDao.getGigEStatistics(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(ISCSIPort.class.getName(), "", false, e);
            // Add error to collection for retrieval by client
            // who invoked this method.
            addError(errorInfo);
        }
        return gigEStatistics;
    }

    public void setGigEStatistics(GigEStatistics gigEStatistics)
    {
        this.gigEStatistics = gigEStatistics;
    }

    public Collection getISCSIPortStats(boolean refresh)
    {
        if (!refresh && iscsiPortStats != null )
        {
            return iscsiPortStats;
        }
        
        try
        {
            ISCSIPortStatsDao statsDao = new ISCSIPortStatsDaoImpl(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            // On failure the earlier stats collection, possibly null, is kept and returned.
            iscsiPortStats = statsDao.getStatsForISCSIPort(this);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(ISCSIPortStats.class.getName(), "", true, e);
            // Add error to collection for retrieval by client
            // who invoked this method.
            addError(errorInfo);
        }
        return iscsiPortStats;
    }

    public void setISCSIPortStats(Collection stats)
    {
        this.iscsiPortStats = stats;
    }

    public void clearStatistics() throws Exception
    {
        ISCSIPortStatsDao statsDao = new ISCSIPortStatsDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        // Exceptions propagate to the caller. The cached iscsiPortStats is not cleared, so
        // getISCSIPortStats(false) still returns the old values.
        statsDao.clearStatistics(this);
    }

    /**
     * Returns the Sessions, which are the connection sessions for this ISCSIPort
     * @return Map which is a Collection of the Sessions related to this ISCSIPort
     */
    public Map getSessions(boolean refresh)
    {
        if (!refresh && sessions != null)
        {
            return sessions;
        }
        try
        {
            SessionDao sessionDAO = new SessionDaoImpl(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            Collection sessionCollection = sessionDAO.getSessionsForISCSIPort(this);

            // Convert the Collection of Sessions into a Map of Sessions using the utility
            // function in superClass
            sessions = convertCollectionOfDomainObjectsToMap(sessionCollection);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(ISCSIPort.class.getName(), "", false, ex);
            // Add error to collection for retrieval by client
            // who invoked this method.
            addError(errorInfo);
        }
        return sessions;
    }

    /**
     * This method returns the number of Transaction Sessions which
     * are currently existing for this ISCSIPort
     * @return int - Number of Sessions for this Port
     */
    public int getNumberofSessions() throws Exception
    {
        // Reads only the cached map, so sessions must have been loaded through getSessions or
        // setSessions first.
        return this.sessions.size();
    }

    public void setSessions(Collection sessionCollection)
    {
        HashMap sessionMap = convertCollectionOfDomainObjectsToMap(sessionCollection);
        this.sessions = updateCachedMapFromNewMap(this.sessions, sessionMap, this);

    }

}
