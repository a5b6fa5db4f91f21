/*
 * Turns an IPPing into an Obroren_FCIPPing request DTO holding the slot, port, source and
 * destination addresses, and fetches the instances associated with it. The fetch either blocks and
 * parses at once or hands the DTOs to a receiver. parseDtosToUpdateData copies the seven summary
 * counters and one result per detail DTO into the IPPing. The inner receiver calls that parser as
 * DTOs arrive. Both fetches clear the IPPing before sending, so results from an earlier ping are
 * dropped.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.AsyncDAOReceiver;
import com.obroren.da.AsyncDaoImpl;
import com.obroren.da.ObrorenTransport;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DtoImpl;
import com.obroren.da.NullArgumentException;
import com.obroren.dm.ip.fcip.IPPing;
import com.obroren.dm.ip.fcip.IPPingResult;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.HashMap;
import java.util.List;

/**
 * Asynchronous DAO for Obroren_FCIPPing. It sends a ping request and reads the associated summary
 * and detail instances into an IPPing.
 */
public class IPPingDao extends AsyncDaoImpl {
    /**
     * Fixed false. Only when true does the parser print each DTO and fill in constant values.
     */
    private static boolean stub = false;
    private static final String[] associations = new String[] {              
               "FCIPPingSummary",      
               "FCIPPingDetail" };

    public IPPingDao(SessionContext sessionContext, ObrorenTransport transport) {
        super(sessionContext, transport);
    }

    /**
     * Object overload, which only dispatches to the static builder. Anything that is not an
     * IPPing, null included, throws IllegalArgumentException.
     */
    public DTO getDTO(Object o) {
        if (!(o instanceof IPPing)) {
            throw new IllegalArgumentException(o + "is not a IPPing");
        }
        return getDTO((IPPing)o);
    }

    /**
     * Four string properties, each keyed by its own name. Unlike the perf request, it carries no
     * mode, index or duration.
     */
    public static DTO getDTO(IPPing opdata) {
        HashMap properties = new HashMap();
        Property p = new Property("SlotNumber",
                                  String.valueOf(opdata.getSlotNumber()));
        properties.put("SlotNumber", p);
        
        p = new Property("GigEPortNumber",
                         String.valueOf(opdata.getPortNumber()));
        properties.put("GigEPortNumber", p);
        
        p = new Property("SourceIPAddress",
                         String.valueOf(opdata.getSrcIP()));
        properties.put("SourceIPAddress", p);
        
        p = new Property("DestIPAddress",
                         String.valueOf(opdata.getDestIP()));
        properties.put("DestIPAddress", p);

        DTO dto = new DtoImpl("Obroren_FCIPPing", properties);
        WTLogger.getLogger(WTModule.DataModel).debug("IP Ping Dto=>\n" +
                                                     dto.getProperties());
        return dto;
    }
    

    /**
     * Blocking form: clear, build, fetch, then parse. If the fetch throws, opdate is left cleared
     * and empty.
     */
    public void getDataAsWhole(IPPing opdate) throws DaoException {
        if (opdate == null) {
            throw new NullArgumentException("IPPing instance cannot be null");
        }
        opdate.clearData();
        DTO dto = getDTO(opdate);
        List<DTO> dtos = getAllAssociatedInstances(dto, associations);
        parseDtosToUpdateData(opdate, dtos);
    }

    /**
     * Both arguments are checked before anything is cleared, so a null receiver leaves opdate's
     * old data in place.
     */
    public void getDataInProgress(IPPing opdate, AsyncDAOReceiver receiver) throws DaoException {
        if (opdate == null) {
            throw new NullArgumentException("IPPing instance cannot be null");
        }
        if (receiver == null) {
            throw new NullArgumentException("AsyncDAOReceiver instance cannot be null");
        }
        opdate.clearData();
        DTO dto = getDTO(opdate);
        getAllAssociatedInstances(dto, associations, receiver);
    }
    
    /**
     * Handles each DTO by its class name. Each detail DTO appends one result in list order, and a
     * summary overwrites all seven counters, so the last summary wins. The request instance is
     * skipped.
     */
    public void parseDtosToUpdateData(IPPing opdata, List<DTO> results)
        throws DaoException {
        if (opdata == null) {
            throw new NullArgumentException("IPPing argument cannot be null");
        }
        if (results == null) {
            throw new NullArgumentException("DTO list cannot be null");
        }
        int icnt = 0;
        for (DTO item : results) {

            // In stub mode only position matters: the first DTO sets fixed summary counters and
            // each later one adds the same fixed reply, whatever its class.
            if (stub) {
                System.err.println("Return item=" + item);
                if (icnt == 0) { // summary
                    int sentPackets = 200;
                    int receivedPackets = 200;
                    int lostPackets = 0;
                    int lostPckPackets = 0;
                    int minRTT = 20;
                    int maxRTT = 40;
                    int averageRTT = 30;
                    opdata.setSentPackets(sentPackets);
                    opdata.setReceivedPackets(receivedPackets);
                    opdata.setLostPackets(lostPackets);
                    opdata.setLostPctPackets(lostPckPackets);
                    opdata.setMinRTT(minRTT);
                    opdata.setMaxRTT(maxRTT);
                    opdata.setAverageRTT(averageRTT);
                } else { // detail
                    IPPingResult detail = null;
                    String replyFrom = "192.168.126.113";
                    int numBytes = 3000;
                    int rtt = 30;
                    int ttl = 60;
                    detail =
                            new IPPingResult(replyFrom, numBytes, rtt, ttl);
                    opdata.addResult(detail);
                }
                icnt++;
            } else
                if (item.getClassName().equals("Obroren_FCIPPingDetail")) {
                    // parse result instance
                    IPPingResult detail = null;
                    // A nonzero HasError gives a result that holds only the Error text, with no
                    // reply fields read.
                    boolean hasError =
                        item.getPropertyIntValue("HasError") != 0;
                    if (hasError) {
                        String error = (String)item.getPropertyValue("Error");
                        detail = new IPPingResult(error);
                    } else {
                        // All four reply fields are read without a try, so any exception from them
                        // stops the loop and propagates.
                        String replyFrom =
                            item.getPropertyStringValue("ReplyFrom");
                        int numBytes = item.getPropertyIntValue("NumBytes");
                        int rtt = item.getPropertyIntValue("Rtt");
                        int ttl = item.getPropertyIntValue("ttl");
                        detail =
                                new IPPingResult(replyFrom, numBytes, rtt, ttl);
                    }
                    opdata.addResult(detail);
                } else
                    if (item.getClassName().equals("Obroren_FCIPPingSummary")) {
                        // parse summary instance
                        int sentPackets =
                            item.getPropertyIntValue("PacketsSent");
                        int receivedPackets =
                            item.getPropertyIntValue("PacketsReceived");
                        int lostPackets =
                            item.getPropertyIntValue("PacketsLost");
                        int lostPckPackets =
                            item.getPropertyIntValue("PacketsLostPct");
                        int minRTT = item.getPropertyIntValue("MinRTT");
                        int maxRTT = item.getPropertyIntValue("MaxRTT");
                        int averageRTT = item.getPropertyIntValue("AvgRTT");
                        opdata.setSentPackets(sentPackets);
                        opdata.setReceivedPackets(receivedPackets);
                        opdata.setLostPackets(lostPackets);
                        opdata.setLostPctPackets(lostPckPackets);
                        opdata.setMinRTT(minRTT);
                        opdata.setMaxRTT(maxRTT);
                        opdata.setAverageRTT(averageRTT);
                    } else
                        if (item.getClassName().equals("Obroren_FCIPPing")) {
                            // the request instance itself needs no parsing
                        } else {
                            // An unexpected class is printed to standard error and then thrown.
                            // Results added earlier in the loop stay in opdata.
                            System.err.println("error>>>Invalid class in response: " +
                                               item.getClassName());
                            throw new DaoException("Invalid class in response: " +
                                                   item.getClassName());
                        }
        }
    }
    /**
     * Returns a receiver bound to ipping; use it with getDataInProgress on the same object.
     */
    public AsyncDAOReceiver createAsyncReceiver(IPPing ipping) {
        return new IPPingAsyncReceiver(ipping);
    }
    class IPPingAsyncReceiver extends AsyncDAOReceiver {
        /**
         * Always set through setDataObject, which rejects null.
         */
        IPPing opdata=null;
        public IPPingAsyncReceiver(IPPing ipping) {
            setDataObject(ipping);
        }
        public void setDataObject(IPPing opdata) {
            if (opdata == null) {
                throw new NullArgumentException("IPPing argument cannot be null");
            }
            this.opdata = opdata;            
        }
        @Override
        synchronized public void setAccessDone(boolean accessDone) {
            super.setAccessDone(accessDone);
            fireFinished();
        }
        @Override
        public void setException(Exception exception) {
            super.setException(exception);
            fireError(exception);
        }
        @Override
        public void parseDtos() {
            try {
                if(opdata!=null) {
                    IPPingDao.this.parseDtosToUpdateData(opdata, this.latestDtos);
                }
                fireUpdated();
            } catch (Exception e) {
                fireError(e);
            }
        }        
    }
}
