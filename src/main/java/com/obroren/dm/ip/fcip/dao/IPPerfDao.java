/*
 * Turns an IPPerf into an Obroren_FCIPPerf request DTO and hands it to the AsyncDaoImpl base in
 * one of three ways: as a set operation, as a blocking fetch of the associated instances, or as a
 * fetch whose DTOs go to a receiver. The DTO carries the slot, port, tunnel index, source and
 * destination addresses, run duration and a one-letter mode. parseDtosToUpdateData copies the
 * returned DTOs into the IPPerf, and the inner receiver calls that same parser when DTOs arrive.
 * Each entry point clears the IPPerf before sending, so earlier results never mix with new ones.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.AsyncDAOReceiver;
import com.obroren.da.AsyncDaoImpl;
import com.obroren.da.ObrorenTransport;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DtoImpl;
import com.obroren.da.NullArgumentException;
import com.obroren.dm.ip.fcip.IPPerf;
import com.obroren.dm.ip.fcip.IPPerfResult;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asynchronous DAO for Obroren_FCIPPerf. It sends a performance request and reads the associated
 * summary and response instances into an IPPerf.
 */
public class IPPerfDao extends AsyncDaoImpl {
    /**
     * Fixed false. Only when true does the parser ignore DTO contents and fill in constant values.
     */
    private static boolean stub = false;
    /**
     * Association names passed to getAllAssociatedInstances by each fetch; the same array is used
     * for the blocking and the receiver-based fetches.
     */
    private final String[] associations = new String[] {
               "FCIPPerfSummary",        
               "FCIPPerfResp" };

    public IPPerfDao(SessionContext sessionContext, ObrorenTransport transport) {
        super(sessionContext, transport);
    }

    /**
     * Object overload, which only dispatches to the static builder. Anything that is not an
     * IPPerf, null included because instanceof is false for null, throws IllegalArgumentException.
     */
    public DTO getDTO(Object o) {
        if (!(o instanceof IPPerf)) {
            throw new IllegalArgumentException(o + "is not a IPPerf");
        } else
            return getDTO((IPPerf)o);
    }

    /**
     * Every value is sent as a string through String.valueOf, under a key equal to the property
     * name. Index comes from getTunnelId.
     */
    public static DTO getDTO(IPPerf opdata) {
        Map properties = new HashMap();
        Property p = new Property("SlotNumber",
                                  String.valueOf(opdata.getSlotNumber()));
        properties.put("SlotNumber", p);
        p = new Property("GigEPortNumber",
                         String.valueOf(opdata.getPortNumber()));
        properties.put("GigEPortNumber", p);

        p = new Property("Index",
                         String.valueOf(opdata.getTunnelId()));
        properties.put("Index", p);

        p = new Property("SourceIPAddress",
                         String.valueOf(opdata.getSrcIP()));
        properties.put("SourceIPAddress", p);
        p = new Property("DestIPAddress",
                         String.valueOf(opdata.getDestIP()));
        properties.put("DestIPAddress", p);
        p = new Property("RunDuration",
                         String.valueOf(opdata.getDurationInSecond()));
        properties.put("RunDuration", p);
        String opstr;
        // The clear modes win over the send flag. For example, ClearMode_ClearAll sends "C" even
        // when isSendMode is true. Any other clear mode sends "S" or "R" depending on isSendMode.
        switch (opdata.getClearMode()) {
        case IPPerf.ClearMode_ClearAll:
            opstr = "C";
            break;
        case IPPerf.ClearMode_AbortWT:
            opstr = "A";
            break;
        default:
            if (opdata.isSendMode()) {
                opstr = "S";
            } else {
                opstr = "R";
            }
            break;
        }
        p = new Property("Mode", opstr);
        properties.put("Mode", p);

        DTO dto = new DtoImpl("Obroren_FCIPPerf", properties);
        WTLogger.getLogger(WTModule.DataModel).debug("IP Perf Dto=>\n" +
                                                     dto.getProperties());
        return dto;
    }

    /**
     * Blocking form: clear, build, fetch, then parse into opdata. If the fetch throws, opdata is
     * left cleared and empty.
     */
    public void getDataAsWhole(IPPerf opdata) throws DaoException {
        if (opdata == null) {
            throw new NullArgumentException("IPPerf instance cannot be null");
        }
        opdata.clearData();
        DTO dto = getDTO(opdata);
        List<DTO> dtos = getAllAssociatedInstances(dto, associations);
        parseDtosToUpdateData(opdata, dtos);
    }

    /**
     * Returns once the request is handed off; the DTOs go to the receiver. A receiver from
     * createAsyncReceiver for the same opdata parses them into it.
     */
    public void getDataAsycn(IPPerf opdata, AsyncDAOReceiver receiver) throws DaoException {
        if (opdata == null) {
            throw new NullArgumentException("IPPerf instance cannot be null");
        }
        opdata.clearData();
        DTO dto = getDTO(opdata);
        getAllAssociatedInstances(dto, associations, receiver);
    }

    /**
     * Sends the request as a set operation instead of a query. Clearing first means any results
     * already held are dropped before, for example, a "C" or "A" mode is sent.
     */
    public void updateOperation(IPPerf opdata) throws DaoException {
        if (opdata == null) {
            throw new NullArgumentException("IPPerf instance cannot be null");
        }
        opdata.clearData();
        DTO dto = getDTO(opdata);
        WTLogger.getLogger(WTModule.DataModel).debug("IPPerf Set operation=>\n" +
                                                    dto.getProperties());
        setObject(dto);
    }
    
    public void getDataInProgress(IPPerf opdata, AsyncDAOReceiver receiver) throws DaoException {
        if (opdata == null) {
            throw new NullArgumentException("IPPerf instance cannot be null");
        }
        if (receiver == null) {
            throw new NullArgumentException("AsyncDAOReceiver instance cannot be null");
        }
        opdata.clearData();
        DTO dto = getDTO(opdata);
        getAllAssociatedInstances(dto, associations, receiver);
        
    }
    
    /**
     * Handles each DTO by its class name. Each response appends one result in list order, and a
     * summary overwrites the three totals, so the last summary wins. An unknown class throws,
     * leaving anything parsed before it applied to opdata.
     */
    public void parseDtosToUpdateData(IPPerf opdata, List<DTO> results) throws DaoException {
        if (opdata == null) {
            throw new NullArgumentException("IPPerf argument cannot be null");
        }
        if (results == null) {
            throw new NullArgumentException("DTO list cannot be null");
        }
        WTLogger.getLogger(WTModule.DataModel).debug("IPPerfDao.Results==>\n" +
                                                     results);
        int icnt = 0;
        for (DTO item : results) {
            // In stub mode only position matters: the first DTO sets the fixed totals and each
            // later one adds the same fixed result, whatever its class.
            if (stub) {
                if (icnt == 0) {
                    int tloss = 300;
                    int tpout = 7654321;
                    int tbout = 987654321;
                    opdata.setTotalLosses(tloss);
                    opdata.setTotalPacketsOut(tpout);
                    opdata.setTotalBytesOut(tbout);
                } else {
                    IPPerfResult detail = null;
                    int bw = 4500;
                    int wbw = 5300;
                    int ploss = 100;
                    int delay = 342;
                    int pmtu = 1789;
                    detail = new IPPerfResult(bw, wbw, ploss, delay, pmtu);
                    opdata.addResult(detail);
                }
                icnt++;
            } else
                if (item.getClassName().equals("Obroren_FCIPPerfResp")) {
                    // parse result instance
                    IPPerfResult detail = null;
                    // A nonzero HasError gives a result that holds only the Error text; none of
                    // the numeric fields are read.
                    boolean hasError =
                        item.getPropertyIntValue("HasError") != 0;
                    if (hasError) {
                        String error = (String)item.getPropertyValue("Error");
                        detail = new IPPerfResult(error);
                    } else {
                        // BW and WBW are parsed as long. A missing or non-numeric value, such as
                        // "abc", is logged at debug and left at 0 instead of failing the record.
                        long bw = 0;
                        try {
                            bw =
                                    Long.parseLong(item.getPropertyStringValue("BW"));
                        } catch (Exception e) {
                            WTLogger.getLogger(WTModule.DataModel).debug("bw", e);
                        }
                        long wbw = 0;
                        try {
                            wbw =
                                    Long.parseLong(item.getPropertyStringValue("WBW"));
                        } catch (Exception e) {
                            WTLogger.getLogger(WTModule.DataModel).debug("wbw", e);
                        }
                        // These three int reads are not inside a try, so any exception from them
                        // leaves the loop unhandled here.
                        int ploss = item.getPropertyIntValue("LossPct");
                        int delay = item.getPropertyIntValue("Delay");
                        int pmtu = item.getPropertyIntValue("PMTU");
                        detail = new IPPerfResult(bw, wbw, ploss, delay, pmtu);
                    }
                    opdata.addResult(detail);
                } else
                    // parse summary
                    if (item.getClassName().equals("Obroren_FCIPPerfSummary")) {
                        // A failed summary read is logged and rethrown as a DaoException whose
                        // message includes the cause's text.
                        try {
                            int tloss =
                                item.getPropertyIntValue("TotalLosses");
                            int tpout =
                                item.getPropertyIntValue("TotalPktsOut");
                            int tbout =
                                item.getPropertyIntValue("TotalBytesOut");
                            opdata.setTotalLosses(tloss);
                            opdata.setTotalPacketsOut(tpout);
                            opdata.setTotalBytesOut(tbout);
                        } catch (Exception e) {
                            WTLogger.getLogger(WTModule.DataModel).debug("",
                                                                         e);
                            throw new DaoException("Invalid IPPerf Summary Response." +
                                                   e);
                        }
                    } else
                        if (item.getClassName().equals("Obroren_FCIPPerf")) {
                            // the request instance itself needs no parsing
                        } else {
                            throw new DaoException("Invalid class in response: " +
                                                   item.getClassName());
                        }
        }
    }
    
    /**
     * Returns a receiver bound to ipperf; pass it to getDataAsycn or getDataInProgress with the
     * same object so the parsed data lands where the caller reads it.
     */
    public AsyncDAOReceiver createAsyncReceiver(IPPerf ipperf) {
        return new IPPerfAsyncReceiver(ipperf);
    }
    /**
     * Inner, non-static class, so parseDtos can reach the outer DAO's parser through
     * IPPerfDao.this.
     */
    class IPPerfAsyncReceiver extends AsyncDAOReceiver {
        IPPerf opdata=null;
        public IPPerfAsyncReceiver(IPPerf ipperf) {
            setDataObject(ipperf);
        }
        /**
         * Rejects null, so after construction opdata is never null.
         */
        public void setDataObject(IPPerf opdata) {
            if (opdata == null) {
                throw new NullArgumentException("IPPerf argument cannot be null");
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
            // The base class records the exception first, then listeners are notified.
            super.setException(exception);
            fireError(exception);
        }
        @Override
        public void parseDtos() {
            try {
                if (opdata != null) {
                    WTLogger.getLogger(WTModule.DataModel).debug("parseDtos:"+this.latestDtos);
                    IPPerfDao.this.parseDtosToUpdateData(opdata, this.latestDtos);
                }
                fireUpdated();
            } catch (Exception e) {
                fireError(e);
            }
        }        
    }
}
