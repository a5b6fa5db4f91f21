/*
 * Turns Obroren_IPRoute instances on the agent into IPRoute objects, and writes IPRoute objects
 * back to the agent. getAllIPRoutes() converts each DTO the DAO returns, and the GigEPort overload
 * filters that result down to one port and stores it on that port. createDomainObject and
 * removeDomainObject send a DTO built by getPropertyMap. When StubUtil marks getAllIPRoutes as
 * stubbed, routes generated from a static call counter replace the agent query.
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
 * Reads, creates and removes Obroren_IPRoute instances through the DAO that DaoFactory returns for
 * this session, data source and response filter. When StubUtil reports getAllIPRoutes as stubbed,
 * canned routes are returned instead of querying the agent.
 */
public class IPRouteDaoImpl implements IPRouteDao {
  /**
   * Set once by the constructor and passed, with ds and responseFilter, to DaoFactory.getDao on
   * every agent call.
   */
  private SessionContext sessionContext = null;

  private DataSource ds = null;

  private ResponseFilter responseFilter = null;

  public static final String OBROREN_IP_ROUTE = "Obroren_IPRoute";
  private static boolean stub = true;
  /**
   * Shared by all instances. Each stubbed call increments it, including a call that throws, so
   * successive calls vary the addresses, the metrics and the number of routes.
   */
  private static int callNumber = 0;

  public IPRouteDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
    this.sessionContext = sessionContext;
    this.ds = ds;
    this.responseFilter = responseFilter;

  }

  public Collection getAllIPRoutes(GigEPort gigePort) throws DaoException {
    // Get all IPRoutes existing in the agent
    Collection iprs = getAllIPRoutes();

    // Trim the returned list to include only IPRoutes belonging
    // to the given GigEPort and also set the GigEPort reference
    // in each of these IPRoute objects
    Iterator it = iprs.iterator();
    Collection iprs_for_slot = new ArrayList();
    while (it.hasNext()) {
      IPRoute ipr = (IPRoute) it.next();
      // A route is kept only when both its slot number and its GigE port number match the port.
      // Each kept route also gets a back reference to gigePort.
      if (ipr.getSlotNum() == gigePort.getSlotNumber()
          && ipr.getGigePortNum() == gigePort.getPortNumber()) {
        ipr.setGigEPort(gigePort);
        iprs_for_slot.add(ipr);
      }
    }
    // The routes are returned by reading them back from the port after they are stored, not by
    // returning the filtered list itself.
    gigePort.setIPRoutes(iprs_for_slot);
    return gigePort.getIPRoutes(false).values();
  }

  public Collection getAllIPRoutes() throws DaoException {

    if (StubUtil.isStubbed(getClass().getName() + "." +"getAllIPRoutes")) {
      Collection iprs = new ArrayList();
      // With callNumber 0, three routes are built with metrics 100, 203 and 300. With callNumber
      // 1, only two are built, with metrics 101 and 204, because the third needs an even counter.
      IPRouteImpl ipr = new IPRouteImpl(3, 0, IpAddress.fromString("10.132.19."+callNumber),
          IpAddress.fromString("255.255.255.0"), IpAddress.fromString("10.114.62.11"));
      ipr.setMetric(100+callNumber);
      iprs.add(ipr);
      ipr = new IPRouteImpl(3, 0, IpAddress.fromString("10.132.19.122"),
          IpAddress.fromString("255.255.255.0"), IpAddress.fromString("10.114.62.11"));
      ipr.setMetric(200+callNumber+3);
      iprs.add(ipr);
      if (callNumber % 2 ==0) {
        ipr = new IPRouteImpl(3, 0, IpAddress.fromString("10.132.19.2"+callNumber),
            IpAddress.fromString("255.255.255.0"), IpAddress.fromString("10.114.62.11"));
        ipr.setMetric(300+callNumber);
        iprs.add(ipr);
      }
      // This failure can only happen when the counter is a multiple of five and StubUtil asks for
      // an error. The counter still advances first, so the next call returns data.
      if (callNumber % 5 == 0 && StubUtil.shouldIntroduceError(getClass().getName() + "." +"getAllIPRoutes")) {
        callNumber++;
        throw new DaoException("Artificial error introduced in stub");
      }
      callNumber++;
      return iprs;
    }

    Collection iprs = new ArrayList();


    try {
      DaoFactory factory = DaoFactory.getInstance();
      DAO dao = factory.getDao(sessionContext,ds,responseFilter);
      Collection dtos = dao.getAllInstances(OBROREN_IP_ROUTE);
      for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
        DTO dto = (DTO) iterator.next();
        IPRoute ipr = IPRouteFactory.createIPRoute(dto);
        iprs.add(ipr);
      }
    } catch (Exception e) {
      // Any failure from the factory, the query or the route conversion is rethrown wrapped in a
      // DaoException.
      throw new DaoException(e);

    }
    return iprs;
  }

  public void createDomainObject(DomainObjectI domainObject) throws DaoException {
    IPRoute ipr = (IPRoute) domainObject;
    // The DTO carries all six properties from getPropertyMap: slot, port, address, mask, gateway
    // and metric.
    Map cmap = getPropertyMap(ipr);
    DTO dto = new DtoImpl(OBROREN_IP_ROUTE, cmap);
    try {
      DaoFactory factory = DaoFactory.getInstance();
      DAO dao = factory.getDao(sessionContext,ds,responseFilter);
      dao.createObject(dto);
    }
    catch (Exception e){
    	e.printStackTrace();
      throw new DaoException(e);
    }
  }

  public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
    IPRoute ipr = (IPRoute) domainObject;
    // Removal sends the same full property set that creation builds, through deleteObject instead
    // of createObject.
    Map cmap = getPropertyMap(ipr);
    DTO dto = new DtoImpl(OBROREN_IP_ROUTE, cmap);
    try {
      DaoFactory factory = DaoFactory.getInstance();
      DAO dao = factory.getDao(sessionContext,ds,responseFilter);
    dao.deleteObject(dto);
    }
    catch (Exception e){
    	e.printStackTrace();
      throw new DaoException(e);
    }
  }

  /**
   * Numbers become decimal strings and the three addresses use their toString, so a null address,
   * mask or gateway makes this throw NullPointerException. For example, slot 3, port 0 and metric
   * 100 give "3", "0" and "100".
   */
  public static Map getPropertyMap(IPRoute ipRoute) {
    Collection props = new ArrayList();
    Property prop = new Property("SlotNumber", new Integer(ipRoute.getSlotNum()).toString());
    props.add(prop);
    prop = new Property("GigEPortNumber", new Integer(ipRoute.getGigePortNum()).toString());
    props.add(prop);
    prop = new Property("IPAddress", ipRoute.getIpAddress().toString());
    props.add(prop);
    prop = new Property("NetMask", ipRoute.getNetMask().toString());
    props.add(prop);
    prop = new Property("Gateway", ipRoute.getGateway().toString());
    props.add(prop);
    prop = new Property("Metric", new Integer(ipRoute.getMetric()).toString());
    props.add(prop);


    return Property.convertPropertyCollectionToMap(props);
  }
}
