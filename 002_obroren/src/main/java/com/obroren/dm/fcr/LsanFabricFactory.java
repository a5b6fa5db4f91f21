/*
 * Builds and caches the set of LSAN fabrics, and turns DTO records into LsanFabricImpl objects.
 * getFabric and getAllLsanFabrics read through one cached LsanFabricsContainer. That container is
 * filled from the DAO on first use or on refresh, and later loads are merged into the same
 * container, so references callers already hold stay current. The two static helpers do not touch
 * the cache: createLsanFabric makes a fabric from its id and type, and setAssociatedNodeProperties
 * then fills in the neighbour switch and router attributes from a DTO.
 */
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

public class LsanFabricFactory
{
    /**
     * Created when the class loads, so the DAO field below is built at that moment from whatever
     * SessionInfo holds; the session must be set up before this class is first touched.
     */
    private static LsanFabricFactory m_instance = new LsanFabricFactory();
    private boolean allLsanFabricsRetrieved = false;
    /**
     * Static, unlike the retrieved flag; once created it stays the same object across refreshes,
     * because later loads are merged into it.
     */
    private static LsanFabricsContainer m_lsanFabricsContainer;
    private LsanFabricDao m_lsanFabricDao = new LsanFabricDaoImpl( SessionInfo.getSessionContext(),
                                                                   new UrlDataSource( SessionInfo.getSessionUrl()),
                                                                   new DefaultResponseFilter());

    public static LsanFabricFactory getInstance()
    {
        return m_instance;
    }

    /**
     * This method retrieves the Lsan Fabric with the given id
     * known to the DM
     *
     * @param fabricId id of the fabric
     * @param refresh boolean flag if the request is to refresh all the Lsan Fabrics first
     * @return LsanFabric
     */
    public LsanFabric getFabric( int fabricId, boolean refresh )
    {
        // May trigger a DAO load; a failed load leaves the earlier contents in place, so the
        // lookup can return an older fabric, or null when the id is absent.
        getAllLsanFabrics(refresh);
        return m_lsanFabricsContainer.getLsanFabric(fabricId);
    }

    /**
     * This is method retrieves all Lsan Fabrics
     * known to the DM
     *
     * @param refresh boolean flag if the request is to refresh all the model refs and managed objects
     * @return LsanFabricsContainer
     */
    public LsanFabricsContainer getAllLsanFabrics( boolean refresh )
    {
        if ( allLsanFabricsRetrieved && !refresh )
        {
            return m_lsanFabricsContainer;
        }
        final Collection lsanFabrics;
        try
        {
            lsanFabrics = m_lsanFabricDao.getAllLsanFabrics();
        } catch (Exception ex)
        {
            ex.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(LsanFabricsContainer.class.getName(), "", false, ex);
            // On failure the retrieved flag is not set, so the next call tries the DAO again;
            // meanwhile callers get the old container, or an empty one on the very first call,
            // with the error attached.
            if (m_lsanFabricsContainer == null)
            {
                m_lsanFabricsContainer = new LsanFabricsContainer(new ArrayList());
            }
            m_lsanFabricsContainer.addError(errorInfo);
            return m_lsanFabricsContainer;
        }
        // New up the Container.
        final LsanFabricsContainer lsanFabricsContainer = new LsanFabricsContainer(lsanFabrics);

        // The first successful load becomes the cache; later loads merge into it through
        // updateFrom instead of replacing it.
        if ( m_lsanFabricsContainer == null )
        {
            m_lsanFabricsContainer = lsanFabricsContainer;
        }
        else
        {
            m_lsanFabricsContainer.updateFrom( lsanFabricsContainer );
        }
        allLsanFabricsRetrieved = true;
        // Errors recorded by earlier failed loads are dropped once a load succeeds.
        m_lsanFabricsContainer.clearAllErrors();
        return m_lsanFabricsContainer;
    }

    public static LsanFabric createLsanFabric( DTO dto )
            throws
            DataException
    {
        if ( dto == null ) throw new IllegalArgumentException( "null dto" );

        Property tProp;
        String value;

        // Both values are read as strings and parsed with Integer.parseInt, so a non-numeric value
        // throws NumberFormatException rather than a DataException; FabricID is not trimmed but
        // Type is, so a Type of " 2 " gives 2 while a FabricID of " 2 " throws.
        tProp = dto.getProperty( "FabricID" ); // mandatory
        if ( tProp == null ) throw new MissingAttributeException( "FabricID" );
        else
        {
            value = ( String ) tProp.getValue();
        }

        LsanFabricImpl tLsanFabric = new LsanFabricImpl( Integer.parseInt( value ));

        tProp = dto.getProperty( "Type" ); // mandatory
        if ( tProp == null ) throw new MissingAttributeException( "Type" );
        else
        {
            value = ( String ) tProp.getValue();
        }
        tLsanFabric.setFabricType( Integer.parseInt( value.trim() ) );

        return tLsanFabric;
    }

    /**
     * This method just sets the associated properties of LSAN node
     *
     * @param lsanFabric LSAN node
     * @param dto Data transfer object
     * @throws com.obroren.da.DataException if missing attribute
     */
    public static void setAssociatedNodeProperties( LsanFabric lsanFabric, DTO dto )
            throws
            DataException
    {
        // The fabric must be an LsanFabricImpl, otherwise the cast throws ClassCastException;
        // every property is required, and the method stops at the first missing one, leaving the
        // setters already run in place.
        LsanFabricImpl tLsanFabric = ( LsanFabricImpl ) lsanFabric;

        Property tProp;
        String value;

        tProp = dto.getProperty( "NeighborSwitchName" ); // mandatory
        if ( tProp == null ) throw new MissingAttributeException( "NeighborSwitchName" );
        else
        {
            value = ( String ) tProp.getValue();
        }
        tLsanFabric.setSwitchName( value );

        tProp = dto.getProperty( "NeighborSwitchWWN" ); // mandatory
        if ( tProp == null ) throw new MissingAttributeException( "NeighborSwitchWWN" );
        else
        {
            value = ( String ) tProp.getValue();
        }
        tLsanFabric.setSwitchWwn( WWN.fromString( value ) );

        tProp = dto.getProperty( "NeighborSwitchIP" ); // mandatory
        if ( tProp == null ) throw new MissingAttributeException( "NeighborSwitchIP" );
        else
        {
            value = ( String ) tProp.getValue();
        }
        tLsanFabric.setSwitchIpAddress( IpAddress.fromString( value ) );

        tProp = dto.getProperty( "RouterWWN" );
        if ( tProp == null ) throw new MissingAttributeException( "RouterWWN" );
        else
        {
            value = ( String ) tProp.getValue();
        }
        tLsanFabric.setRouterWWN(WWN.fromString(value));

    }
}
