package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of IP Route data access object
 *
 */
public class IPRouteDaoImpl implements IPRouteDao {

    // Session context
    private SessionContext sessionContext;
    // Data source
    private DataSource ds;
    // Response filter
    private ResponseFilter responseFilter;

    /**
     * The Obroren class for IP route.
     */
    public static final String OBROREN_IP_ROUTE = "Obroren_IPRoute";

    /**
     * Constructor for the IP Route data access object
     * 
     * @param sessionContext
     *            Session context
     * @param ds
     *            Data source
     * @param responseFilter
     *            Response filter
     */
    public IPRouteDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    private static boolean stub = true;

    /**
     * Counter shared by all instances. Starting at 0, the first stubbed call yields metrics 100,
     * 203 and 300. Because 0 is a multiple of 5, that first call is already eligible for the
     * artificial error.
     */
    private static int callNumber = 0;

    /**
     * Get all the IP routes for a particular Gige port
     * 
     * @param gigePort
     *            The gige port
     * @return Collection of IP routes
     * @throws DaoException
     *             The exception
     */
    public Collection getAllIPRoutes(GigEPort gigePort) throws DaoException {

        // Give all the ip routes and reduce it to be specific to the given
        // gige port
        Collection ipRoutes = getAllIPRoutes();
        // All routes are read, stubbed or not, and filtered here by slot and port number. A
        // DaoException from the read propagates unchanged.
        Iterator it = ipRoutes.iterator();
        Collection ipRoutesForGigePort = new ArrayList();

        while (it.hasNext()) {

            IPRoute ipRoute = (IPRoute) it.next();

            // If this ip route belongs to the given gige port
            if ((ipRoute.getSlotNum() == gigePort.getSlotNumber())
                    && (ipRoute.getGigePortNum() == gigePort.getPortNumber())) {

                /*
                 * So that we don't fetch gigeport lazily again
                 */
                ipRoute.setGigEPort(gigePort);
                ipRoutesForGigePort.add(ipRoute);

            }

        }

        // The port's routes are replaced by the filtered set, even when that set is empty.
        gigePort.setIPRoutes(ipRoutesForGigePort);

        // The result is taken back from the port after setting it. Callers therefore get the
        // port's view of the routes, not the local list.
        return gigePort.getIPRoutes(false).values();

    }

    /**
     * Get all the IP routes
     * 
     * @return Collection of IP routes
     * @throws DaoException
     *             The exception
     */
    public Collection getAllIPRoutes() throws DaoException {

        // Stubbing this method also stubs the per-port overload, since that one calls this.
        if (StubUtil.isStubbed(getClass().getName() + "." + "getAllIPRoutes")) {
            Collection ipRoutes = new ArrayList();

            IPRouteImpl ipRoute = new IPRouteImpl(3, 0, IpAddress.fromString("10.132.19." + callNumber), IpAddress
                    .fromString("255.255.255.0"), IpAddress.fromString("10.114.62.11"));
            ipRoute.setMetric(100 + callNumber);
            ipRoutes.add(ipRoute);

            ipRoute = new IPRouteImpl(3, 0, IpAddress.fromString("10.132.19.122"), IpAddress
                    .fromString("255.255.255.0"), IpAddress.fromString("10.114.62.11"));
            ipRoute.setMetric(200 + callNumber + 3);
            ipRoutes.add(ipRoute);

            if (callNumber % 2 == 0) {

                ipRoute = new IPRouteImpl(3, 0, IpAddress.fromString("10.132.19.2" + callNumber), IpAddress
                        .fromString("255.255.255.0"), IpAddress.fromString("10.114.62.11"));
                ipRoute.setMetric(300 + callNumber);
                ipRoutes.add(ipRoute);

            }
            // The counter advances before the throw, so the following call does not fail at the
            // same count.
            if ((callNumber % 5 == 0) && StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllIPRoutes")) {
                callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber++;

            return ipRoutes;

        }

        // An empty result from the data source yields an empty collection, never null.
        Collection ipRoutes = new ArrayList();

        try {

            // Obtain a reference to the dao.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            /**
             * Get all the IP Routes
             */
            Collection dtos = dao.getAllInstances(OBROREN_IP_ROUTE);

            Iterator iterator = dtos.iterator();
            while (iterator.hasNext()) {
                DTO dto = (DTO) iterator.next();

                IPRoute ipRoute = IPRouteFactory.createIPRoute(dto);
                ipRoutes.add(ipRoute);
            }

            return ipRoutes;

        } catch (Exception ex) {
            // Every failure, including obtaining the DAO, reaches callers as a DaoException.
            throw new DaoException(ex);
        }

    }

    /**
     * Create an IP route
     * 
     * @param domainObject
     *            The IP route
     * @throws DaoException
     *             The exception
     */
    public void createDomainObject(DomainObjectI domainObject) throws DaoException {

        // The cast and the property map are built outside the try. A wrong type or a null field
        // therefore escapes unwrapped.
        IPRoute ipRoute = (IPRoute) domainObject;

        /*
         * Create an IPRoute
         */
        // First get the properties
        Map propertiesMap = getPropertyMap(ipRoute);

        // Now create a DTO to represent the IPRoute
        DTO dto = new DtoImpl(OBROREN_IP_ROUTE, propertiesMap);

        try {

            // Obtain a reference to the dao.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Create the IPRoute
            dao.createObject(dto);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }

    }

    /**
     * Remove an IP route
     * 
     * @param domainObject
     *            The IP route
     * @throws DaoException
     *             The exception
     */
    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {

        IPRoute ipRoute = (IPRoute) domainObject;

        /*
         * Remove IPRoute
         */
        // First get the properties
        Map propertiesMap = getPropertyMap(ipRoute);

        // Now create a DTO to represent the IPRoute
        DTO dto = new DtoImpl(OBROREN_IP_ROUTE, propertiesMap);

        try {

            // Obtain a reference to the dao.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Remove the IPRoute
            dao.deleteObject(dto);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }

    }

    /**
     * Gets the property map describing the given IP route
     * 
     * @param ipRoute
     *            The IP route
     * @return The property map
     */
    public static Map getPropertyMap(IPRoute ipRoute) {

        // All six keys are always present. The IP address, net mask and gateway must be non-null,
        // since toString is called on each. The metric is sent as a decimal string, for example
        // 203 becomes "203".
        Collection props = new ArrayList();

        // Slot number
        Property prop = new Property("SlotNumber", new Integer(ipRoute.getSlotNum()).toString());
        props.add(prop);

        // GigEPortNumber
        prop = new Property("GigEPortNumber", new Integer(ipRoute.getGigePortNum()).toString());
        props.add(prop);

        // IPAddress
        prop = new Property("IPAddress", ipRoute.getIpAddress().toString());
        props.add(prop);

        // NetMask
        prop = new Property("NetMask", ipRoute.getNetMask().toString());
        props.add(prop);

        // Gateway
        prop = new Property("Gateway", ipRoute.getGateway().toString());
        props.add(prop);

        // Metric
        prop = new Property("Metric", new Integer(ipRoute.getMetric()).toString());
        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);

    }

}
