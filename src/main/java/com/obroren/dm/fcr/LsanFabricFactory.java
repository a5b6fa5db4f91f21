package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanFabricDao;
import com.obroren.dm.fcr.dao.LsanFabricDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The {@code LsanFabricFactory} class creates LsanFabric objects.
 */
public class LsanFabricFactory {

   /**
    * There is one shared factory. The cached container is static, so every caller sees the same
    * fabrics.
    */
   private static LsanFabricFactory m_instance = new LsanFabricFactory();

   private boolean allLsanFabricsRetrieved = false;
   private static LsanFabricsContainer m_lsanFabricsContainer;

   public static LsanFabricFactory getInstance(){
         return m_instance;
      }

   // set the Dao Context and URL information
   private LsanFabricDao m_lsanFabricDao = new LsanFabricDaoImpl(SessionInfo.getSessionContext(),
              new UrlDataSource(SessionInfo.getSessionUrl()),
              new DefaultResponseFilter());

   /**
    * Returns the LSAN fabric with the given ID.
    * @param fabricId The ID for the fabric.
    * @param refresh Whether to force a refresh of the data.
    * @return the matching {@code LsanFabric}, or null if none is known
    */
   public LsanFabric getFabric(int fabricId, boolean refresh) {

      // Get all the LSAN fabrics to ensure we have them here
      getAllLsanFabrics(refresh);

      // Returns null for an unknown id. After a failed load this may be the empty container
      // created on error.
      return m_lsanFabricsContainer.getLsanFabric(fabricId);
   }

   /**
    * LsanFabricsContainer getAllLsanFabrics( )
    *
    * @param refresh Whether to force a refresh of the data.
    * @return LsanFabricsContainer   Return a container of all {@code LsanFabric} objects.
    */
   public LsanFabricsContainer getAllLsanFabrics( boolean refresh ) {

      // The cache is used only after a successful load. A failure leaves the flag unchanged, so
      // the next call tries the DAO again.
      if( !refresh && allLsanFabricsRetrieved ) {
         return m_lsanFabricsContainer;
      }

      // get them all from the DAO
      Collection lsanFabrics = new ArrayList();
      // Any failure is recorded as an ErrorInfo on the container and returned, never thrown. The
      // first failure returns an empty container, so callers never get null. Later failures keep
      // the previous fabrics.
      try {
        lsanFabrics = m_lsanFabricDao.getAllLsanFabrics();
      } catch( Exception ex ) {
         
         ex.printStackTrace();

        // create a generic error container
        ErrorInfo errorInfo = new ErrorInfo(
                LsanFabricsContainer.class.getName(), "", false, ex);

         // Create a container if one does not exist and add this exception
         if( m_lsanFabricsContainer == null ) {
            m_lsanFabricsContainer = new LsanFabricsContainer(new ArrayList());

         }
         // one does exist, add this exception
         m_lsanFabricsContainer.addError(errorInfo);

         // return the new/existing container
         return m_lsanFabricsContainer;
      }

      // The first success is cached as is. Later results are merged into the existing container,
      // so references handed out earlier see the update.
      LsanFabricsContainer lsanFabricsContainer = new LsanFabricsContainer(lsanFabrics);

      // if the factory doesn't have any data yet, just cache this one
      // otherwise update the existing cached data
      if( m_lsanFabricsContainer == null ) {
         m_lsanFabricsContainer = lsanFabricsContainer;

      } else {
          m_lsanFabricsContainer.updateFrom(lsanFabricsContainer);
      }

      // reset the flag in case the caller asked for refresh
      allLsanFabricsRetrieved = true;

      // Clear any previous errors signaling no problems occurred
      m_lsanFabricsContainer.clearAllErrors();

      // Errors recorded by earlier failed loads have been cleared by this point.
      return m_lsanFabricsContainer;
   }


   /**
    * FabricID and Type are required. A missing one throws MissingAttributeException, and a
    * non-numeric value throws NumberFormatException. Only Type is trimmed, so Type " 3" becomes 3
    * but FabricID " 3" fails.
    */
   public static LsanFabric createLsanFabric( DTO dto )
        throws DataException
   {
      if( dto == null )
         throw new IllegalArgumentException( "null dto" );

      Property p = dto.getProperty( "FabricID" );
      if( p == null )
         throw new MissingAttributeException( "FabricID" );
      String fabIDStr = (String) p.getValue();

      LsanFabricImpl lsanFabric = new LsanFabricImpl(Integer.parseInt(fabIDStr));

      p = dto.getProperty( "Type" );
      if( p == null )
         throw new MissingAttributeException( "Type" );
      String fabTypeStr = (String) p.getValue();

    //remove any leading white space from the parsed string
        fabTypeStr = fabTypeStr.trim();
        lsanFabric.setFabricType( Integer.parseInt(fabTypeStr) );

      return lsanFabric;
   }

    /**
     * Set the associated fabric node properties
     *
     * @param lsanFabric - The LsanFabric object to set its associated properties
     * @param dto
     * @throws DataException
     */
    public static void setAssociatedNodeProperties( LsanFabric lsanFabric,
            DTO dto )
        throws DataException
    {
      // The fabric must be an LsanFabricImpl. All five properties are required and are applied in
      // order, so a missing one throws after the earlier ones have already been set.
      LsanFabricImpl lfImpl = (LsanFabricImpl)lsanFabric;

      Property p = dto.getProperty( "NeighborSwitchName" );
      if( p == null )
         throw new MissingAttributeException( "NeighborSwitchName");
      String propertyValue = (String) p.getValue();
      lfImpl.setSwitchName( propertyValue );

      p = dto.getProperty( "NeighborSwitchWWN" );
      if( p == null )
         throw new MissingAttributeException( "NeighborSwitchWWN");
      propertyValue = (String) p.getValue();
      lfImpl.setSwitchWwn( WWN.fromString(propertyValue) );

      p = dto.getProperty( "NeighborSwitchIP" );
      if( p == null )
         throw new MissingAttributeException( "NeighborSwitchIP");
      propertyValue = (String) p.getValue();
      lfImpl.setSwitchIpAddress( IpAddress.fromString(propertyValue) );


      p = dto.getProperty( "NeighborSwitchIPv6" );
      if( p == null )
         throw new MissingAttributeException( "NeighborSwitchIPv6");
      propertyValue = (String) p.getValue();
      lfImpl.setSwitchIpV6Address( propertyValue );

      p = dto.getProperty( "RouterWWN" );
      if( p == null )
         throw new MissingAttributeException( "RouterWWN");
      propertyValue = (String) p.getValue();
      lfImpl.setRouterWWN( WWN.fromString(propertyValue) );

   }

}
