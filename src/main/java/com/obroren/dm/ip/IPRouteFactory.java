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

/*
 * 
 * Builds domain object models for IP routes.
 * 
 */
public class IPRouteFactory
{
    // the singleton:
    private static IPRouteFactory m_instance = new IPRouteFactory();

    // the data access object used to obtain IP routes:
    private IPRouteDao m_IPRouteDao;




    /*
     * 
     * Constructor.
     */
    private IPRouteFactory()
    {
        // Runs once, when the class initializes the singleton. The DAO stays bound to the session
        // context and URL available at that moment.
        m_IPRouteDao = new IPRouteDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
    }




    /**
     * Returns the (only) instance.
     * 
     * @return instance of this object.
     */
    public static IPRouteFactory getInstance()
    {
        return m_instance;
    }


    /**
     * Reloads the IP routes of all GigE ports of the switch.
     * 
     * @param gigePort not used; routes are refreshed for every port.
     */
    public void setIPRoutes(GigEPort gigePort)
    {
        // The argument is ignored. Every port's route list is rebuilt.
        setAllIPRoutes();
    }


    private void setAllIPRoutes()
    {
        int slotNumber;
        int gigePortNumber;
        Switch switchObj;
        GigEPort gigePort;

        switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

        // Obtain gige ports from switchObj:
        HashMap gigEPorts = switchObj.getAllGigEPorts();

        // Obtain collection of ip route objects from m_IPRouteDao:
        Collection ipRoutes = new ArrayList();

        // Old route errors are cleared only after a successful read. If the read fails, ipRoutes
        // stays empty, every port gets the error, and every port ends up with no routes.
        try  // Access data layer, remember errors/exceptions and propagate them to rest/ui layer via contained gigePorts:
        {
            ipRoutes = m_IPRouteDao.getAllIPRoutes();

            clearRouteErrorsForGigePorts(gigEPorts.values());
        }
        catch (Exception ex)  // Record errors/exceptions for rest/ui layer:
        {
            ex.printStackTrace();
            addErrorForAllGigEPorts(gigEPorts.values(), ex);
        }

        // Populate each gige port with its ip routes collection:
        HashMap newIPRoutesMap = new HashMap();

        // Populate map of gige port to collection of ip routes:
        Iterator it = ipRoutes.iterator();
        while (it.hasNext())
        {
            IPRoute ipRoute = (IPRoute)it.next();
            slotNumber = ipRoute.getSlotNum();
            gigePortNumber = ipRoute.getGigePortNum();

            // Ports are looked up by "slot:port" text, for example slot 3 port 1 gives "3:1". A
            // route is matched to a port only if getAllGigEPorts keys its map the same way; a
            // route that matches no port is skipped.
            Object gigePortKey = new String(slotNumber + ":" + gigePortNumber);
            gigePort = (GigEPort) gigEPorts.get(gigePortKey);
            if (gigePort == null)
            {
                continue;
            }
            ipRoute.setGigEPort(gigePort);    // Ensure bi-directional reference.

            // Groups the routes per port object. Routes for the same port are added in the order
            // the DAO returned them.
            Collection ipRoutesForGigePort = (Collection)newIPRoutesMap.get(gigePort);
            if (ipRoutesForGigePort == null)
            {
                ipRoutesForGigePort = new ArrayList();
                newIPRoutesMap.put(gigePort, ipRoutesForGigePort);
            }

            ipRoutesForGigePort.add(ipRoute);
        }

        // Set collection of ip routes for each known gige port:
        Collection gigEPortsC = gigEPorts.values();
        it = gigEPortsC.iterator();
        while (it.hasNext())
        {
            gigePort = (GigEPort)it.next();

            // A port with no routes receives null, not an empty collection.
            Collection ipRoutesForGigePort = (Collection)newIPRoutesMap.get(gigePort);
            gigePort.setIPRoutes(ipRoutesForGigePort);
        }
    }


    /**
     * Each port gets its own ErrorInfo wrapping the same exception. Each is tagged with the
     * IPRoute class name, so clearRouteErrorsForGigePorts can remove exactly these entries later.
     */
    private void addErrorForAllGigEPorts(Collection gigePorts, Exception ex)
    {
        Iterator it = gigePorts.iterator();
        while (it.hasNext())
        {
            GigEPort gigePort = (GigEPort)it.next();

            ErrorInfo errorInfo = new ErrorInfo(
                    IPRoute.class.getName(), "", true, ex);
            gigePort.addError(errorInfo);
        }
    }


    private void clearRouteErrorsForGigePorts(Collection gigePorts)
    {
        Iterator it = gigePorts.iterator();
        while (it.hasNext())
        {
            GigEPort gigePort = (GigEPort)it.next();
            gigePort.clearErrorsFor(IPRoute.class.getName());
        }
    }


	/*
	 * Create an IPRoute.
	 */
	public static IPRoute createIPRoute(DTO dto) throws DataException
	{
        Property property;
        String  slotNumberStr;
        String  portNumberStr;
        String  ipAddressStr;
        String  gatewayStr;

        // SlotNumber, GigEPortNumber, IPAddress, Gateway, Metric and Flag are always required.
        // NetMask is required only for IPv4. Property values are cast to String, and numeric
        // values must parse as integers.
        if (dto == null)
            throw new IllegalArgumentException("null dto");

        // create SlotNumber from dto:
        property = dto.getProperty("SlotNumber");
        if (property == null)
            throw new MissingAttributeException("SlotNumber");
        slotNumberStr = (String)property.getValue();
        int slotNumber = new Integer(slotNumberStr);

        // create PortNumber from dto:
        property = dto.getProperty("GigEPortNumber");
        if (property == null)
            throw new MissingAttributeException("GigEPortNumber");
        portNumberStr = (String)property.getValue();
        int portNumber = new Integer(portNumberStr);

        // create IPAddress from dto:
        property = dto.getProperty("IPAddress");
        if (property == null)
            throw new MissingAttributeException("IPAddress");
        ipAddressStr = (String)property.getValue();

        IPInterfaceImpl ipInterface = null;
        IpAddress ipAddress = null;
        if(!(ipAddressStr.contains(":")) && !ipAddressStr.contains("/"))
        {
          ipAddress = IpAddress.fromString(ipAddressStr);
        }

        // create NetMask from dto: skip this step if IP address is IPV6.
        property = dto.getProperty("NetMask");
        IpAddress netMask = null;
        // For IPv6 the NetMask property is neither required nor parsed, so netMask stays null.
        if(!ipAddressStr.contains("/") && !ipAddressStr.contains(":"))
        {
          if (property == null)
            throw new MissingAttributeException("NetMask");
          String value = (String)property.getValue();
          netMask = IpAddress.fromString(value);
        }

        // create Gateway from dto:
        gatewayStr = null;
        property = dto.getProperty("Gateway");
        if (property == null)
          throw new MissingAttributeException("Gateway");
        gatewayStr = (String)property.getValue();
        IpAddress gateway = null;
        // An IPv6 gateway is kept as raw text. Only an IPv4 gateway is parsed.
        if(!ipAddressStr.contains(":") && !ipAddressStr.contains("/"))
          gateway = IpAddress.fromString(gatewayStr);

        IPRouteImpl ipRoute = null;
        if(!ipAddressStr.contains(":") && !ipAddressStr.contains("/"))
        {
            ipRoute = new IPRouteImpl(slotNumber, portNumber,
            		ipAddress, netMask, gateway);
        }
        else
       {
            ipRoute = new IPRouteImpl(slotNumber, portNumber,
          		ipAddressStr, netMask, gatewayStr);
       }

        // create Metric from dto:
        property = dto.getProperty("Metric");
        if (property == null)
          throw new MissingAttributeException("Metric");
        String metricStr = (String)property.getValue();
        int metric = new Integer(metricStr);
        ipRoute.setMetric(metric);

        property = dto.getProperty("Flag");
        if (property == null)
          throw new MissingAttributeException("Flag");
        String value = (String) property.getValue();
        // Only the exact text "0" gives false. Any other value, such as "1", gives true.
        if(value.equals("0"))
        {
          ipRoute.setFlag(false);
        }
        else
        {
          ipRoute.setFlag(true);
        }

        return ipRoute;
	}

} // class
