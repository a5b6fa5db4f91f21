/*
 * Gives one shared access point to the QOS stats data access object and turns a DTO into an
 * FCIPQOSStatsImpl. The single instance is built when the class loads, and its constructor binds
 * the DAO to the session context and URL that SessionInfo holds at that moment. createFCIPQOSStats
 * is static and does not use that instance.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.fcip.dao.FCIPQOSStatsDao;
import com.obroren.dm.ip.fcip.dao.FCIPQOSStatsDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

/** 
 * To get FCIP QOS Stats
 *
 */
public class FCIPQOSStatsFactory {

    /**
     * Created eagerly at class load, so the session read in the constructor is the one current
     * when this class is first used.
     */
    private static FCIPQOSStatsFactory m_instance = new FCIPQOSStatsFactory();
    private FCIPQOSStatsDao m_FCIPQOSStatsDao;

    private FCIPQOSStatsFactory() {
        m_FCIPQOSStatsDao = new FCIPQOSStatsDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
    }

    public static FCIPQOSStatsFactory getInstance() {
        return m_instance;
    }

    public FCIPQOSStatsDao getFCIPQOSStatsDao() {
        return m_FCIPQOSStatsDao;
    }

    /**
     * Requires the slot, GigE port and tunnel index properties and throws
     * MissingAttributeException for the first absent one; a null dto throws
     * IllegalArgumentException instead.
     */
    public static FCIPQOSStats createFCIPQOSStats(DTO dto) throws DataException {
        if (dto == null)
            throw new IllegalArgumentException("null dto");

        Property property = dto.getProperty(FCIPPropertyNames.SLOT);
        if (property == null) {
            throw new MissingAttributeException(FCIPPropertyNames.SLOT);
        }
        // The value must be a String or the cast throws ClassCastException; a string such as "2"
        // gives slotNumber 2, while a non-numeric one makes new Integer throw
        // NumberFormatException.
        String slotNumberStr = (String) property.getValue();
        int slotNumber = new Integer(slotNumberStr).intValue();

        property = dto.getProperty(FCIPPropertyNames.GIGE_PORT);
        if (property == null) {
            throw new MissingAttributeException(FCIPPropertyNames.GIGE_PORT);
        }
        String portNumberStr = (String) property.getValue();
        int portNumber = new Integer(portNumberStr).intValue();
        
        property = dto.getProperty(FCIPPropertyNames.TUNNEL_INDEX);
        if (property == null) {
            throw new MissingAttributeException(FCIPPropertyNames.TUNNEL_INDEX);
        }
        String tunnelNumberStr = (String) property.getValue();
        int tunnelNumber = new Integer(tunnelNumberStr).intValue();

        FCIPQOSStatsImpl FCIPQOSStats = new FCIPQOSStatsImpl(slotNumber, portNumber, tunnelNumber);
        
        // If a returned string is null or not a whole number, Long.parseLong throws
        // NumberFormatException, which is not a DataException.
        FCIPQOSStats.setBytes(Long.parseLong(dto.getPropertyStringValue(FCIPPropertyNames.BYTES)));
        FCIPQOSStats.setBytesBpsAvg(Long.parseLong(dto.getPropertyStringValue(FCIPPropertyNames.BYTESBPSAVG)));
        FCIPQOSStats.setBytesBpsLifetimeAvg(Long.parseLong(dto.getPropertyStringValue(FCIPPropertyNames.BYTESBPS_LIFEAVG)));
        FCIPQOSStats.setCompressedBytes(Long.parseLong(dto.getPropertyStringValue(FCIPPropertyNames.COMPRESSED_BYTES)));
        FCIPQOSStats.setCompressedBytesBpsAvg(Long.parseLong(dto.getPropertyStringValue(FCIPPropertyNames.COMPRESSED_BYTES_BPSAVG)));
        FCIPQOSStats.setCompressedBytesBpsLifetimeAvg(Long.parseLong(dto.getPropertyStringValue(FCIPPropertyNames.COMPRESSED_BYTES_BPSLIFEAVG)));
        // It takes no argument, so it works from the object's own state; placing it after the six
        // setters means that state is filled in when it runs.
        FCIPQOSStats.setCompressedRatio();

        return FCIPQOSStats;
    }
    
}
