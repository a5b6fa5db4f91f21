/*
 * Lists every FC router record from the data source as Router objects built by RouterFactory, and
 * clears each router's self error after building it. Each call requests a DAO from DaoFactory with
 * the constructor's session, data source and filter. Any failure is printed and rethrown as
 * com.obroren.da.DaoException.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.fcr.Router;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class is responsible for fetching domain objects related to routers
 * 
 */
public class RouterDaoImpl implements RouterDao
{
  private SessionContext sessionContext;
  private DataSource ds;
  private ResponseFilter responseFilter;
  
  /**
   * DTO type name requested when listing routers.
   */
  public static final String OBROREN_FCROUTER           = "OBROREN_FCROUTER";
  
  public RouterDaoImpl(SessionContext sessionContext, com.obroren.da.DataSource ds, ResponseFilter responseFilter)
  {
    this.sessionContext = sessionContext;
    this.ds = ds;
    this.responseFilter = responseFilter;
  }
  
  /**
   * This method throws com.obroren.da.DaoException, not the com.obroren.dm.DaoException used by
   * the fabric and zone DAOs.
   */
  public Collection getAllRouters() throws DaoException
  {
    Collection routers = new ArrayList();
    try
    {
      DaoFactory daoFactory = DaoFactory.getInstance();
      DAO dao = daoFactory.getDao(sessionContext, ds, responseFilter);
      Collection routerDTOs = dao.getAllInstances(OBROREN_FCROUTER);
      Iterator iterator = routerDTOs.iterator();
      while (iterator.hasNext())
      {
        DTO routerDto = (DTO)iterator.next();
        Router router = RouterFactory.createRouter(routerDto);
        

        // A clearSelfError failure marks only that router with an ErrorInfo; the router is still
        // returned and the loop goes on.
        try
        {
          // clear the self error on successful operation
          router.clearSelfError();
        }
        catch (Exception e)
        {
          ErrorInfo errorInfo = new ErrorInfo(router.getClass().getName(), 
              router.getKey(), false, e);
          router.addError(errorInfo);
        }
        
        routers.add(router);
      }
    }
    catch (Exception ex)
    {
      // A failure in the lookup or in RouterFactory ends the call and returns no partial list.
      ex.printStackTrace();
      throw new DaoException(ex);
    }
    return routers;
    
  }

}
