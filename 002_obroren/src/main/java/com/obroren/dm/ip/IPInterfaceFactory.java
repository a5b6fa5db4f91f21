/*
 * Loads every IP interface from the switch through a DAO and attaches each one to its GigE port,
 * matched by a "slot:port" key. A single shared instance holds the DAO; callers use getInstance
 * and then setIPInterfaces, which rebuilds the interface lists of all ports at once. A failed
 * fetch is recorded as an error on every port, and a successful fetch first clears those errors.
 * createIPInterface is the static step that turns one DTO into an IPInterfaceImpl.
 */
package com.obroren.dm.ip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is responsible for fetching the IP Interfaces from a switch.
 */
public class IPInterfaceFactory {
    /**
     * Created during class initialization, so the session context and URL read by the constructor
     * are the ones current when the class is first loaded.
     */
    private static IPInterfaceFactory m_instance = new IPInterfaceFactory();
    private IPInterfaceDao m_ipInterfaceDao;
    /**
     * Filled lazily on first use; its name is the category under which interface errors are added
     * to and cleared from ports.
     */
    static Class ipInterfaceClass;

    private IPInterfaceFactory() {
        m_ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(), 
                new UrlDataSource(SessionInfo.getSessionUrl()), 
                new DefaultResponseFilter());
    }
    
    public static IPInterfaceFactory getInstance() {
        return m_instance;
    }

    /**
     * The argument is not read: every GigE port of the switch is refreshed, not just the one
     * passed.
     */
    public void setIPInterfaces(GigEPort gigePort) {
        setAllIPInterfaces();
    }

    private void setAllIPInterfaces() {
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        HashMap gigEPorts = switchObj.getAllGigEPorts();
        // Starts empty so that, if the fetch throws, both loops below still run and every port
        // ends up with no interfaces.
        Collection ipInterfaces = new ArrayList();
        try {
            ipInterfaces = m_ipInterfaceDao.getAllIPInterfaces();
            // Old interface errors are cleared only after the fetch succeeds, so a failed fetch
            // leaves earlier errors in place alongside the new ones.
            clearInterfaceErrorsForGigePorts(gigEPorts.values());
        } catch (Exception ex) {
            ex.printStackTrace();
            addErrorForAllGigEPorts(gigEPorts.values(), ex);
        }

        // now we need to put the interfaces in their respective gigePorts
        HashMap newIpInterfacesMap = new HashMap();
        for (Iterator it = ipInterfaces.iterator(); it.hasNext();) {
            IPInterface ipInterface = (IPInterface) it.next();
            int slotNumber = ipInterface.getSlotNum();
            int gigePortNumber = ipInterface.getGigEPortNum();
            // we have to convert in order to work with the hashtable
            Object gigePortKey = new String(new StringBuffer().append(slotNumber).append(":").append(gigePortNumber)
                    .toString());
            // When no port matches, the interface gets a null port and, because HashMap accepts a
            // null key, is grouped under null, a list the loop below never hands to any port.
            GigEPort gigePort = (GigEPort) gigEPorts.get(gigePortKey);
            ipInterface.setGigEPort(gigePort);
            Collection ipInterfacesForGigePort = (Collection) newIpInterfacesMap.get(gigePort);
            if (ipInterfacesForGigePort == null) {
                ipInterfacesForGigePort = new ArrayList();
                newIpInterfacesMap.put(gigePort, ipInterfacesForGigePort);
            }
            ipInterfacesForGigePort.add(ipInterface);
        }
        Collection gigEPortsC = gigEPorts.values();
        // Walks every port, not just those with interfaces, so a port with no matches receives
        // null rather than an empty collection, replacing whatever list it held.
        for (Iterator it = gigEPortsC.iterator(); it.hasNext();) {
            GigEPort gigePort = (GigEPort) it.next();
            Collection ipInterfacesForGigePort = (Collection) newIpInterfacesMap
                    .get(gigePort);
            gigePort.setIPInterfaces(ipInterfacesForGigePort);
        }
    }   // End of setAllIPInterfaces()
    
    private void addErrorForAllGigEPorts(Collection gigePorts, Exception ex) {
        for (Iterator it = gigePorts.iterator(); it.hasNext();) {
            GigEPort gigePort = (GigEPort) it.next();
            // Each port gets its own ErrorInfo wrapping the same exception, tagged with the
            // IPInterface class name so clearErrorsFor can later remove it.
            ErrorInfo errorInfo = new ErrorInfo(
                    (ipInterfaceClass == null ? (ipInterfaceClass = classForName("com.obroren.dm.ip.IPInterface")) : ipInterfaceClass).getName(), 
                    "", true, ex);   // key is empty string

            gigePort.addError(errorInfo);
        }
    }
    
    private void clearInterfaceErrorsForGigePorts(Collection gigePorts) {
        for (Iterator it = gigePorts.iterator(); it.hasNext();) {
            GigEPort gigePort = (GigEPort) it.next();
            gigePort.clearErrorsFor(
                    (ipInterfaceClass == null ? (ipInterfaceClass = classForName("com.obroren.dm.ip.IPInterface")) : ipInterfaceClass).getName());
        }
    }

    
	/**
     * Factory method to create an IPInterface object from a DTO.
     * @param dto source of the interface attributes
     * @return the new interface
     * @throws DataException - if a required attribute is missing
     */
    public static IPInterface createIPInterface(DTO dto) throws DataException {
		// Attributes are read in a fixed order, and the first missing one aborts with a
		// MissingAttributeException naming it; slot, port and address must all be present before
		// the object is built.
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}
		
        Property property = dto.getProperty("SlotNumber");
		if (property == null) {
			throw new MissingAttributeException("SlotNumber");
		}
		String slotNumberStr = (String) property.getValue();
		// Non-numeric text such as "2a" makes new Integer throw NumberFormatException, which is
		// not a DataException.
		int slotNumber = (new Integer(slotNumberStr)).intValue();

        property = dto.getProperty("GigEPortNumber");
		if (property == null) {
			throw new MissingAttributeException("GigEPortNumber");
		}
		String portNumberStr = (String) property.getValue();
		int portNumber = (new Integer(portNumberStr)).intValue();

        property = dto.getProperty("IPAddress");
		if (property == null) {
			throw new MissingAttributeException("IPAddress");
		}
		String ipAddressStr = (String) property.getValue();
		IpAddress ipAddress = IpAddress.fromString(ipAddressStr);

        IPInterfaceImpl ipInterface = new IPInterfaceImpl(slotNumber, portNumber, ipAddress);

        property = dto.getProperty("NetMask");
		if (property == null) {
			throw new MissingAttributeException("NetMask");
		}
		String value = (String) property.getValue();
        // The netmask stays a string here, and the plain setter is used, so nothing is recorded in
        // the property map.
        ipInterface.setNetMask(value);

        property = dto.getProperty("MTUSize");
		if (property == null) {
			throw new MissingAttributeException("MTUSize");
		}
		String mtuSizeStr = (String) property.getValue();
		int mtuSize = (new Integer(mtuSizeStr)).intValue();
        ipInterface.setMtuSize(mtuSize);

        return ipInterface;
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the expressions that
     * fill the class cache need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}   // End of IPInterfaceFactory class
