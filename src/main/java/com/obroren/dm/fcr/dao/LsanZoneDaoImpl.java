/*
 * Reads LSAN zone records and turns each DTO into an LsanZone through LsanZonesFactory. It reads
 * either every zone or only the zones linked to one LsanFabric through the LSAN_ZONE_IN_FABRIC
 * association. Like the fabric DAO, each method returns canned zones when StubUtil marks it as
 * stubbed. Otherwise it requests a DAO from DaoFactory with the constructor's session, data source
 * and filter. The per-fabric read also stores the zone list on the given fabric and links each
 * zone back to it, so the fabric and its zones refer to each other. Failures are wrapped in the dm
 * DaoException without being printed.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.StubUtil;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZoneImpl;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fetches LSAN zones, either all of them or those of a given LSAN fabric.
 */
public class LsanZoneDaoImpl implements LsanZoneDao
{
  /**
   * DTO type name requested when listing every zone.
   */
  public static final String OBROREN_LSAN_ZONE           = "Obroren_LsanZone";
  /**
   * Association followed from a fabric DTO to the zones in that fabric.
   */
  public static final String OBROREN_ASSOC_LSAN_ZONE_IN_FABRIC  = "LSAN_ZONE_IN_FABRIC";
  
  /**
   * Static counter shared by both stubbed methods and all instances. It varies zone names and WWNs
   * between calls, and decides when an extra zone or an artificial error appears.
   */
  private static int callNumber = 0;
  private SessionContext sessionContext;
  private DataSource ds;
  private ResponseFilter responseFilter;
  
  public LsanZoneDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
  {    
    this.sessionContext = sessionContext;
    this.ds             = ds;
    this.responseFilter = responseFilter;
  }
  
  
  public Collection getAllLsanZones()throws DaoException
  {
    if (StubUtil.isStubbed(getClass().getName() + "." + "getAllLsanZones"))
    {
      Collection lsanZones = new ArrayList();
      
      LsanZoneImpl lsanZone = new LsanZoneImpl();
      lsanZone.setFabricId(1);
      // With callNumber 0 this zone is named LSAN_ZONE_F10; with 1 it is LSAN_ZONE_F11.
      lsanZone.setZoneName("LSAN_ZONE_F1"+callNumber);
      
      Collection wwnList = new ArrayList();
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:80"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
      lsanZone.setWwnList(wwnList);
      
      lsanZones.add(lsanZone);
      
      lsanZone = new LsanZoneImpl();
      lsanZone.setFabricId(100);
      lsanZone.setZoneName("LSAN_ZONE_1_F100");
      
      wwnList = new ArrayList();
      // The counter becomes the last group of the first WWN text; for example, callNumber 5 gives
      // 11:22:33:44:55:66:77:5.
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:"+callNumber));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
      wwnList.add(WWN.fromString("00:22:33:44:55:66:88:AB"));     
      lsanZone.setWwnList(wwnList);
      
      lsanZones.add(lsanZone);
      
      // The third zone appears only on even counts, so successive calls alternate between three
      // zones and two.
      if (callNumber % 2 == 0)
      {
        lsanZone = new LsanZoneImpl();
        lsanZone.setFabricId(100);
        lsanZone.setZoneName("LSAN_ZONE_1_F101");
        
        wwnList = new ArrayList();
        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:"+callNumber));
        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
        wwnList.add(WWN.fromString("00:22:33:44:55:66:88:AB"));        
        lsanZone.setWwnList(wwnList);
        
        lsanZones.add(lsanZone);
      }
      
      // On counts 0, 3, 6 ... StubUtil may inject an error, and with count 0 both this and the
      // extra zone apply. The counter is advanced before throwing, so the next call goes on
      // normally.
      if (callNumber % 3 == 0)
      {
        if(StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllLsanZones"))
        {
          callNumber++;
          throw new DaoException("Artificial error all zones introduced in stub");
        }
      }    
      callNumber++;
      return lsanZones;
    }
    
    // collection of LSAN zone value objects
    Collection lsanZones = new ArrayList();
    
    try
    {
      DaoFactory daoFactory = DaoFactory.getInstance();
      DAO dao = daoFactory.getDao(sessionContext, ds, responseFilter);
      // Zones read here are not linked to any LsanFabric; only getLsanZonesForFabric sets that
      // link.
      Collection zones = dao.getAllInstances(OBROREN_LSAN_ZONE);
      Iterator iterator = zones.iterator();
      while (iterator.hasNext())
      {
        DTO zoneDto = (DTO)iterator.next();
        LsanZone lsanZone = LsanZonesFactory.createLsanZone(zoneDto);
        lsanZones.add(lsanZone);
      }
    }
    catch (Exception ex)
    {
      // Unlike the fabric DAO, the exception is not printed before it is wrapped.
      throw new DaoException(ex);
    }
    return lsanZones;
  }
  
  
  
  public Collection getLsanZonesForFabric(LsanFabric lsanFabric) throws DaoException
  {
    // Returns the same canned data as getAllLsanZones, except that every zone takes the given
    // fabric's id and a link to it.
    if(StubUtil.isStubbed(getClass().getName() + "." + "getLsanZonesForFabric"))
    {
      Collection lsanZones = new ArrayList();
      
      
      LsanZoneImpl lsanZone = new LsanZoneImpl();
      lsanZone.setFabricId(lsanFabric.getFabricId());
      lsanZone.setLsanFabric(lsanFabric);
      lsanZone.setZoneName("LSAN_ZONE_F1"+callNumber);
      
      Collection wwnList = new ArrayList();
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:80"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
      lsanZone.setWwnList(wwnList);
      
      lsanZones.add(lsanZone);
      
      lsanZone = new LsanZoneImpl();
      lsanZone.setFabricId(lsanFabric.getFabricId());
      lsanZone.setLsanFabric(lsanFabric);
      lsanZone.setZoneName("LSAN_ZONE_1_F100");
      
      wwnList = new ArrayList();
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:"+callNumber));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
      wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
      wwnList.add(WWN.fromString("00:22:33:44:55:66:88:AB"));     
      lsanZone.setWwnList(wwnList);
      
      lsanZones.add(lsanZone);
      
      if (callNumber % 2 == 0)
      {
        lsanZone = new LsanZoneImpl();
        lsanZone.setFabricId(lsanFabric.getFabricId());
        lsanZone.setLsanFabric(lsanFabric);
        lsanZone.setZoneName("LSAN_ZONE_1_F101");
        
        wwnList = new ArrayList();
        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:"+callNumber));
        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
        wwnList.add(WWN.fromString("00:22:33:44:55:66:88:AB"));        
        lsanZone.setWwnList(wwnList);
        
        lsanZones.add(lsanZone);
      }
      
      // An injected error is thrown before setLsanZones, so the fabric keeps its previous zones.
      if (callNumber % 3 == 0)
      {
        if(StubUtil.shouldIntroduceError(getClass().getName() + "." + "getLsanZonesForFabric"))
        {
          callNumber++;
          throw new DaoException("Artificial error zone for fabric introduced in stub");
        }
      }    
      
      // The stub stores the list on the fabric and returns the local list itself.
      lsanFabric.setLsanZones(lsanZones);
      callNumber++;
      return lsanZones;
    } 
    
    
    // collection of LSAN zone value objects
    Collection lsanZones = new ArrayList();
    
    try
    {
      DaoFactory daoFactory = DaoFactory.getInstance();
      DAO dao = daoFactory.getDao(sessionContext, ds, responseFilter);
      
      /* first create a lsan fabric object that contains only the fabricId from the VO and then
         use it to get the zones associated with the lsan fabric
       */
      HashMap properties = new HashMap(1);
      // The lookup DTO carries only the fabric id, as a Property under FabricID; for example,
      // fabric 100 gives FabricID -> Property("FabricID", "100").
      String fabricId = new Integer(lsanFabric.getFabricId()).toString();
      Property prop = new Property("FabricID", fabricId);
      properties.put(prop.getName(), prop);
      DTO lsanFabricDto = new DtoImpl(LsanFabricDaoImpl.OBROREN_LSAN_FABRIC, properties); 
      
      // An empty association yields an empty list, which is still stored on the fabric.
      Collection zones = dao.getAllAssociatedInstances(lsanFabricDto, OBROREN_ASSOC_LSAN_ZONE_IN_FABRIC);
      Iterator iterator = zones.iterator();
      while (iterator.hasNext())
      {
        DTO zoneDto = (DTO)iterator.next();
        LsanZone lsanZone = LsanZonesFactory.createLsanZone(zoneDto);
        // Each zone gets a back link to the fabric passed in.
        lsanZone.setLsanFabric(lsanFabric);
        lsanZones.add(lsanZone);
      }
      // set the lsan zones from the DB into the lsan fabric
      lsanFabric.setLsanZones(lsanZones);
    }
    catch (Exception ex)
    {
      // An exception thrown before setLsanZones leaves the fabric with its old zones.
      throw new DaoException(ex);
    }
    
    // The result is read back from the fabric's own zone map instead of the local list, so it
    // reflects what setLsanZones stored.
    return lsanFabric.getLsanZones(false).values();
  }
}
