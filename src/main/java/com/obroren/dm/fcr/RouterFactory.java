package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.RouterDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Singleton cache of routers, built the same way as the LSAN zone cache.
 */
public class RouterFactory {
  //singleton instance of RouterFactory
  private static RouterFactory instance = new RouterFactory();
  private boolean allRoutersRetrieved = false;        // Flag to keep track of whether all routers have been retrieved
  //make sure the SessionInfo and UrlDataSource have been initialized before trying to getInstance()
  private RouterDaoImpl routerDao = new RouterDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
  /**
   * Static, so it is shared across the class, not just this instance.
   */
  private static RoutersContainer routersContainer;

  public static RouterFactory getInstance() {
    return instance;
  }

  /**
   * A failed fetch returns the existing container with an error added; errors are cleared only
   * after a successful fetch.
   */
  public RoutersContainer getAllRouters(boolean refresh) {
    //  If we are not refreshing and all Routers have previously been retrieved,
    //  simply return the local RoutersContainer immediately
    if (!refresh && allRoutersRetrieved) {
      return routersContainer;
    }
    Collection lzones = new ArrayList();
    try {
      lzones = routerDao.getAllRouters();
    } catch (Exception ex) {
      ex.printStackTrace();
      ErrorInfo errorInfo = new ErrorInfo(RoutersContainer.class.getName(), "", false, ex);
      if (routersContainer == null) {
        routersContainer = new RoutersContainer(new ArrayList());
      }
      routersContainer.addError(errorInfo);
      return routersContainer;
    }

    RoutersContainer updatedroutersContainer = new RoutersContainer(lzones);

    // The first container is updated in place after that, so references held by callers stay
    // current.
    if (routersContainer == null) {
      routersContainer = updatedroutersContainer;
    } else {
      routersContainer.updateFrom(updatedroutersContainer);
    }

    allRoutersRetrieved = true;           // set flag - must retrieve all routers only once from a switch

    routersContainer.clearAllErrors();

    return routersContainer;
  }


  /**
   * The router with the given WWN, or null when no router has it.
   */
  public Router getRouter(WWN routerWWN, boolean refresh) {
    Iterator it = getAllRouters(refresh).getRouters().values().iterator();
    while (it.hasNext()) {
      Router router = (Router) it.next();
      if (router.getWWN() != null && router.getWWN().equals(routerWWN)) {
        return router;
      }
    }
    return null;
  }

  /**
   * All three properties are required. DID and BackboneFid must be plain integers, because only
   * the WWN is trimmed.
   */
  public static Router createRouter(DTO dto) throws DataException {
    if (dto == null) {
      throw new IllegalArgumentException("null dto");
    }

    Property routerAttributeToSet;
    String attributeValue;

    // The router Did is set first
    routerAttributeToSet = dto.getProperty("RouterDid");
    if (routerAttributeToSet == null) {
      throw new MissingAttributeException("RouterDid");
    } else {
      attributeValue = (String) routerAttributeToSet.getValue();
    }
    // The domain ID goes into the constructor because it is the router's key.
    RouterImpl router = new RouterImpl(Integer.parseInt(attributeValue));

    routerAttributeToSet = dto.getProperty("RouterWWN");
    if (routerAttributeToSet == null) {
      throw new MissingAttributeException("RouterWWN");
    } else {
      attributeValue = (String) routerAttributeToSet.getValue();
    }

    router.setWWN(WWN.fromString(attributeValue.trim()));
    routerAttributeToSet = dto.getProperty("BackboneFid");
    if (routerAttributeToSet == null) {
      throw new MissingAttributeException("BackboneFid");
    } else {
      attributeValue = (String) routerAttributeToSet.getValue();
    }
    router.setBackboneFabricID(Integer.parseInt(attributeValue));

    // The router's switch name and addresses, when the instance gives them; for the router that
    // is the managed switch itself, the switch's own values otherwise.
    router.setRouterSwitchName(getValue(dto, "RouterSwitchName"));
    router.setIPV4Address(getValue(dto, "RouterIP"));
    router.setIPV6Address(getValue(dto, "RouterIPv6"));
    Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
    if (sw != null && sw.getWwn() != null && router.getWWN().equals(WWN.fromString(sw.getWwn()))) {
      if (router.getRouterSwitchName() == null) {
        router.setRouterSwitchName(sw.getSwitchName());
      }
      if (router.getIPV4Address() == null) {
        router.setIPV4Address(sw.getSwitchEtherIP());
      }
      if (router.getIPV6Address() == null) {
        router.setIPV6Address(sw.getSwitchEtherIPv6());
      }
    }
    return router;
  }

  private static String getValue(DTO dto, String name) {
    Property p = dto.getProperty(name);
    return (p == null || p.getValue() == null) ? null : String.valueOf(p.getValue()).trim();
  }
}
