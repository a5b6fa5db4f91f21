/*
 * Turns LSAN fabric records from the data source into LsanFabric objects, and writes changed
 * fabric properties back. Each public method returns canned objects when StubUtil marks it as
 * stubbed. Otherwise it gets a DAO from DaoFactory using the three constructor values and converts
 * DTOs through LsanFabricFactory. Reads then fill in the switch WWN, name and IP address through
 * setAssociatedNodeProperties; a failure there is stored on the fabric as an ErrorInfo instead of
 * ending the read. Every other exception is printed and rethrown as the dm DaoException.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransportUtil;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.Debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches and updates LSAN fabrics, including the properties of the associated (first connected)
 * switch in each LSAN fabric.
 */
public class LsanFabricDaoImpl implements LsanFabricDao
{
  /**
   * The session, data source and response filter are kept only to be passed to DaoFactory.getDao,
   * so each public call works on a newly requested DAO.
   */
  private SessionContext sessionContext;
  private DataSource ds;
  private ResponseFilter responseFilter;
  
  /**
   * DTO type name for fabric records; LsanZoneDaoImpl also uses it to build the fabric DTO for its
   * zone lookup.
   */
  public static final String OBROREN_LSAN_FABRIC         = "Obroren_Fabric";
  /**
   * Association name followed from a fabric DTO to its connected nodes;
   * setAssociatedNodeProperties uses at most the first result.
   */
  public static final String OBROREN_ASSOC_FIRST_CONN_NODE   = "First_Route";
  
  public LsanFabricDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
  {    
    this.sessionContext = sessionContext;
    this.ds             = ds;
    this.responseFilter = responseFilter;
  }
  
  
  /**
   * 
   * @param fabricId
   * @return the LSAN fabric with the given id
   * @throws DaoException 
   */
  public LsanFabric getFabric(int fabricId) throws DaoException
  {
    // The stub key is the fully qualified class name plus the method name, so each method can be
    // stubbed on its own.
    if (StubUtil.isStubbed(getClass().getName() + "." + "getFabric"))
    {
      LsanFabricImpl lsfabric = new LsanFabricImpl (fabricId);
      lsfabric.setSwitchIpAddress(IpAddress.fromString("1.2.3.4"));
      lsfabric.setSwitchWwn(WWN.fromString("10:20:30:40:10:20:30:40"));
      // Uses and then advances the static counter shared with getAllLsanFabrics, so successive
      // stubbed calls give names such as switch0, then switch1.
      String switchName = "switch"+callNumber;
      callNumber++;
      lsfabric.setSwitchName(switchName);
      return lsfabric;
    }
    
    LsanFabric lsanFabric = null;
    try
    {
      DaoFactory daoFactory = DaoFactory.getInstance();
      DAO dao = daoFactory.getDao(sessionContext, ds, responseFilter);
      
      // The lookup DTO holds only the fabric id as a string; for example, fabricId 7 gives
      // FabricId -> "7".
      HashMap properties = new HashMap(1);
      properties.put("FabricId", Integer.toString(fabricId));
      DTO dtoFabric = new DtoImpl(OBROREN_LSAN_FABRIC, properties); 
      
      DTO fabricDto = dao.getObject(dtoFabric);
      lsanFabric = LsanFabricFactory.createLsanFabric(fabricDto);
      
      // Errors here happen after the fabric is built, so they are kept on the fabric and the
      // caller still gets the fabric along with its error list.
      try
      {
        // trap the errors getting the properties of node associated to the fabric
        setAssociatedNodeProperties(lsanFabric, dao, fabricDto);
      }
      catch (Exception e)
      {
        ErrorInfo errorInfo = new ErrorInfo(lsanFabric.getClass().getName(), 
            lsanFabric.getKey(), false, e);
        lsanFabric.addError(errorInfo);
      }      
      
    }
    catch (Exception ex)
    {
      // Any exception reaching this point, including one from getDao or the factory, ends the
      // call, and nothing partly built is returned.
      ex.printStackTrace();
      throw new DaoException(ex);
    }
    return lsanFabric;
  }

  /**
   * Static, so the count is shared by every instance and by both stubbed read methods.
   */
  private static int callNumber = 0;
  public Collection getAllLsanFabrics() throws DaoException
  {
    if (StubUtil.isStubbed(getClass().getName() + "." + "getAllLsanFabrics"))
    {
      Collection lsfabrics = new ArrayList();
      
      //First
      LsanFabricImpl lsfabric1 = new LsanFabricImpl (1);
      lsfabric1.setFabricType(1);
      lsfabric1.setSwitchIpAddress(IpAddress.fromString("1.2.3.4"));
      lsfabric1.setSwitchWwn(WWN.fromString("10:20:30:40:10:20:30:40"));
      // Names and the third fabric's id follow callNumber: with 0, the names end in 0 and the type
      // 0 fabric gets id 21; on the next call it gets id 22.
      String switchName = "fabric1_switch"+callNumber;
      lsfabric1.setSwitchName(switchName);
      
      // 2nd 
      LsanFabricImpl lsfabric2 = new LsanFabricImpl(100);
      lsfabric2.setFabricType(1);
      lsfabric2.setSwitchIpAddress(IpAddress.fromString("2.3.4.5"));
      lsfabric2.setSwitchWwn(WWN.fromString("11:20:30:40:10:20:30:41"));
      switchName = "fabric2_switch"+callNumber;
      lsfabric2.setSwitchName(switchName);
      
      // Third Backbone
      LsanFabricImpl lsfabric3 = new LsanFabricImpl(21+callNumber);
      lsfabric3.setFabricType(0);
      lsfabric3.setSwitchIpAddress(IpAddress.fromString("10.114.62.36"));
      lsfabric3.setSwitchWwn(WWN.fromString("BB:BB:BB:BB:BB:BB:BB:BB"));
      switchName = "BB_FABRIC_SWITCH_"+callNumber;
      lsfabric3.setSwitchName(switchName);
  
      lsfabrics.add(lsfabric1);
      lsfabrics.add(lsfabric2);
      lsfabrics.add(lsfabric3);
      
      
      // Error injection is considered only when callNumber is a multiple of 3 (0, 3, 6 ...). The
      // counter is still advanced before throwing, so the following call returns data.
      if(callNumber % 3 == 0)
      {
        if(StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllLsanFabrics"))
        {
          callNumber++;
          throw new DaoException("Artificial error introduced in stub");
        }
      }    
      callNumber++;
      
      return lsfabrics;
    }
    
    Collection lsanFabrics = new ArrayList();
    try
    {
      DaoFactory daoFactory = DaoFactory.getInstance();
      DAO dao = daoFactory.getDao(sessionContext, ds, responseFilter);
      // Each returned DTO becomes one fabric, and an empty collection gives an empty result.
      Collection fabrics = dao.getAllInstances(OBROREN_LSAN_FABRIC);
      Iterator iterator = fabrics.iterator();
      while (iterator.hasNext())
      {
        DTO fabricDto = (DTO)iterator.next();
        LsanFabric lsanFabric = LsanFabricFactory.createLsanFabric(fabricDto);
        
        try
        {
          // trap the errors getting the properties of node associated to the fabric
          setAssociatedNodeProperties(lsanFabric, dao, fabricDto);
          // clear the self error on successful operation
          lsanFabric.clearSelfError();
        }
        catch (Exception e)
        {
          // A failed switch lookup marks only this fabric; the loop continues and the fabric is
          // still added.
          ErrorInfo errorInfo = new ErrorInfo(lsanFabric.getClass().getName(), 
              lsanFabric.getKey(), false, e);
          lsanFabric.addError(errorInfo);
        }
         
        lsanFabrics.add(lsanFabric);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw new DaoException(ex);
    }
    return lsanFabrics;
  }
  
  /**
   * Set the modified properties of the lsan fabric. If an item in the LsanFabric was not changed, 
   * dont set them in the data source
   * @param domainObject
   * @throws DaoException
   */
  public void updateDomainObject(DomainObjectI domainObject) throws DaoException
  {
    if (StubUtil.isStubbed(getClass().getName() + "." + "updateDomainObject"))
    {
      // When stubbed, nothing is written.
      return;
    }

    LsanFabric lsanFabric = (LsanFabric) domainObject;
    
    // Only changed properties go into the DTO, so unchanged values are not sent to the data
    // source.
    Map propertyMap = lsanFabric.getModifiedProperties();
    String strFabricId = new Integer(lsanFabric.getFabricId()).toString();
    // The fabric id is added as a Property under FabricID so the written DTO names the fabric that
    // the modified values belong to.
    Property prop = new Property("FabricID", strFabricId);
    propertyMap.put(prop.getName(), prop);
    
    DTO lsanFabricDto = new DtoImpl(OBROREN_LSAN_FABRIC, propertyMap);
    
    try
    {
      DaoFactory daoFactory = DaoFactory.getInstance();
      DAO dao = daoFactory.getDao(sessionContext, ds, responseFilter);
      // A failure in the set, like any other exception in this block, surfaces as the dm
      // DaoException.
      dao.setObject(lsanFabricDto);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw new DaoException(ex);
    }
  }
  
 
  
  /**
   * 
   * @param lsanFabric
   * @param dao
   * @param lsanFabricDto
   * @throws DaoException
   */
  private void setAssociatedNodeProperties(LsanFabric lsanFabric,
                                          DAO dao, DTO lsanFabricDto) 
      throws com.obroren.da.DaoException
  {
    // Any nonzero fabric type reads its switch data from the associated nodes; type 0 takes it
    // from the router switch in the else branch.
    if (lsanFabric.getFabricType() != 0)
    {
      Collection associatedNodeDtos = 
            dao.getAllAssociatedInstances(lsanFabricDto, OBROREN_ASSOC_FIRST_CONN_NODE);
        
      // If the association returns no node, the fabric keeps whatever LsanFabricFactory set and no
      // error is raised; any extra nodes are ignored.
      Iterator iterator = associatedNodeDtos.iterator();
      
      // Only the first associated node is used
      if (iterator.hasNext())
        {
          DTO assocNodeDto = (DTO)iterator.next();
          LsanFabricFactory.setAssociatedNodeProperties(lsanFabric, assocNodeDto);
        }
              
    }
    else
    {
          // backbone fabric: take the switch properties from the router switch itself
          Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
          // The cast requires an LsanFabricImpl; any other implementation throws
          // ClassCastException, which the calling method records on the fabric as an ErrorInfo.
          LsanFabricImpl lsf = (LsanFabricImpl)lsanFabric;
          // The values read from the router switch overwrite whatever the factory set for this
          // fabric.
          lsf.setSwitchWwn(WWN.fromString(sw.getWwn()));
          lsf.setSwitchName(sw.getSwitchName());
          lsf.setSwitchIpAddress(IpAddress.fromString(sw.getSwitchEtherIP()));
    }
  }
  
  
  /**
   * Command-line check against a switch: it authenticates, points AdvSwitchFactory at the same
   * host, then prints every LSAN fabric read with a null SessionContext.
   */
  public static void main(String args[])
  {
    // args: switch address, user, password
    String ipAddress = args[0];
    // With fewer than three arguments, the array access throws before the try block, so that error
    // is not caught here.
    String user = args[1];
    String password = args[2];
     
    try {
        Debug.setDebug("DA", true);
        SessionInfo.setSessionUrl("http://"+ipAddress);
        TransportUtil.authenticate("http://"+ipAddress, user, password);
        System.out.println("back from authenticate");
        // The code base is set before reading so that the getSwitch call made for backbone fabrics
        // has it in place.
        AdvSwitchFactory.getInstance().setCodeBase(new URL("http://"+ipAddress));
        LsanFabricDaoImpl lfdao = new LsanFabricDaoImpl((SessionContext)null, 
                 new UrlDataSource("http://"+ipAddress), new DefaultResponseFilter());
        Collection fabrics = lfdao.getAllLsanFabrics();
        System.out.println("List of fabrics>");
        System.out.println(fabrics);
        
    } catch (Exception e) {
        e.printStackTrace();
    }

  }

}
