/*
 * Loads LSAN zones through a DAO, caches them in one shared container and links each zone to its
 * fabric. getAllLsanZones loads fabrics from LsanFabricFactory, then zones, links them on a fresh
 * container and merges it into the cache. A failed load records an error on the cached container
 * instead. createLsanZone builds a zone from a DTO, and setLsanZonesForFabric loads the zones of a
 * single fabric.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanZoneDao;
import com.obroren.dm.fcr.dao.LsanZoneDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LsanZonesFactory {
  private static final String ZONE_NAME = "lsanZoneName";
  private static final String ZONE_FABRIC = "fabricId";
  private static final String ZONE_MEMBERS = "wwnList";
  private static LsanZonesFactory m_instance = new LsanZonesFactory();
  private LsanZoneDao m_lsanZoneDao;
  private LsanZonesContainer m_lsanZonesContainer;
  private boolean allLsanZonesRetrieved = false;        // Flag to keep track of whether all LSAN zones have been retrieved

  public static LsanZonesFactory getInstance() {
    return m_instance;
  }

  private LsanZonesFactory() {
    //make sure the SessionInfo and UrlDataSource have been initialized before trying to getInstance()
    m_lsanZoneDao = new LsanZoneDaoImpl(SessionInfo.getSessionContext(), new  UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
  }

  /**
   * With refresh false, the cache is returned as soon as one full load has succeeded; otherwise a
   * new load runs. Every call after the first returns the same container object, with any new data
   * merged into it.
   */
  public LsanZonesContainer getAllLsanZones(boolean refresh) {

    //  If we are not refreshing and all LsanZones have previously been retrieved,
    //  simply return the local LsanZonesContainer immediately
    if( !refresh && allLsanZonesRetrieved )
      return m_lsanZonesContainer;

    LsanFabricFactory lsanFabricFactory = LsanFabricFactory.getInstance();
    // Fabrics are loaded first, with the same refresh flag, because buildAssociations needs them;
    // this happens even if the zone load below then fails.
    LsanFabricsContainer lsanFabricsContainer = lsanFabricFactory.getAllLsanFabrics(refresh);


    Collection lzones = new ArrayList();
    try {
      lzones = m_lsanZoneDao.getAllLsanZones();
    }
    catch (Exception ex) {
      ErrorInfo errorInfo = new ErrorInfo(LsanZonesContainer.class.getName(), "", false, ex);
      if (m_lsanZonesContainer == null) {
        m_lsanZonesContainer = new LsanZonesContainer(new ArrayList());
      }
      m_lsanZonesContainer.addError(errorInfo);
      return m_lsanZonesContainer;
    }

    LsanZonesContainer lzonesContainer = new LsanZonesContainer(lzones);
    // Links are made on the new zone objects before they are merged into the cache.
    buildAssociations(lzonesContainer, lsanFabricsContainer);

    if (m_lsanZonesContainer == null) {
      m_lsanZonesContainer = lzonesContainer;
    }
    else {
      m_lsanZonesContainer.updateFrom(lzonesContainer);
    }

    allLsanZonesRetrieved = true;           // set flag - must retrieve all LSAN zones only once from a switch

    m_lsanZonesContainer.clearAllErrors();

    return m_lsanZonesContainer;
  }

  /**
   * Failure adds an LsanZone error to the fabric and success removes such errors, so the fabric's
   * errors reflect only the latest attempt.
   */
  public void setLsanZonesForFabric(LsanFabric lsanFabric) {
    try {
      m_lsanZoneDao.getLsanZonesForFabric(lsanFabric);
      lsanFabric.clearErrorsFor(LsanZone.class.getName());
    } catch (Exception ex) {
      ErrorInfo errorInfo = new ErrorInfo(LsanZone.class.getName(), "", true, ex);
      lsanFabric.addError(errorInfo);
    }
  }

  /**
   * Name, fabric ID and member list are required and checked in that order; the first missing one
   * throws MissingAttributeException, and a non-integer fabric ID makes parseInt throw. E.g. name
   * z1, fabricId "12" and two WWN strings give zone z1 in fabric 12 with two members; a null value
   * list gives none.
   */
  public static LsanZone createLsanZone(DTO dto) throws DataException {
    if (dto == null) {
      throw new IllegalArgumentException("null dto");
    }

    Property prop;
    String zoneName;

    prop = dto.getProperty(ZONE_NAME);
    if (prop == null) {
      throw new MissingAttributeException(ZONE_NAME);
    }
    else {
      zoneName = (String)prop.getValue();
    }

    String fabricID ;

    prop = dto.getProperty(ZONE_FABRIC);
    if (prop == null) {
      throw new MissingAttributeException(ZONE_FABRIC);
    }
    else {
      fabricID = (String)prop.getValue();
    }

    LsanZoneImpl lsanZone = new LsanZoneImpl(Integer.parseInt(fabricID), zoneName);

    List values;
    Collection members;

    prop = dto.getProperty(ZONE_MEMBERS);
    if (prop == null) {
      throw new MissingAttributeException(ZONE_MEMBERS);
    }
    else {
      values = prop.getValues();
      members = new ArrayList();
      if (values != null) {
        for (Iterator iter = values.iterator(); iter.hasNext(); ) {
          String member = (String)iter.next();
          members.add(WWN.fromString(member));
        }
      }
    }

    lsanZone.setWwnList(members);

    return lsanZone;
  }

  /**
   * Groups zones by fabric ID and hands each fabric its group. Only zones with no fabric yet are
   * grouped, and one whose fabric ID is not in the fabric container stays unlinked. E.g. zones A
   * and B in fabric 1, C in fabric 5, fabrics 1 and 2 known: fabric 1 gets [A, B], fabric 2 gets
   * null, C keeps no fabric.
   */
  private void buildAssociations(LsanZonesContainer lzonesContainer, LsanFabricsContainer fabricContainer) {
    Collection lzones = lzonesContainer.getLsanZones().values();

    Map lzonesForFabricMap = new HashMap();

    for (Iterator it = lzones.iterator(); it.hasNext(); ) {
      LsanZone zone = (LsanZone)it.next();
      if (zone.getLsanFabric() == null) {
        LsanFabric rs = fabricContainer.getLsanFabric(zone.getFabricId());
        if (rs == null) {
          continue;
        }
        zone.setLsanFabric(rs);
        Integer k = new Integer(rs.getFabricId());
        Collection zonesForFabric = (Collection)lzonesForFabricMap.get(k);
        if (zonesForFabric == null) {
          zonesForFabric = new ArrayList();
          lzonesForFabricMap.put(k, zonesForFabric);
        }
        zonesForFabric.add(zone);
      }
    }

    Collection fabrics = fabricContainer.getLsanFabrics().values();
    for (Iterator it = fabrics.iterator(); it.hasNext(); ) {
      LsanFabric fabric = (LsanFabric)it.next();
      Integer k = new Integer(fabric.getFabricId());

      Collection zonesForFabric = (Collection)lzonesForFabricMap.get(k);


      fabric.setLsanZones(zonesForFabric);
    }
  }
}
