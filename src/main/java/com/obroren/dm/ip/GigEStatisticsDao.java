/*
 * Reads the statistics of one GigE port from a data source and turns them into a GigEStatistics
 * bound to that port. getGigEStatistics builds a request carrying the port's slot and port
 * numbers, asks a DAO from DaoFactory for the matching object, and hands the returned DTO to
 * fetchGigEStats. fetchGigEStats parses each counter string into a long. The session context, data
 * source and response filter given to the constructor are stored unchanged and passed to
 * DaoFactory on each request.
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

public class GigEStatisticsDao {
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    /**
     * Constructor
     * @param sessionContext
     * @param ds
     * @param responseFilter
     */
    public GigEStatisticsDao(SessionContext sessionContext,DataSource ds,
            ResponseFilter responseFilter){
        this.sessionContext=sessionContext;
        this.ds=ds;
        this.responseFilter=responseFilter;
    }

    /**
     * Get GigE Statistics for a GigE Port; returns null if the port is null.
     */
    public GigEStatistics getGigEStatistics(GigEPort gigEPort) throws Exception{
        GigEStatistics gigEstatistics=null;
        
        // A null port short-circuits to a null result without contacting the data source, so
        // callers must handle null.
        if(gigEPort!=null){
            // A DAO is requested from DaoFactory on every call rather than kept in a field.
            DAO dao=DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            HashMap properties=new HashMap();
            // Both values are sent as decimal strings keyed by property name; for example, slot 2
            // port 0 gives Slot="2" and GigEPort="0". The slot number is read through
            // gigEPort.getSlot().
            Property slotProp=new Property("Slot",String.valueOf(gigEPort.getSlot().getSlotNumber()));
            Property portProp=new Property("GigEPort",String.valueOf(gigEPort.getPortNumber()));
            properties.put(slotProp.getName(),slotProp);
            properties.put(portProp.getName(),portProp);
            // The request type string and the two properties form the query; any exception from
            // getObject or from parsing propagates to the caller.
            DTO dto=dao.getObject(new DtoImpl("Obroren_GigEStats", properties));
            gigEstatistics=fetchGigEStats(dto,gigEPort);
        }
        return gigEstatistics;
    }
    
    private GigEStatistics fetchGigEStats(DTO dto,GigEPort gigEPort)throws Exception{
        // Each of the 27 counters is read by its property name and parsed with Long.parseLong,
        // which throws NumberFormatException for null or non-numeric text such as "12a". Because
        // the object stays local until return, a failure on any counter leaves the caller with no
        // partly filled result.
        GigEStatistics gigEstatistics = new GigEStatistics(gigEPort);
        gigEstatistics.setBroadcastFramesReceived(Long.parseLong(dto.getPropertyStringValue("BroadcastFramesReceived")));
        gigEstatistics.setBroadcastFramesTransmitted(Long.parseLong(dto.getPropertyStringValue("BroadcastFramesTransmitted")));
        gigEstatistics.setBytesReceived(Long.parseLong(dto.getPropertyStringValue("BytesReceived")));
        gigEstatistics.setBytesTransmitted(Long.parseLong(dto.getPropertyStringValue("BytesTransmitted")));
        gigEstatistics.setCarrierLossErr(Long.parseLong(dto.getPropertyStringValue("CarrierLossErr")));
        gigEstatistics.setErrorAbort(Long.parseLong(dto.getPropertyStringValue("ErrorAbort")));
        gigEstatistics.setErrorCollition(Long.parseLong(dto.getPropertyStringValue("ErrorCollition")));
        gigEstatistics.setErrorCrc(Long.parseLong(dto.getPropertyStringValue("ErrorCrc")));
        gigEstatistics.setErrorDribbling(Long.parseLong(dto.getPropertyStringValue("ErrorDribbling")));
        gigEstatistics.setErrorFifoOverflow(Long.parseLong(dto.getPropertyStringValue("ErrorFifoOverflow")));
        gigEstatistics.setErrorJabber(Long.parseLong(dto.getPropertyStringValue("ErrorJabber")));
        gigEstatistics.setErrorLength(Long.parseLong(dto.getPropertyStringValue("ErrorLength")));
        gigEstatistics.setErrorOverrun(Long.parseLong(dto.getPropertyStringValue("ErrorOverrun")));
        gigEstatistics.setErrorRunt(Long.parseLong(dto.getPropertyStringValue("ErrorRunt")));
        gigEstatistics.setFramesReceived(Long.parseLong(dto.getPropertyStringValue("FramesReceived")));
        gigEstatistics.setFramesTransmitted(Long.parseLong(dto.getPropertyStringValue("FramesTransmitted")));
        gigEstatistics.setMulticastFramesReceived(Long.parseLong(dto.getPropertyStringValue("MulticastFramesReceived")));
        gigEstatistics.setMulticastFramesTransmitted(Long.parseLong(dto.getPropertyStringValue("MulticastFramesTransmitted")));
        gigEstatistics.setPauseFramesReceived(Long.parseLong(dto.getPropertyStringValue("PauseFramesReceived")));
        gigEstatistics.setPauseFramesTransmitted(Long.parseLong(dto.getPropertyStringValue("PauseFramesTransmitted")));
        gigEstatistics.setUnicastFramesReceived(Long.parseLong(dto.getPropertyStringValue("UnicastFramesReceived")));
        gigEstatistics.setUnicastFramesTransmitted(Long.parseLong(dto.getPropertyStringValue("UnicastFramesTransmitted")));
        gigEstatistics.setVLANFramesReceived(Long.parseLong(dto.getPropertyStringValue("VLANFramesReceived")));
        gigEstatistics.setVLANFramesTransmitted(Long.parseLong(dto.getPropertyStringValue("VLANFramesTransmitted")));
        gigEstatistics.setIPErrorCrc(Long.parseLong(dto.getPropertyStringValue("IPErrorCrc")));
        gigEstatistics.setIPErrorHeaderChecksum(Long.parseLong(dto.getPropertyStringValue("IPErrorHeaderChecksum")));
        gigEstatistics.setIPErrorTCPChecksum(Long.parseLong(dto.getPropertyStringValue("IPErrorTCPChecksum")));
        return gigEstatistics;
    }
}
