/*
 * Loads every IP route from the switch through a DAO and distributes the routes among the switch's
 * GigE ports by a "slot:port" key. One shared instance, built when the class is initialized, holds
 * the DAO; setIPRoutes rebuilds the route lists of all ports in one pass. A failed fetch adds an
 * error to every port, while a successful one first clears earlier route errors. createIPRoute is
 * the static step that turns one DTO into an IPRouteImpl.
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
import com.obroren.dm.ip.fcip.dao.IPRouteDao;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is responsible for fetching the IP Routes from a switch.
 */
public class IPRouteFactory {

    private static IPRouteFactory m_instance = new IPRouteFactory();
    private IPRouteDao m_IPRouteDao;
    /**
     * Set on first use; its name is the category shared by addErrorForAllGigEPorts and
     * clearRouteErrorsForGigePorts.
     */
    static Class ipRouteClass;

    private IPRouteFactory() {
        // Reads the session context and URL once, so the DAO stays bound to the session current at
        // class initialization.
        m_IPRouteDao = new IPRouteDaoImpl(SessionInfo.getSessionContext(), 
                new UrlDataSource(SessionInfo.getSessionUrl()), 
                new DefaultResponseFilter());
    }

    public static IPRouteFactory getInstance() {
        return m_instance;
    }

    /**
     * The port argument is ignored; all ports are refreshed.
     */
    public void setIPRoutes(GigEPort gigePort) {
        setAllIPRoutes();
    }

    private void setAllIPRoutes() {
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        HashMap gigEPorts = switchObj.getAllGigEPorts();
        // The empty default keeps both loops valid after a failed fetch, leaving every port with
        // no routes.
        Collection ipRoutes = new ArrayList();
        try {
            ipRoutes = m_IPRouteDao.getAllIPRoutes();
            // Runs only after the fetch succeeds, so on failure earlier route errors remain and a
            // new one is added.
            clearRouteErrorsForGigePorts(gigEPorts.values());
        } catch (Exception ex) {
            ex.printStackTrace();
            addErrorForAllGigEPorts(gigEPorts.values(), ex);
        }

        // now we need to put the routes in their respective gigePorts
        HashMap newIPRoutesMap = new HashMap();
        for (Iterator it = ipRoutes.iterator(); it.hasNext();) {
            IPRoute ipRoute = (IPRoute) it.next();
            int slotNumber = ipRoute.getSlotNum();
            int gigePortNumber = ipRoute.getGigePortNum();
            // we have to convert in order to work with the hashtable
            Object gigePortKey = new String(new StringBuffer().append(slotNumber).append(":").append(gigePortNumber)
                    .toString());
            GigEPort gigePort = (GigEPort) gigEPorts.get(gigePortKey);
            // With IPRouteImpl, setGigEPort reads the port number. A route whose slot:port matches
            // no port is therefore skipped.
            if (gigePort == null) {
                continue;
            }
            ipRoute.setGigEPort(gigePort);
            Collection ipRoutesForGigePort = (Collection) newIPRoutesMap.get(gigePort);
            if (ipRoutesForGigePort == null) {
                ipRoutesForGigePort = new ArrayList();
                newIPRoutesMap.put(gigePort, ipRoutesForGigePort);
            }
            ipRoutesForGigePort.add(ipRoute);
        }
        Collection gigEPortsC = gigEPorts.values();
        // Every port is visited, so a port with no matched routes gets null, not an empty
        // collection.
        for (Iterator it = gigEPortsC.iterator(); it.hasNext();) {
            GigEPort gigePort = (GigEPort) it.next();
            Collection ipRoutesForGigePort = (Collection) newIPRoutesMap
                    .get(gigePort);
            gigePort.setIPRoutes(ipRoutesForGigePort);
        }
    }   // End of setAllIPRoutes()

   	private void addErrorForAllGigEPorts(Collection gigePorts, Exception ex) {
        for (Iterator it = gigePorts.iterator(); it.hasNext();) {
            GigEPort gigePort = (GigEPort) it.next();
            // One ErrorInfo per port, each wrapping the same exception under the IPRoute class
            // name.
            ErrorInfo errorInfo = new ErrorInfo(
                (ipRouteClass == null ? (ipRouteClass = classForName("com.obroren.dm.ip.IPRoute")) : ipRouteClass).getName(), 
				// key is empty string
                "", true, ex);

            gigePort.addError(errorInfo);
        }
   	}
   	   
   	private void clearRouteErrorsForGigePorts(Collection gigePorts) {
        for (Iterator it = gigePorts.iterator(); it.hasNext();) {
            GigEPort gigePort = (GigEPort) it.next();
            gigePort.clearErrorsFor(
            		(ipRouteClass == null ? (ipRouteClass = classForName("com.obroren.dm.ip.IPRoute")) : ipRouteClass).getName());
        }
   	}

	/**
     * Factory method to create an IPRoute object from a DTO.
     * @param dto source of the route attributes
     * @return the new route
     * @throws DataException - if a required attribute is missing
     */
    public static IPRoute createIPRoute(DTO dto) throws DataException {
		// Each attribute is required and checked in order; the first missing one throws a
		// MissingAttributeException naming it.
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}
		
		Property property = dto.getProperty("SlotNumber");
		if (property == null) {
			throw new MissingAttributeException("SlotNumber");
		}
		String slotNumberStr = (String) property.getValue();
		// Non-numeric text makes new Integer throw NumberFormatException, which propagates
		// unchecked instead of as a DataException.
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

		property = dto.getProperty("NetMask");
		if (property == null) {
			throw new MissingAttributeException("NetMask");
		}
		String value = (String) property.getValue();
		// Unlike the interface netmask, the route's netmask is parsed into an IpAddress.
		IpAddress netMask = IpAddress.fromString(value);

        property = dto.getProperty("Gateway");
		if (property == null) {
			throw new MissingAttributeException("Gateway");
		}
		value = (String) property.getValue();
		IpAddress gateway = IpAddress.fromString(value);
        // Address, netmask and gateway go to the constructor; metric and flag are set afterwards
        // with plain setters that record no property change.
        IPRouteImpl ipRoute = new IPRouteImpl(slotNumber, portNumber, ipAddress, netMask, gateway);

        property = dto.getProperty("Metric");
		if (property == null) {
			throw new MissingAttributeException("Metric");
		}
		String metricStr = (String) property.getValue();
		int metric = (new Integer(metricStr)).intValue();
        ipRoute.setMetric(metric);

        property = dto.getProperty("Flag");
		if (property == null) {
			throw new MissingAttributeException("Flag");
		}
		value = (String) property.getValue();
        // Only the exact string "0" yields false; "1" or any other text yields true.
        if (value.equals("0")) {
            ipRoute.setFlag(false);
        } else {
            ipRoute.setFlag(true);
        }

        return ipRoute;
    }
    
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the lazy class-cache expressions
     * need no checked handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}   // End of IPRouteFactory class
