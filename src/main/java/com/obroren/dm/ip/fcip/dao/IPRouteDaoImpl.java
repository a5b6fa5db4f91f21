/*
 * Maps IP routes between domain objects and Obroren_IPRoute DTOs through a DAO obtained from
 * DaoFactory on each call. getAllIPRoutes() reads every route, either from the DAO or, when
 * StubUtil marks it stubbed, as generated routes driven by a static call counter. The per-port
 * overload filters that result by slot and port and stores the matches on the GigEPort. Create and
 * remove both send the map from getPropertyMap, and update runs remove and then create.
 */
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
 * Reads, creates and deletes IP routes as Obroren_IPRoute instances through the DAO layer, or
 * returns generated routes when StubUtil marks getAllIPRoutes as stubbed.
 */
public class IPRouteDaoImpl implements IPRouteDao {
    /**
     * Passed unchanged to DaoFactory.getDao on each operation; no DAO is kept between calls.
     */
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public static final String OBROREN_IP_ROUTE = "Obroren_IPRoute";

    // Stub related information
    private static boolean stub = true;
    /**
     * Static and shared by all instances. It starts at 0, so the first stubbed call yields three
     * routes and reaches the error check, since 0 % 5 == 0.
     */
    private static int callNumber = 0;

    public IPRouteDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;        
    }

    public Collection getAllIPRoutes(GigEPort gigePort) throws DaoException {
        // Goes through the full read, stubbed or real, so the stub counter advances and any
        // DaoException propagates from here as well.
        Collection ipRoutes = getAllIPRoutes();
        Iterator it = ipRoutes.iterator();
        Collection ipRoutesForGigePort = new ArrayList();
        for ( ; it.hasNext(); ) {
            IPRoute ipRoute = (IPRoute) it.next();
            // A route is kept only if both its slot and its port number match the given port.
            if (ipRoute.getSlotNum() != gigePort.getSlotNumber() || ipRoute.getGigePortNum() != gigePort.getPortNumber()) {
                continue;
            }
            ipRoute.setGigEPort(gigePort);
            ipRoutesForGigePort.add(ipRoute);
        }
        // The port's routes are replaced by the matches. The return value is read back from the
        // port through getIPRoutes(false) rather than taken from the list built here.
        gigePort.setIPRoutes(ipRoutesForGigePort);
        return gigePort.getIPRoutes(false).values();
    }

    public Collection getAllIPRoutes() throws DaoException {
        if (StubUtil.isStubbed(this.getClass().getName() + "." + "getAllIPRoutes")) {       
            Collection ipRoutes =  new ArrayList();
            IPRouteImpl ipRoute =  new IPRouteImpl(3, 0, IpAddress.fromString("10.132.19." + callNumber),
                     IpAddress.fromString("255.255.255.0"), IpAddress.fromString("10.114.62.11"));
            ipRoute.setMetric(100 + callNumber);
            ipRoutes.add(ipRoute);
            ipRoute =  new IPRouteImpl(3, 0, IpAddress.fromString("10.132.19.122"), 
                     IpAddress.fromString("255.255.255.0"), IpAddress.fromString("10.114.62.11"));
            // At count 0 the second route gets metric 203 and the third gets 300. Each later call
            // raises every metric by one.
            ipRoute.setMetric(200 + callNumber + 3);
            ipRoutes.add(ipRoute);
            if (callNumber % 2 == 0) {
                ipRoute =  new IPRouteImpl(3, 0, IpAddress.fromString("10.132.19.2" + callNumber), 
                         IpAddress.fromString("255.255.255.0"), IpAddress.fromString("10.114.62.11"));
                ipRoute.setMetric(300 + callNumber);
                ipRoutes.add(ipRoute);
            }
            // The error is thrown after the list is complete. The counter still advances, so the
            // next call is not a multiple of five.
            if ((callNumber % 5 == 0) 
                     && StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getAllIPRoutes")) {
                callNumber ++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber ++;
            return ipRoutes;
        } else {
            Collection ipRoutes =  new ArrayList();
            try {
                DaoFactory daoFactory = DaoFactory.getInstance();
                DAO dao = daoFactory.getDao(this.sessionContext, ds, this.responseFilter);
                Collection dtos = dao.getAllInstances(OBROREN_IP_ROUTE);     
                Iterator dtoIt = dtos.iterator();
                while (dtoIt.hasNext()) {
                    DTO dto = (DTO) dtoIt.next();
                    IPRoute ipRoute = IPRouteFactory.createIPRoute(dto);
                    ipRoutes.add(ipRoute);
                }                
                return ipRoutes;
            } catch (Exception ex) {
                // The trace is printed before wrapping, so the cause is shown even if the caller
                // discards the DaoException.
                ex.printStackTrace();
                throw new DaoException(ex);
            }
        }
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        IPRoute ipRoute = (IPRoute) domainObject;
        // The full route map becomes the new object's properties.
        Map propertiesMap = getPropertyMap(ipRoute);
        DTO dto = new DtoImpl(OBROREN_IP_ROUTE, propertiesMap);
        try {
            DaoFactory daoFactory = DaoFactory.getInstance();
            DAO dao = daoFactory.getDao(this.sessionContext, ds, this.responseFilter);
            dao.createObject(dto);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
        IPRoute ipRoute = (IPRoute) domainObject;
        // The same six-key map that create sends, built from the route's current values.
        Map propertiesMap = getPropertyMap(ipRoute);
        DTO dto = new DtoImpl(OBROREN_IP_ROUTE, propertiesMap);
        try {
            DaoFactory daoFactory = DaoFactory.getInstance();
            DAO dao = daoFactory.getDao(this.sessionContext, ds, this.responseFilter);
            dao.deleteObject(dto);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * The switch does not change a route in place: it is deleted and created again with the new
     * values, as GigEPortController.saveGigEPort does with a modified route.
     */
    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        // Both steps read the object's current values. If removal throws, creation is never
        // attempted, so a failed update leaves nothing newly created.
        removeDomainObject(domainObject);
        createDomainObject(domainObject);
    }

    public static Map getPropertyMap(IPRoute ipRoute) {
        Collection props = new ArrayList();
        Property prop = 
            new Property("SlotNumber", (new Integer(ipRoute.getSlotNum())).toString());
        props.add(prop);
        prop = 
            new Property("GigEPortNumber", (new Integer(ipRoute.getGigePortNum())).toString());
        props.add(prop);
        prop = new Property("IPAddress", new String(ipRoute.getIPAddressStr()));
        props.add(prop);
        if (ipRoute.getNetMask() != null) {
            prop = new Property("NetMask", new String(ipRoute.getNetMask().toString()));
        } else {
            prop = new Property("NetMask", new String("0.0.0.0"));
        }
        props.add(prop);
        prop = new Property("Gateway", ipRoute.getIPGatewayStr());
        props.add(prop);
        // The metric is written as a decimal string; for example, 203 becomes "203".
        prop = new Property("Metric", (new Integer(ipRoute.getMetric())).toString());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }
}
