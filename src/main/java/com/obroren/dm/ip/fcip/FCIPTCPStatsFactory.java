/*
 * Turns one DTO record of FCIP TCP statistics into a populated FCIPTCPStats object, and holds one
 * shared DAO for reading such records. The single factory instance is built when the class loads,
 * and its constructor wires the DAO to the session context and session URL that SessionInfo
 * reports at that moment. createFCIPTCPStats is static and never touches that instance or its DAO.
 * It first checks and reads four identifying properties, passes them to the FCIPTCPStatsImpl
 * constructor, then parses and sets each counter, some as long and some as double.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.fcip.dao.FCIPTCPStatsDao;
import com.obroren.dm.ip.fcip.dao.FCIPTCPStatsDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * Callers reach the DAO through getInstance, since the constructor is private, and they can call
 * createFCIPTCPStats directly on the class.
 */
public class FCIPTCPStatsFactory {

    /** Single instance */
    private static FCIPTCPStatsFactory m_instance = new FCIPTCPStatsFactory();

    /**
     * Set once in the constructor and never reassigned, so every caller of getFCIPTCPStatsDao
     * shares this same DAO.
     */
    private FCIPTCPStatsDao m_FCIPTCPStatsDao;

    private FCIPTCPStatsFactory() {
        // Because this runs during static initialisation, SessionInfo must already hold a usable
        // context and URL the first time the class is touched. A later change of session does not
        // rebuild this DAO.
        m_FCIPTCPStatsDao = new FCIPTCPStatsDaoImpl(SessionInfo
                .getSessionContext(), new UrlDataSource(SessionInfo
                .getSessionUrl()), new DefaultResponseFilter());
    }

    public static FCIPTCPStatsFactory getInstance() {
        // Needs no locking, because the instance already exists before any caller can reach this
        // method.
        return m_instance;
    }

    public FCIPTCPStatsDao getFCIPTCPStatsDao() {
        return m_FCIPTCPStatsDao;
    }

    /**
     * Factory method which creates a FCIPTCPStats record and populates
     * its attributes.
     * 
     * @param dto
     *            The data transfer object for the information obtained directly
     *            from the data source
     */
    public static FCIPTCPStats createFCIPTCPStats(DTO dto) throws DataException {
        // A null DTO is a caller error, so it gets an unchecked IllegalArgumentException rather
        // than a DataException.
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }

        // One variable is reused for each of the four required lookups that follow. Each lookup
        // overwrites it before use.
        Property property = null;

        // Slot Number
        property = dto.getProperty("SlotNumber");
        // An absent identifying attribute aborts creation with a MissingAttributeException naming
        // that attribute, so no partly built stats object is ever returned.
        if (property == null) {
            throw new MissingAttributeException("SlotNumber");
        }
        // The value is cast, not converted, so a non-String value raises ClassCastException here.
        String slotNumberStr = (String) property.getValue();
        // Parses a plain decimal string, so "07" gives 7. An empty string or text such as "7a"
        // throws NumberFormatException, which is unchecked and is not turned into a DataException.
        int slotNumber = new Integer(slotNumberStr).intValue();

        // GigE port number
        property = dto.getProperty("GigEPortNumber");
        if (property == null) {
            throw new MissingAttributeException("GigEPortNumber");
        }
        String portNumberStr = (String) property.getValue();
        // Same parsing rules as the slot number: a decimal string only, otherwise
        // NumberFormatException.
        int portNumber = new Integer(portNumberStr).intValue();

        // Tunnel Index
        property = dto.getProperty("Index");
        if (property == null) {
            throw new MissingAttributeException("Index");
        }
        String tunnelNumberStr = (String) property.getValue();
        // The tunnel index follows the same rules. Together with the slot and port numbers it
        // forms the identity handed to the constructor below.
        int tunnelNumber = new Integer(tunnelNumberStr).intValue();

        // Stat Type
        property = dto.getProperty("StatType");
        if (property == null) {
            throw new MissingAttributeException("StatType");
        }
        // StatType is kept as the raw string with no parsing or check, so any text is accepted and
        // passed through.
        String statType = (String) property.getValue();

        // Only the identifying fields go through the constructor. Every counter below is set
        // afterwards from its own property, and each one is mandatory in practice. A value that
        // Long.parseLong or Double.parseDouble rejects throws NumberFormatException partway
        // through, and the object is discarded. The first fourteen counters are parsed as long, so
        // a value such as "1.5" fails there. The rest are parsed as double, so "12" becomes 12.0.
        FCIPTCPStatsImpl FCIPTCPStats = new FCIPTCPStatsImpl(slotNumber,
                portNumber, tunnelNumber, statType);

        // InBytes .
        FCIPTCPStats.setInBytes(Long.parseLong(dto
                .getPropertyStringValue("InBytes")));

        // InBytes30sAvg .
        FCIPTCPStats.setInBytes30sAvg(Long.parseLong(dto
                .getPropertyStringValue("InBytes30sAvg")));

        // InBytesLifeAvg .
        FCIPTCPStats.setInBytesLifeAvg(Long.parseLong(dto
                .getPropertyStringValue("InBytesLifeAvg")));

        // InPackets .
        FCIPTCPStats.setInPackets(Long.parseLong(dto
                .getPropertyStringValue("InPackets")));

        // InPackets30sAvg .
        FCIPTCPStats.setInPackets30sAvg(Long.parseLong(dto
                .getPropertyStringValue("InPackets30sAvg")));

        // InPacketsLifeAvg .
        FCIPTCPStats.setInPacketsLifeAvg(Long.parseLong(dto
                .getPropertyStringValue("InPacketsLifeAvg")));

        // OutBytes .
        FCIPTCPStats.setOutBytes(Long.parseLong(dto
                .getPropertyStringValue("OutBytes")));

        // OutBytes30sAvg .
        FCIPTCPStats.setOutBytes30sAvg(Long.parseLong(dto
                .getPropertyStringValue("OutBytes30sAvg")));

        // OutBytesLifeAvg .
        FCIPTCPStats.setOutBytesLifeAvg(Long.parseLong(dto
                .getPropertyStringValue("OutBytesLifeAvg")));

        // OutPackets .
        FCIPTCPStats.setOutPackets(Long.parseLong(dto
                .getPropertyStringValue("OutPackets")));

        // OutPackets30sAvg .
        FCIPTCPStats.setOutPackets30sAvg(Long.parseLong(dto
                .getPropertyStringValue("OutPackets30sAvg")));

        // OutPacketsLifeAvg .
        FCIPTCPStats.setOutPacketsLifeAvg(Long.parseLong(dto
                .getPropertyStringValue("OutPacketsLifeAvg")));

        // PacketsLost .
        FCIPTCPStats.setPacketsLost(Long.parseLong(dto
                .getPropertyStringValue("PacketsLost")));

        // PacketsLostRate .
        FCIPTCPStats.setPacketsLostRate(Long.parseLong(dto
                .getPropertyStringValue("PacketsLostRate")));

        // KeepAliveIdleConnectionProbeIntv .
        FCIPTCPStats
                .setKeepAliveIdleConnectionProbeIntv(Double.parseDouble(dto
                        .getPropertyStringValue("KeepAliveIdleConnectionProbeIntv")));

        // KeepAliveSinceLastAct .
        FCIPTCPStats.setKeepAliveSinceLastAct(Double.parseDouble(dto
                .getPropertyStringValue("KeepAliveSinceLastAct")));

        // KeepAliveTimeout .
        FCIPTCPStats.setKeepAliveTimeout(Double.parseDouble(dto
                .getPropertyStringValue("KeepAliveTimeout")));

        // RecvrAdvertisedWindow .
        FCIPTCPStats.setRecvrAdvertisedWindow(Double.parseDouble(dto
                .getPropertyStringValue("RecvrAdvertisedWindow")));

        // RecvrAdvertisedWindowMax .
        FCIPTCPStats.setRecvrAdvertisedWindowMax(Double.parseDouble(dto
                .getPropertyStringValue("RecvrAdvertisedWindowMax")));

        // RecvrNegotiatedWindowScale .
        FCIPTCPStats.setRecvrNegotiatedWindowScale(Double.parseDouble(dto
                .getPropertyStringValue("RecvrNegotiatedWindowScale")));

        // RecvrQueuedOutofOrderPkts .
        FCIPTCPStats.setRecvrQueuedOutofOrderPkts(Double.parseDouble(dto
                .getPropertyStringValue("RecvrQueuedOutofOrderPkts")));

        // RecvrQueuedPkts .
        FCIPTCPStats.setRecvrQueuedPkts(Double.parseDouble(dto
                .getPropertyStringValue("RecvrQueuedPkts")));

        // RecvrQueuedPktsNxtSeqNo .
        FCIPTCPStats.setRecvrQueuedPktsNxtSeqNo(Double.parseDouble(dto
                .getPropertyStringValue("RecvrQueuedPktsNxtSeqNo")));

        // SenderCongestionWindow .
        FCIPTCPStats.setSenderCongestionWindow(Double.parseDouble(dto
                .getPropertyStringValue("SenderCongestionWindow")));

        // SenderDuplicateACKs .
        FCIPTCPStats.setSenderDuplicateACKs(Double.parseDouble(dto
                .getPropertyStringValue("SenderDuplicateACKs")));

        // SenderFastRetransmits .
        FCIPTCPStats.setSenderFastRetransmits(Double.parseDouble(dto
                .getPropertyStringValue("SenderFastRetransmits")));

        // SenderInFightPackets .
        FCIPTCPStats.setSenderInFightPackets(Double.parseDouble(dto
                .getPropertyStringValue("SenderInFightPackets")));

        // SenderMaxReTransmits .
        FCIPTCPStats.setSenderMaxReTransmits(Double.parseDouble(dto
                .getPropertyStringValue("SenderMaxReTransmits")));

        // SenderNegotiatedWindowScale .
        FCIPTCPStats.setSenderNegotiatedWindowScale(Double.parseDouble(dto
                .getPropertyStringValue("SenderNegotiatedWindowScale")));

        // SenderOperationalMode .
        FCIPTCPStats.setSenderOperationalMode(Double.parseDouble(dto
                .getPropertyStringValue("SenderOperationalMode")));

        // SenderPeerAdvertisedWindow .
        FCIPTCPStats.setSenderPeerAdvertisedWindow(Double.parseDouble(dto
                .getPropertyStringValue("SenderPeerAdvertisedWindow")));

        // SenderQueuedPackages .
        FCIPTCPStats.setSenderQueuedPackages(Double.parseDouble(dto
                .getPropertyStringValue("SenderQueuedPackages")));

        // SenderQueuedPackagesSeqMax .
        FCIPTCPStats.setSenderQueuedPackagesSeqMax(Double.parseDouble(dto
                .getPropertyStringValue("SenderQueuedPackagesSeqMax")));

        // SenderQueuedPackagesSeqMin .
        FCIPTCPStats.setSenderQueuedPackagesSeqMin(Double.parseDouble(dto
                .getPropertyStringValue("SenderQueuedPackagesSeqMin")));

        // SenderQueuedPackagesSeqNxt .
        FCIPTCPStats.setSenderQueuedPackagesSeqNxt(Double.parseDouble(dto
                .getPropertyStringValue("SenderQueuedPackagesSeqNxt")));

        // SenderReTransmits .
        FCIPTCPStats.setSenderReTransmits(Double.parseDouble(dto
                .getPropertyStringValue("SenderReTransmits")));

        // SenderRetransmitTimeout .
        FCIPTCPStats.setSenderRetransmitTimeout(Double.parseDouble(dto
                .getPropertyStringValue("SenderRetransmitTimeout")));

        // SenderSlowStartThreshold .
        FCIPTCPStats.setSenderSlowStartThreshold(Double.parseDouble(dto
                .getPropertyStringValue("SenderSlowStartThreshold")));

        // SenderSmothedRoundTrip .
        FCIPTCPStats.setSenderSmothedRoundTrip(Double.parseDouble(dto
                .getPropertyStringValue("SenderSmothedRoundTrip")));

        // SenderUnAcknowledgedSeqNo .
        FCIPTCPStats.setSenderUnAcknowledgedSeqNo(Double.parseDouble(dto
                .getPropertyStringValue("SenderUnAcknowledgedSeqNo")));

        // SenderVariance .
        FCIPTCPStats.setSenderVariance(Double.parseDouble(dto
                .getPropertyStringValue("SenderVariance")));

        // SendMSS .
        FCIPTCPStats.setSendMSS(Double.parseDouble(dto
                .getPropertyStringValue("SendMSS")));

        // Hands back a new object each call. The factory keeps no reference to it and does not
        // cache it.
        return FCIPTCPStats;
    }
}
