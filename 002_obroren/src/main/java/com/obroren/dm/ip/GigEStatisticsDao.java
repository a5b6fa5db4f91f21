/*
 * Fetches the current GigE statistics of one port from a data source. getGigEStatistics gets a DAO
 * from the DaoFactory instance for the stored session, data source and response filter. It then
 * sends one request for the Obroren_GigEStats object keyed by slot and port and hands the reply to
 * fetchGigEStats, which parses 24 string properties into a new GigEStatistics tied to that port.
 * Nothing is cached, so each call makes a new request and returns a new object.
 */
package com.obroren.dm.ip;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;

/**
 * This class gets stats about a particular ip port from the Obroren_GigEStats class
 */
public class GigEStatisticsDao {
    /**
     * Stored as given with no null checks; they are only used when getDao is called.
     */
    private SessionContext sessionContext;
    private DataSource ds = null;
    private ResponseFilter responseFilter = null;

    public GigEStatisticsDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
       this.sessionContext = sessionContext;
       this.ds = ds;
       this.responseFilter = responseFilter;
    }
    
    /**
     * Returns null for a null port. Otherwise it makes one Obroren_GigEStats request keyed by slot
     * and port and builds a new GigEStatistics from the reply; exceptions from the DAO or from
     * parsing reach the caller.
     */
    public GigEStatistics getGigEStatistics(GigEPort gigEPort) throws Exception {
        GigEStatistics stats = null;
        if (gigEPort != null) {
            // A DAO is requested anew on each call rather than kept in a field.
            DAO dao = DaoFactory.getInstance().getDao(this.sessionContext, ds, responseFilter);
            // The map is keyed by property name, so "Slot" and "GigEPort" must stay distinct; two
            // properties with the same name would leave only the later one.
            HashMap keyProperties = new HashMap();
            // Key the request by slot number and port number
            Property slotProperty = new Property ("Slot", String.valueOf(gigEPort.getSlot().getSlotNumber()));
            // Like the slot, the port number is sent as a decimal string, so port 5 becomes "5".
            Property portProperty = new Property ("GigEPort", String.valueOf(gigEPort.getPortNumber()));
            keyProperties.put(slotProperty.getName(), slotProperty);
            keyProperties.put(portProperty.getName(), portProperty);
            // Obroren_GigEStats names the object type to fetch, and the two key properties
            // identify which port it is for.
            DTO responseDTO = dao.getObject(new DtoImpl("Obroren_GigEStats", keyProperties));
            stats = fetchGigEStats(responseDTO, gigEPort);
        }
        return stats;
    }
    
    /**
     * Reads each property as a string and parses it with Long.parseLong, so "1500" becomes 1500L.
     * A value that is null, non-numeric or beyond the long range throws NumberFormatException, so
     * no partly filled object is returned. A null resultDto throws NullPointerException at the
     * first read.
     */
    private GigEStatistics fetchGigEStats(DTO resultDto, GigEPort gigEPort) throws Exception {
        GigEStatistics gigEStats = new GigEStatistics(gigEPort);        
        // Each property name is the matching accessor name without get; for example,
        // BroadcastFramesReceived feeds setBroadcastFramesReceived.
        gigEStats.setBroadcastFramesReceived(Long.parseLong(resultDto.getPropertyStringValue("BroadcastFramesReceived")));
        gigEStats.setBroadcastFramesTransmitted(Long.parseLong(resultDto.getPropertyStringValue("BroadcastFramesTransmitted")));
        gigEStats.setBytesReceived(Long.parseLong(resultDto.getPropertyStringValue("BytesReceived")));
        gigEStats.setBytesTransmitted(Long.parseLong(resultDto.getPropertyStringValue("BytesTransmitted")));
        gigEStats.setCarrierLossErr(Long.parseLong(resultDto.getPropertyStringValue("CarrierLossErr")));
        gigEStats.setErrorAbort(Long.parseLong(resultDto.getPropertyStringValue("ErrorAbort")));
        gigEStats.setErrorCollition(Long.parseLong(resultDto.getPropertyStringValue("ErrorCollition")));
        gigEStats.setErrorCrc(Long.parseLong(resultDto.getPropertyStringValue("ErrorCrc")));
        gigEStats.setErrorDribbling(Long.parseLong(resultDto.getPropertyStringValue("ErrorDribbling")));
        gigEStats.setErrorFifoOverflow(Long.parseLong(resultDto.getPropertyStringValue("ErrorFifoOverflow")));
        gigEStats.setErrorJabber(Long.parseLong(resultDto.getPropertyStringValue("ErrorJabber")));
        gigEStats.setErrorLength(Long.parseLong(resultDto.getPropertyStringValue("ErrorLength")));
        gigEStats.setErrorOverrun(Long.parseLong(resultDto.getPropertyStringValue("ErrorOverrun")));
        gigEStats.setErrorRunt(Long.parseLong(resultDto.getPropertyStringValue("ErrorRunt")));
        gigEStats.setFramesReceived(Long.parseLong(resultDto.getPropertyStringValue("FramesReceived")));
        gigEStats.setFramesTransmitted(Long.parseLong(resultDto.getPropertyStringValue("FramesTransmitted")));
        gigEStats.setMulticastFramesReceived(Long.parseLong(resultDto.getPropertyStringValue("MulticastFramesReceived")));
        gigEStats.setMulticastFramesTransmitted(Long.parseLong(resultDto.getPropertyStringValue("MulticastFramesTransmitted")));
        gigEStats.setPauseFramesReceived(Long.parseLong(resultDto.getPropertyStringValue("PauseFramesReceived")));
        gigEStats.setPauseFramesTransmitted(Long.parseLong(resultDto.getPropertyStringValue("PauseFramesTransmitted")));
        gigEStats.setUnicastFramesReceived(Long.parseLong(resultDto.getPropertyStringValue("UnicastFramesReceived")));
        gigEStats.setUnicastFramesTransmitted(Long.parseLong(resultDto.getPropertyStringValue("UnicastFramesTransmitted")));
        gigEStats.setVLANFramesReceived(Long.parseLong(resultDto.getPropertyStringValue("VLANFramesReceived")));
        gigEStats.setVLANFramesTransmitted(Long.parseLong(resultDto.getPropertyStringValue("VLANFramesTransmitted")));

        return gigEStats;
    }
}
