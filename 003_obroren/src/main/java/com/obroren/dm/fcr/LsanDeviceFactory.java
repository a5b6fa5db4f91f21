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
 *
 * Description : 
 * This is a singleton class. This class is used to create LsanDevice objects. 
 *
 */

public class LsanDeviceFactory {
    
    private static final String DEVICE_WWN                   = "DeviceWwn";
    private static final String DEVICE_FABRIC                = "DeviceFabric";
    private static final String DEVICE_PHYSICAL_FABRIC       = "DevicePhysicalFabric";
    private static final String IS_PHYSICAL                  = "IsPhysical";

    private static LsanDeviceFactory factory = null;

    private LsanDeviceDao m_lsanDeviceDao;
    private boolean m_allLsanDevicesRetrieved = false;

    private LsanDevicesContainer m_lsanDevicesContainer;

    public static LsanDeviceFactory getInstance() {
        if (factory == null) {
            factory = new LsanDeviceFactory();
        }
        return factory;
    }
    
    private LsanDeviceFactory() {
	    // The DAO reads the session context and URL once, here. Every later call reuses them for
	    // the life of this instance.
	    m_lsanDeviceDao = new LsanDeviceDaoImpl(SessionInfo.getSessionContext(), 
        		new UrlDataSource(SessionInfo.getSessionUrl()),
        		new DefaultResponseFilter());
    }

    /**
     * Get all configured and unconfigured LSAN devices in the current session.
     * @param refresh - if true then get the lsan devices from the switch. 
     *                  If false then return the object from local cache.
     * 
     * @return LsanDevicesContainer that contains all configured and unconfigured
     *         LSAN devices in this session.
     */
    public LsanDevicesContainer getAllLsanDevices(boolean refresh) {
    	
    	// The cache is used only after a successful full fetch. After a failure the next call
    	// fetches again, even when refresh is false.
    	if (!refresh && m_allLsanDevicesRetrieved) {
		return m_lsanDevicesContainer;
    	}
        
        
    	// Get all LsanFabrics in the session.
    	LsanFabricFactory lsanFabricFactory = LsanFabricFactory.getInstance();
    	// Fabrics are loaded first, with the same refresh flag, because buildAssociations needs
    	// the LsanFabric objects to link devices to.
    	LsanFabricsContainer lsanFabricsContainer = 
    			lsanFabricFactory.getAllLsanFabrics(refresh);
    	
        Collection physicalDevices = new ArrayList();
        Collection proxyDevices = new ArrayList();
        Collection lsanDevices = new ArrayList();
        try {            
            // The DAO fills physicalDevices and proxyDevices. Those two lists, not the returned
            // collection, build the container below.
            lsanDevices = 
                m_lsanDeviceDao.getAllLsanDevices(physicalDevices, proxyDevices);         
        } catch (Exception ex) {
            // Keep the error in the container's error list, creating an
            // empty container first if none exists yet.
            ErrorInfo errorInfo = new ErrorInfo(LsanDevicesContainer.class.getName(), "", 
            				false, ex);
            if (m_lsanDevicesContainer == null) {
            	m_lsanDevicesContainer = new LsanDevicesContainer(new ArrayList(), 
                    new ArrayList());
            }
            m_lsanDevicesContainer.addError(errorInfo);
                       
            // On failure the previous devices stay in place and m_allLsanDevicesRetrieved is left
            // unchanged.
            return m_lsanDevicesContainer;
        }
        
        LsanDevicesContainer lsanDevicesContainer  = 
            new LsanDevicesContainer(physicalDevices, proxyDevices);
        
        buildAssociations(lsanDevicesContainer, lsanFabricsContainer);
        
        if (m_lsanDevicesContainer == null) {
            m_lsanDevicesContainer = lsanDevicesContainer;
        } else {
            // The existing container is updated in place rather than replaced, so callers already
            // holding it see the new devices.
            m_lsanDevicesContainer.updateFrom(lsanDevicesContainer);             
        }
        
        // The flag is set only here, after a full success.
        m_allLsanDevicesRetrieved = true;
               
        // Errors are cleared only after a full success, so errors left by an earlier failed fetch
        // are dropped here.
        m_lsanDevicesContainer.clearAllErrors();
        
        return m_lsanDevicesContainer; 
    }
        
    
    /**
     * This method will get the devices for the given fabric from the switch
     * and update the given LsanFabric with them. If there are errors then the
     * error will be retained in the LsanFabric object.
     * 
     * @param lsanFabric for which associated devices are needed.
     */
    public void setLsanDevicesForFabric(LsanFabric lsanFabric) {
        
        // Fetch the devices for the lsanFabric.
        try {
            // The physical and proxy variants below make the same DAO call. They differ only in
            // the class name their errors are filed and cleared under, so each kind keeps its own
            // errors.
            m_lsanDeviceDao.getLsanDevicesForFabric(lsanFabric);
            // clear errors if there is no exception
            lsanFabric.clearErrorsFor(LsanDevicePort.class.getName());
        } catch (Exception ex) {
            // This key must match the name passed to clearErrorsFor above, or a later success
            // would not clear the error.
            ErrorInfo errorInfo = new ErrorInfo(LsanDevicePort.class.getName(), "", 
                true, ex);
            lsanFabric.addError(errorInfo);
        }               
    }
        
    /**
     * This method will get the devices for the given fabric from the switch
     * and update the given LsanFabric with them. Errors are retained in the
     * LsanFabric object under the physical device port type.
     * 
     * @param lsanFabric for which associated devices are needed.
     */    
    public void setPhysicalDevicesForFabric(LsanFabric lsanFabric) {
        
        // Fetch the devices for the lsanFabric.
        try {
            m_lsanDeviceDao.getLsanDevicesForFabric(lsanFabric);
            // clear errors if there is no exception
            lsanFabric.clearErrorsFor(LsanPhysicalDevicePort.class.getName());
        } catch (Exception ex) {
            ErrorInfo errorInfo = new ErrorInfo(LsanPhysicalDevicePort.class.getName(), "", 
                true, ex);
            lsanFabric.addError(errorInfo);
        }               
    }

    /**
     * This method will get the devices for the given fabric from the switch
     * and update the given LsanFabric with them. Errors are retained in the
     * LsanFabric object under the proxy device port type.
     * 
     * @param lsanFabric for which associated devices are needed.
     */    
    public void setProxyDevicesForFabric(LsanFabric lsanFabric) {
        
        // Fetch the devices for the lsanFabric.
        try {
            m_lsanDeviceDao.getLsanDevicesForFabric(lsanFabric);
            // clear errors if there is no exception
            lsanFabric.clearErrorsFor(LsanProxyDevicePort.class.getName());
        } catch (Exception ex) {
            ErrorInfo errorInfo = new ErrorInfo(LsanProxyDevicePort.class.getName(), "", 
                true, ex);
            lsanFabric.addError(errorInfo);
        }               
    }

    /**
     * This method will get the devices for the given zone from the switch
     * and update the given LsanZone with them. If there are errors then the
     * error will be retained in the LsanZone object.
     * 
     * @param lsanZone for which associated devices are needed.
     */
    public void setLsanDevicesForZone(LsanZone lsanZone) {
        
        // Fetch the devices for the lsanZone.
        try {
            // Same scheme as for fabrics, applied to an LsanZone, with errors kept per device
            // class name.
            m_lsanDeviceDao.getLsanDevicesForZone(lsanZone);
            // clear errors if there is no exception
            lsanZone.clearErrorsFor(LsanDevicePort.class.getName());
        } catch (Exception ex) {
            ErrorInfo errorInfo = new ErrorInfo(LsanDevicePort.class.getName(), "", 
                true, ex);
            lsanZone.addError(errorInfo);
        }               
    }
        
    /**
     * This method will get the devices for the given zone from the switch
     * and update the given LsanZone with them. Errors are retained in the
     * LsanZone object under the physical device port type.
     * 
     * @param lsanZone for which associated devices are needed.
     */    
    public void setPhysicalDevicesForZone(LsanZone lsanZone) {
        
        // Fetch the devices for the lsanZone.
        try {
            m_lsanDeviceDao.getLsanDevicesForZone(lsanZone);
            // clear errors if there is no exception
            lsanZone.clearErrorsFor(LsanPhysicalDevicePort.class.getName());
        } catch (Exception ex) {
            ErrorInfo errorInfo = new ErrorInfo(LsanPhysicalDevicePort.class.getName(), "", 
                true, ex);
            lsanZone.addError(errorInfo);
        }               
    }

    /**
     * This method will get the devices for the given zone from the switch
     * and update the given LsanZone with them. Errors are retained in the
     * LsanZone object under the proxy device port type.
     * 
     * @param lsanZone for which associated devices are needed.
     */    
    public void setProxyDevicesForZone(LsanZone lsanZone) {
        
        // Fetch the devices for the lsanZone.
        try {
            m_lsanDeviceDao.getLsanDevicesForZone(lsanZone);
            // clear errors if there is no exception
            lsanZone.clearErrorsFor(LsanProxyDevicePort.class.getName());
        } catch (Exception ex) {
            ErrorInfo errorInfo = new ErrorInfo(LsanProxyDevicePort.class.getName(), "", 
                true, ex);
            lsanZone.addError(errorInfo);
        }               
    }

    /**
     * Build associations for all physical and proxy devices with
     * the LsanFabric object.
     *
     * @param lsanDevicesContainer has devices retrieved from the switch.
     * @param lsanFabricsContainer this has list of all LsanFabric objects.
     */
    private void buildAssociations(LsanDevicesContainer lsanDevicesContainer, 
            LsanFabricsContainer lsanFabricsContainer) {

        // Sort physical and proxy devices by fabric and call
        // LsanFabric.set(PhysicalDevices|ProxyDevices) 
        // with that list as the input.
        Collection phyDevs = lsanDevicesContainer.getPhysicalDevices().values();
        Collection proxyDevs = lsanDevicesContainer.getProxyDevices().values();

        // Building the physical map also links each physical device to its LsanFabric, before
        // proxies are handled.
        Map physicalDevicesForFabricMap = getFabricToDeviceMap(phyDevs, lsanFabricsContainer);         
        Map proxyDevicesForFabricMap = getFabricToDeviceMap(proxyDevs, lsanFabricsContainer);

        // Set the lsan devices for respective fabrics
        Collection lsanFabrics  = lsanFabricsContainer.getLsanFabrics().values();
        Iterator fabricsIt = lsanFabrics.iterator();
        while (fabricsIt.hasNext()) {
            LsanFabric lsanFabric = (LsanFabric) fabricsIt.next();
            Object fabricIdKey = LsanFabricImpl.getKey(lsanFabric.getFabricId());
            Collection lsanPhysicalDevicesForFabric = 
                (Collection)physicalDevicesForFabricMap.get(fabricIdKey);
            // A fabric with no devices of a kind gets null from the map, not an empty collection,
            // and that null is passed to the setter.
            lsanFabric.setPhysicalDevices(lsanPhysicalDevicesForFabric);
            
            Collection lsanProxyDevicesForFabric = 
                (Collection)proxyDevicesForFabricMap.get(fabricIdKey);
            lsanFabric.setProxyDevices(lsanProxyDevicesForFabric);
            
        }
    }
    
    /**
     * Groups devices by fabric id and links each one to its LsanFabric. Devices already linked to
     * a fabric are left out of the map.
     */
    private Map getFabricToDeviceMap(Collection devices, LsanFabricsContainer lsanFabricsContainer) {
        Map lsanDevicesForFabricMap = new HashMap();
        Iterator devicesIt = devices.iterator();
        while (devicesIt.hasNext()) {
            LsanDevicePort lsanDevice = (LsanDevicePort) devicesIt.next();
            if (lsanDevice.getLsanFabric() == null) {                
                // A device whose fabric id no LsanFabric has is left unlinked.
                LsanFabric lsanFabric = lsanFabricsContainer.getLsanFabric(lsanDevice.getFabricId());
                if (lsanFabric == null) {
                    continue;
                }
                lsanDevice.setLsanFabric(lsanFabric);
                // buildAssociations looks up with LsanFabricImpl.getKey. That key must equal this
                // Integer, or every device list for the fabric is missed.
                Object fabricIdKey = new Integer(lsanFabric.getFabricId());
                Collection lsanDevicesForFabric = (Collection) lsanDevicesForFabricMap.get(fabricIdKey);
                if (lsanDevicesForFabric == null) {
                    lsanDevicesForFabric = new ArrayList();
                    lsanDevicesForFabricMap.put(fabricIdKey, lsanDevicesForFabric);
                }
                lsanDevicesForFabric.add(lsanDevice);
            }
        }
        
        return lsanDevicesForFabricMap;
    }
    
    /**
     * Sets the given container on each of the given LsanDevicePort objects.
     */
    private void setContainerForDevices(Collection lsanDevices, 
                                        DomainObjectI m_lsanDevicesContainer) {
        Iterator it = lsanDevices.iterator();
        while (it.hasNext()) {
            LsanDevicePort lsanDevicePort = (LsanDevicePort) it.next();
            lsanDevicePort.setLsanDevicePortContainer(m_lsanDevicesContainer);
        }
    }

    /**
     * Creates LsanDevice objects from DTO objects.
     * @param dto Data Transfer Object
     * @return LsanDevice type object (physical or proxy)
     * @throws DataException
     */
    public static LsanDevicePort createLsanDevice(DTO dto) throws DataException {
        
        // Required properties are checked in this order, and the first one missing throws
        // MissingAttributeException with its name. Proxy devices also need proxyPhysicalFabricId
        // and proxyPid.
        if(dto == null) {
            throw new IllegalArgumentException("null dto");
        }
		LsanDevicePortImpl device = null;
        Property property = dto.getProperty("isPhysical");
        if (property == null) {
            throw new MissingAttributeException("isPhysical");
        }
        
        boolean isPhysical = false;
        String value = (String) property.getValue();
        // Only the exact text "1" means physical; any other value makes a proxy device. A null
        // value throws NullPointerException.
        if (value.equals("1")) {
            isPhysical = true;
        }
        
        property = dto.getProperty("portWwn");
        if (property == null) {
            throw new MissingAttributeException("portWwn");
        }

        value = (String) property.getValue();
        // portWwn is the identity passed to the constructor. nodeWwn, read later, is stored as the
        // device WWN.
        WWN wwn = WWN.fromString(value);

        property = dto.getProperty("fabricId");
        if (property == null) {
            throw new MissingAttributeException("fabricId");
        }

        value = (String) property.getValue();
        // The value is read as decimal, and non-numeric text throws NumberFormatException.
        int fabricId = Integer.parseInt(value);

        property = dto.getProperty("physicalPid");
        if (property == null) {
            throw new MissingAttributeException("physicalPid");
        }

        value = (String) property.getValue();

        PID physicalPid = getPid(value);

        if (isPhysical) {
			LsanPhysicalDevicePortImpl physicalDevice= new LsanPhysicalDevicePortImpl(fabricId, wwn);
			device = physicalDevice;
			// Role 1 is set on physical devices and role 2 on proxy devices.
			device.setRole(1);
			// Set physical PID attribute
			physicalDevice.setPid(physicalPid);
        } else {
            LsanProxyDevicePortImpl proxyDevice = new LsanProxyDevicePortImpl(fabricId, wwn);
			device = proxyDevice;
			device.setRole(2);
            // Set physical PID attribute
            proxyDevice.setPhysicalPid(physicalPid);
            property = dto.getProperty("proxyPhysicalFabricId");
            if (property == null) {
                throw new MissingAttributeException("proxyPhysicalFabricId");
            }

            value = (String) property.getValue();
            int proxyPhysicalFabricId = Integer.parseInt(value);
            
            proxyDevice.setPhysicalFabricId(proxyPhysicalFabricId);
            
            property = dto.getProperty("proxyPid");
            if (property == null) {
                throw new MissingAttributeException("proxyPid");
            }

            value = (String) property.getValue();
            PID proxyPid = getPid(value);
            proxyDevice.setPid(proxyPid);
        }
        
        property = dto.getProperty("nodeWwn");
        if (property == null) {
            throw new MissingAttributeException("nodeWwn");
        }

        value = (String) property.getValue();
        WWN deviceWwn = WWN.fromString(value);
        device.setDeviceWwn(deviceWwn);   
        
        property = dto.getProperty("state");
        if (property == null) {
            throw new MissingAttributeException("state");
        }
        // Surrounding whitespace is removed before the state is stored.
        value = ((String)property.getValue()).trim();
        device.setState(value);
        
        return device;
    }
    
    /**
     * The text is decimal, unlike PID.fromString, which reads hexadecimal. For example, "66051" is
     * 0x010203, giving domain 1, area 2, port 3. Values wider than 24 bits lose their high bits.
     */
    public static PID getPid(String intPid) {        
        int i = new Integer(intPid).intValue();
        PID pid = PID.fromInteger(i);
        return pid;
    }
}
