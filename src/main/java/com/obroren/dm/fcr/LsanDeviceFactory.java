/*
 * Builds LSAN device objects from switch data and keeps one cached container of all physical and
 * proxy devices. getAllLsanDevices loads the fabrics first, asks the DAO for every device, and
 * links each device to its fabric through buildAssociations and getFabricToDeviceMap. It then
 * merges the result into the cached container, so callers keep holding the same object across
 * refreshes. The per-fabric and per-zone setters hand the target object to the DAO and record
 * success or failure as errors on that object. createLsanDevice turns one DTO into a physical or
 * proxy port.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanDeviceDao;
import com.obroren.dm.fcr.dao.LsanDeviceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Factory for creating Lsan Devices.  Lsan device associations and errors are set.
 *
 */
public class LsanDeviceFactory {
	private static final String DEVICE_WWN = "DeviceWwn";
    private static final String DEVICE_FABRIC = "DeviceFabric";
    /**
     * Singleton, created lazily by getInstance. Its DAO and cached container are shared by every
     * caller.
     */
    private static LsanDeviceFactory factory = null;
    private static final String DEVICE_PHYSICAL_FABRIC = "DevicePhysicalFabric";
    private static final String IS_PHYSICAL = "IsPhysical";


    /**
     * Built once in the constructor from the session context and URL current at that moment. Later
     * session changes do not reach this DAO, because the factory is never recreated.
     */
    private LsanDeviceDao m_lsanDeviceDao;

    // flag used to track whether all LSAN devices have been retrieved from switch.
    // when a fabric-specific operation is performed, this flag is not reset (even
    // if the only devices retrieved are for a particular fabric).  However,
    //if a switch-wide operation is performed this flag is set corectly.
    private boolean m_allLsanDevicesRetrieved = false;

    // cache of devices container, corresponding to all devices retrieved from
    // switch.  Note that this is not reset if one requests devices for a particular
    // fabric (but not all fabrics); nonetheless, container will contain all devices
    // which were retrieved from switch.
    private LsanDevicesContainer m_lsanDevicesContainer;

    /**
     * The first call creates the instance and its DAO. Every later call returns that same object.
     */
    public static LsanDeviceFactory getInstance() {
        if (factory == null) {
            factory = new LsanDeviceFactory();
        }
        return factory;
    }

    /**
    * Constructs a Device factory using the session address
    *
    */
    private LsanDeviceFactory() {
        m_lsanDeviceDao = new LsanDeviceDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /**
     * Returns the cache without contacting the switch only when refresh is false and an earlier
     * call completed a full load. Otherwise it reloads fabrics and devices, links them and merges
     * the result into the cache.
     */
    public LsanDevicesContainer getAllLsanDevices(boolean refresh)
    {
        if(!refresh && m_allLsanDevicesRetrieved)
        {
            return m_lsanDevicesContainer;
        }
        // first, build list of all fabrics in fabrics container.
        LsanFabricFactory lsanFabricFactory = LsanFabricFactory.getInstance();
        // Fabrics are loaded first because buildAssociations looks up each device's fabric by id
        // in this container.
        LsanFabricsContainer lsanFabricsContainer =  lsanFabricFactory.getAllLsanFabrics(refresh);

        // The DAO fills these two collections as out-parameters. The container is built from them,
        // not from the DAO's return value.
        Collection physicalDevices = new ArrayList();
        Collection proxyDevices = new ArrayList();
        Collection lsanDevices = new ArrayList();
        try
        {
            lsanDevices = m_lsanDeviceDao.getAllLsanDevices(physicalDevices, proxyDevices);
        }
        catch (Exception ex)
        {
            // A failed load builds no new container. The exception is recorded as an error under
            // the container class name.
            ErrorInfo errorInfo = new ErrorInfo(LsanDevicesContainer.class.getName(), "", false, ex);
            // Before any successful load there is no cache, so an empty container is created and
            // the caller still receives a non-null result.
            if (m_lsanDevicesContainer == null)
                m_lsanDevicesContainer = new LsanDevicesContainer(new ArrayList(), new ArrayList());
            m_lsanDevicesContainer.addError(errorInfo);
            // The all-retrieved flag is left as it was. If an earlier load succeeded, the next
            // non-refresh call returns this cached container with the error still attached.
            return m_lsanDevicesContainer;
            
        }
        LsanDevicesContainer lsanDevicesContainer = new LsanDevicesContainer(physicalDevices, proxyDevices);
        buildAssociations(lsanDevicesContainer,lsanFabricsContainer);

        // After the first success the cache is updated in place rather than replaced, so
        // references already handed out see the new devices.
        if(m_lsanDevicesContainer == null)
        {
            m_lsanDevicesContainer = lsanDevicesContainer;
        }else {
            m_lsanDevicesContainer.updateFrom(lsanDevicesContainer);
        }
        // set flag so can determine when all fabric retrieved vs. only specific fabrics.
        m_allLsanDevicesRetrieved = true;
        // A successful load drops any errors that earlier failed loads left on the shared
        // container.
        m_lsanDevicesContainer.clearAllErrors();
        return m_lsanDevicesContainer;
    }

    /**
    * Populates the ports for a Lsan fabric
    *
    */
    public void setLsanDevicesForFabric(LsanFabric lsanFabric)
    {
        // On success only errors filed under the LsanDevicePort class name are cleared. Errors for
        // other classes on the fabric stay. A failure adds one such error and nothing is thrown to
        // the caller.
        try
        {
            m_lsanDeviceDao.getLsanDevicesForFabric(lsanFabric);
            lsanFabric.clearErrorsFor(LsanDevicePort.class.getName());
        }
        catch (Exception ex)
        {
            ErrorInfo errorInfo = new ErrorInfo(LsanDevicePort.class.getName(), "", true, ex);
            lsanFabric.addError(errorInfo);
        }
    }

    /**
    * Populates the Physical ports for a Lsan fabric
    *
    */
    public void setPhysicalDevicesForFabric(LsanFabric lsanFabric)
    {
        // Same success and failure pattern, with errors keyed by the LsanPhysicalDevicePort class
        // name.
        try
        {
            m_lsanDeviceDao.getLsanDevicesForFabric(lsanFabric);
            lsanFabric.clearErrorsFor(LsanPhysicalDevicePort.class.getName());
        }
        catch (Exception ex)
        {
            ErrorInfo errorInfo = new ErrorInfo(LsanPhysicalDevicePort.class.getName(), "", true, ex);
            lsanFabric.addError(errorInfo);
        }
    }

    /**
    * Populates the Proxy ports for a Lsan fabric
    *
    */
    public void setProxyDevicesForFabric(LsanFabric lsanFabric)
    {
        // Same pattern, with errors keyed by the LsanProxyDevicePort class name.
        try
        {
            m_lsanDeviceDao.getLsanDevicesForFabric(lsanFabric);
            lsanFabric.clearErrorsFor(LsanProxyDevicePort.class.getName());
        }
        catch (Exception ex)
        {
            ErrorInfo errorInfo = new ErrorInfo(LsanProxyDevicePort.class.getName(), "", true, ex);
            lsanFabric.addError(errorInfo);
        }
    }
    
    /**
     * Zone counterpart of setLsanDevicesForFabric. Errors under the LsanDevicePort class name are
     * cleared on success or added on failure.
     */
    public void setLsanDevicesForZone(LsanZone lsanZone) {
        try
        {
            m_lsanDeviceDao.getLsanDevicesForZone(lsanZone);
            lsanZone.clearErrorsFor(LsanDevicePort.class.getName());
        }
        catch (Exception ex)
        {
            ErrorInfo errorInfo = new ErrorInfo(LsanDevicePort.class.getName(), "", true, ex);
            lsanZone.addError(errorInfo);
        }

    }

     /**
      * Zone variant keyed by the LsanPhysicalDevicePort class name.
      */
     public void setPhysicalDevicesForZone(LsanZone lsanZone) {
         try
         {
             m_lsanDeviceDao.getLsanDevicesForZone(lsanZone);
             lsanZone.clearErrorsFor(LsanPhysicalDevicePort.class.getName());
         }
         catch (Exception ex)
         {
             ErrorInfo errorInfo = new ErrorInfo(LsanPhysicalDevicePort.class.getName(), "", true, ex);
             lsanZone.addError(errorInfo);
         }
     }

     /**
      * Zone variant keyed by the LsanProxyDevicePort class name.
      */
     public void setProxyDevicesForZone(LsanZone lsanZone) {

         try
         {
             m_lsanDeviceDao.getLsanDevicesForZone(lsanZone);
             lsanZone.clearErrorsFor(LsanProxyDevicePort.class.getName());
         }
         catch (Exception ex)
         {
             ErrorInfo errorInfo = new ErrorInfo(LsanProxyDevicePort.class.getName(), "", true, ex);
             lsanZone.addError(errorInfo);
         }
     }


     /**
      * Backpatch associations for devices to fabrics.
      * @param lsanDevicesContainer
      * @param lsanFabricsContainer
      */
    private void buildAssociations(LsanDevicesContainer lsanDevicesContainer, LsanFabricsContainer lsanFabricsContainer) {
        // matches devices to fabrics
        Collection phyDevs = lsanDevicesContainer.getPhysicalDevices().values();
        // Physical and proxy devices are grouped separately, so each fabric gets two distinct
        // lists.
        Collection proxyDevs = lsanDevicesContainer.getProxyDevices().values();

        Map physicalDevicesForFabricMap = getFabricToDeviceMap(phyDevs, lsanFabricsContainer);
        Map proxyDevicesForFabricMap = getFabricToDeviceMap(proxyDevs, lsanFabricsContainer);
        Collection lsanFabrics = lsanFabricsContainer.getLsanFabrics().values();
        Iterator fabricsIt = lsanFabrics.iterator();
        LsanFabric lsanFabric = null;
        Object fabricIdKey = null;
        Collection lsanPhysicalDevicesForFabric = null;
        Collection lsanProxyDevicesForFabric = null;
        while(fabricsIt.hasNext())
        {
            lsanFabric = (LsanFabric)fabricsIt.next();
            // A fabric whose key has no entry in a map gets null passed to the matching setter.
            fabricIdKey = LsanFabricImpl.getKey(lsanFabric.getFabricId());
            lsanPhysicalDevicesForFabric = (Collection )physicalDevicesForFabricMap.get(fabricIdKey);
            lsanFabric.setPhysicalDevices(lsanPhysicalDevicesForFabric);

            lsanProxyDevicesForFabric = (Collection )proxyDevicesForFabricMap.get(fabricIdKey);
            lsanFabric.setProxyDevices(lsanProxyDevicesForFabric);
        }
    }

    /**
     * Links each device not yet tied to a fabric to the fabric with its id, and groups those
     * devices by fabric id. A device whose id is not in the fabrics container is left unlinked,
     * because setLsanFabric dereferences the fabric it is given.
     */
    private Map getFabricToDeviceMap(Collection devices, LsanFabricsContainer lsanFabricsContainer) {
        Map lsanDevicesForFabricMap = new HashMap();
        Collection lsanDevicesForFabric = null;
        Iterator devicesIt = devices.iterator();
        LsanFabric lsanFabric = null;
        LsanDevicePort lsanDevice = null;
        Object fabricIdKey;
        while(devicesIt.hasNext())
        {
            lsanDevice = (LsanDevicePort)devicesIt.next();
            // Only devices not yet tied to a fabric are linked and grouped. A device that already
            // has a fabric is skipped and appears in no group.
            if(lsanDevice.getLsanFabric() == null)
            {
                lsanFabric = lsanFabricsContainer.getLsanFabric(lsanDevice.getFabricId());
                if(lsanFabric == null)
                {
                    // Skipping here matters because setLsanFabric reads the fabric id from the
                    // object it receives.
                    continue;
                }
                lsanDevice.setLsanFabric(lsanFabric);
                // The key is the fabric's own id boxed as an Integer. Devices of fabric 5 all land
                // in the list under key 5.
                fabricIdKey = new Integer(lsanFabric.getFabricId());
                lsanDevicesForFabric = (Collection )lsanDevicesForFabricMap.get(fabricIdKey);
                if(lsanDevicesForFabric == null)
                {
                    lsanDevicesForFabric = new ArrayList();
                    lsanDevicesForFabricMap.put(fabricIdKey, lsanDevicesForFabric);
                }
                lsanDevicesForFabric.add(lsanDevice);
            }
        }
        return lsanDevicesForFabricMap;
    }

    /**
     * Sets the back reference on every element. Each element must be an LsanDevicePort, or the
     * cast throws ClassCastException.
     */
    private void setContainerForDevices(Collection lsanDevices, DomainObjectI container) {
        Iterator it = lsanDevices.iterator();
        LsanDevicePort lsanDevicePort = null;
        while(it.hasNext())
        {
            lsanDevicePort = (LsanDevicePort )it.next();
            lsanDevicePort.setLsanDevicePortContainer(container);
        }
    }

    /**
     * Reads isPhysical, portWwn, fabricId, physicalPid, nodeWwn and state, plus the two proxy
     * fields for proxies. The first absent property throws MissingAttributeException with its
     * name, and no device is returned.
     */
    public static LsanDevicePort createLsanDevice(DTO dto)
        throws DataException
    {
        if(dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        LsanDevicePortImpl device = null;
        Property property = dto.getProperty("isPhysical");
        if(property == null)
            throw new MissingAttributeException("isPhysical");
        String value = (String )property.getValue();
        boolean isPhysical = false;
        // Only the exact string "1" makes a physical device. Any other value, such as "0" or
        // "true", produces a proxy device.
        if(value.equals("1"))
            isPhysical = true;

        property = dto.getProperty("portWwn");
        if(property == null) {
             throw new MissingAttributeException("portWwn");
        }

        value = (String)property.getValue();
        WWN wwn = WWN.fromString(value);

        property = dto.getProperty("fabricId");
        if(property == null) {
             throw new MissingAttributeException("fabricId");
        }

        value = (String)property.getValue();
        // Parsed as a decimal int, so "12" gives 12. A non-numeric value throws
        // NumberFormatException rather than a DataException.
        int fabricId = Integer.parseInt(value);

        property = dto.getProperty("physicalPid");
        if(property == null) {
             throw new MissingAttributeException("physicalPid");
        }

        value = (String)property.getValue();
        PID physicalPid = getPid(value);

        if(isPhysical)
        {
            // A physical port gets role 1 and uses physicalPid as its own PID.
            device = new LsanPhysicalDevicePortImpl(fabricId, wwn);
            device.setRole(1);
            device.setPid(physicalPid);
        }
        else
        {
            // if not the physical device, is a proxy device.
            device = new LsanProxyDevicePortImpl(fabricId, wwn);
            // A proxy port gets role 2. Its own PID comes from proxyPid, while physicalPid and
            // proxyPhysicalFabricId are stored separately. These two properties are required only
            // on this branch.
            device.setRole(2);
            LsanProxyDevicePortImpl proxyDevice = (LsanProxyDevicePortImpl )device;
            proxyDevice.setPhysicalPid(physicalPid);

            property = dto.getProperty("proxyPhysicalFabricId");
            if(property == null) {
                 throw new MissingAttributeException("proxyPhysicalFabricId");
            }

            value = (String)property.getValue();
            int proxyPhysicalFabricId = Integer.parseInt(value);
            proxyDevice.setPhysicalFabricId(proxyPhysicalFabricId);

            property = dto.getProperty("proxyPid");
            if(property == null) {
                 throw new MissingAttributeException("proxyPid");
            }

            value = (String)property.getValue();
            PID proxyPid = getPid(value);
            proxyDevice.setPid(proxyPid);

        }

        property = dto.getProperty("nodeWwn");
        if(property == null) {
             throw new MissingAttributeException("nodeWwn");
        }

        value = (String)property.getValue();
        WWN deviceWwn = WWN.fromString(value);
        device.setDeviceWwn(deviceWwn);

        property = dto.getProperty("state");
        if(property == null) {
             throw new MissingAttributeException("state");
        }
        // Surrounding whitespace is removed, so " Online " is stored as "Online".
        value = ((String)property.getValue()).trim();
        device.setState(value);
        return device;
    }

    /**
     * The string is parsed as a decimal int, so "66048" becomes 66048 before PID.fromInteger
     * converts it. A non-numeric string throws NumberFormatException.
     */
    public static PID getPid(String intPid) {
        int i = (new Integer(intPid)).intValue();
        return PID.fromInteger(i);
    }

}
