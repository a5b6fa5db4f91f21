package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.AsyncDAOReceiver;
import com.obroren.da.AsyncDaoImpl;
import com.obroren.da.ObrorenTransport;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DtoImpl;
import com.obroren.da.NullArgumentException;
import com.obroren.dm.ip.fcip.IPTraceRoute;
import com.obroren.dm.ip.fcip.IPTraceRouteResult;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.HashMap;
import java.util.List;

/**
 * Runs an FCIP trace route on the agent, either synchronously or asynchronously. Results are read
 * through the FCIPTraceRouteResp association of a Obroren_FCIPTraceRoute request.
 */
public class IPTraceRouteDao extends AsyncDaoImpl {
  private static boolean stub = false;

  private static final String associations[] = {
      "FCIPTraceRouteResp"
  };

  public IPTraceRouteDao(SessionContext sessionContext, ObrorenTransport transport) {
    super(sessionContext, transport);
  }

  /**
   * Entry point for generic callers. Any argument other than an IPTraceRoute is rejected.
   */
  public DTO getDTO(Object attribute) {
    if (!(attribute instanceof IPTraceRoute)) {
      throw new IllegalArgumentException(attribute + "is not a IPTraceRoute");
    }
    return getDTO((IPTraceRoute)attribute);
  }

  /**
   * Slot, port, source and destination are always sent. A value of -1 marks MaxHops, FirstTTL,
   * wait time or Qos as unset, and that key is left out. The wait time goes under the key
   * "TimeWait".
   */
  public static DTO getDTO(IPTraceRoute opdata) {
    HashMap properties = new HashMap();
    Property p = new Property("SlotNumber", String.valueOf(opdata.getSlotNumber()));
    properties.put("SlotNumber", p);

    p = new Property("GigEPortNumber", String.valueOf(opdata.getPortNumber()));
    properties.put("GigEPortNumber", p);

    p = new Property("SourceIPAddress", String.valueOf(opdata.getSrcIP()));
    properties.put("SourceIPAddress", p);

    p = new Property("DestIPAddress", String.valueOf(opdata.getDestIP()));
    properties.put("DestIPAddress", p);

    if (opdata.getMaxHops() != -1) {
      p = new Property("MaxHops", String.valueOf(opdata.getMaxHops()));
      properties.put("MaxHops", p);
    }

    if (opdata.getFirstTTL() != -1) {
      p = new Property("FirstTTL", String.valueOf(opdata.getFirstTTL()));
      properties.put("FirstTTL", p);
    }

    if (opdata.getWaitTime() != -1) {
      p = new Property("TimeWait", String.valueOf(opdata.getWaitTime()));
      properties.put("TimeWait", p);
    }
    if (opdata.getQos() != -1) {
      p = new Property("Qos", String.valueOf(opdata.getQos()));
      properties.put("Qos", p);
    }

    DTO dto = new DtoImpl("Obroren_FCIPTraceRoute", properties);
    WTLogger.getLogger(WTModule.DataModel).debug("IP TraceRoute Dto=>\n"+dto.getProperties());
    return dto;
  }

  /**
   * Update IPTraceRoute data. This method always clears old data, if any, before updating with new data.
   *
   * @param opdate    the IPTraceRoute instance to be updated.
   *
   * @throws DaoException when any underlying error occur during the update process.
   */
  public void getDataAsWhole(IPTraceRoute opdate) throws DaoException {
    if (opdate == null) {
      throw new NullArgumentException("IPTraceRoute instance cannot be null");
    }

    // Cleared first so that hops from an earlier run are not mixed with the new ones, because
    // results are only ever appended.
    opdate.clearData();

    DTO dto = getDTO(opdate);
    List<DTO> dtos = getAllAssociatedInstances(dto, IPTraceRouteDao.associations);

    // Parse response to get the data
    parseDtosToUpdateData(opdate, dtos);
  }

  /**
   * Update IPTraceRoute data asynchronously. <br>
   *
   * @param opdate    the IPTraceRoute instance to be updated.
   * @param receiver  the object waiting for asynchronous access to the data updates.
   *
   * @throws DaoException when any underlying error occur during the update process.
   */
  public void getDataInProgress(IPTraceRoute opdate, AsyncDAOReceiver receiver) throws DaoException {
    if (opdate == null) {
      throw new NullArgumentException("IPTraceRoute instance cannot be null");
    }
    if (receiver == null) {
      throw new NullArgumentException("AsyncDAOReceiver instance cannot be null");
    }
    // Cleared before the request is sent, since the receiver appends hops as they arrive.
    opdate.clearData();

    DTO dto = getDTO(opdate);
    getAllAssociatedInstances(dto, IPTraceRouteDao.associations, receiver);
  }

  /**
   * Parse the DTOs and set the information back to the IPTraceRoute instance.
   *
   * @param opdata  the IPTraceRoute instance to be updated.
   * @param results the DTOs returned for the trace route.
   * @throws DaoException when a DTO of an unexpected class is returned.
   */
  public void parseDtosToUpdateData(IPTraceRoute opdata, List<DTO> results) throws DaoException {
    if (opdata == null) {
      throw new NullArgumentException("IPTraceRoute argument cannot be null");
    }
    if (results == null) {
      throw new NullArgumentException("DTO list cannot be null");
    }

    WTLogger.getLogger(WTModule.DataModel).debug("Return DTOS="+results);

    // In stub mode fixed hop results are generated instead of reading the DTOs
    int icnt = 0;
    for (DTO item: results) {

      // While stub is set, DTO contents are ignored. The first item adds nothing, and each later
      // item adds a fixed hop numbered icnt+1, so the second item becomes hop 2 and the third
      // becomes hop 3.
      if (stub) {
        System.err.println("Return item="+item);
        if (icnt !=0 ) {
          IPTraceRouteResult detail = null;
          int hop = icnt+1;

          String ip1 = "10.32.151.111";
          int rtt1 = 10;
          String ip2 = "10.32.151.222";
          int rtt2 = 20;
          String ip3 = "";
          int rtt3 = 0;

          detail = new IPTraceRouteResult(hop);
          detail.addHost(ip1, rtt1);
          detail.addHost(ip2, rtt2);
          detail.addHost(ip3, rtt3);

          opdata.addResult(detail);
        }


        icnt++;
      }
      else {
        // Any other class aborts parsing with a DaoException. Results already added stay on
        // opdata.
        if (item.getClassName().equals("Obroren_FCIPTracerouteResponse")) {
          IPTraceRouteResult detail = null;
          boolean hasError = item.getPropertyIntValue("HasError") == 1;
          // An error response carries only its message. Otherwise the response gives one hop with
          // three hosts, each with its round-trip time.
          if (hasError) {
            String error = (String) item.getPropertyValue("Error");
            detail = new IPTraceRouteResult(error);
          }
          else {
            int hop = item.getPropertyIntValue("Hop");

            String ip1 = item.getPropertyStringValue("IPAddress1");
            int rtt1 = item.getPropertyIntValue("RTT1");

            String ip2 = item.getPropertyStringValue("IPAddress2");
            int rtt2 = item.getPropertyIntValue("RTT2");

            String ip3 = item.getPropertyStringValue("IPAddress3");
            int rtt3 = item.getPropertyIntValue("RTT3");

            detail = new IPTraceRouteResult(hop);
            detail.addHost(ip1, rtt1);
            detail.addHost(ip2, rtt2);
            detail.addHost(ip3, rtt3);
          }

          opdata.addResult(detail);
        }
        else if (item.getClassName().equals("Obroren_FCIPTraceRoute")) {
          // the request instance itself needs no parsing
        }
        else {
          throw new DaoException("Invalid class in response: " + item.getClassName());
        }

      }
    }
  }

  public AsyncDAOReceiver createAsyncReceiver(IPTraceRoute traceroute) {
    return new IPTraceRouteAsyncReceiver(traceroute);
  }

  /**
   * An inner class, so that parseDtos can reuse the outer parseDtosToUpdateData on the DTOs it
   * receives.
   */
  class IPTraceRouteAsyncReceiver extends AsyncDAOReceiver {
    IPTraceRoute opdata = null;
    public IPTraceRouteAsyncReceiver(IPTraceRoute traceroute) {
      setDataObject(traceroute);
    }

    public void setDataObject(IPTraceRoute opdata) {
      // Null is rejected, so opdata is set from construction on.
      if (opdata == null) {
        throw new NullArgumentException("IPTraceRoute argument cannot be null");
      }
      this.opdata = opdata;
    }

    @Override
    public synchronized void setAccessDone(boolean accessDone) {
      // Fires finished after the superclass records the state, on every call, including one
      // passing false.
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
      // Parse failures are reported through fireError instead of being thrown, and fireUpdated is
      // skipped in that case.
      try {
        if (opdata != null) {
          parseDtosToUpdateData(opdata, latestDtos);
        }
        fireUpdated();
      } catch (Exception e) {
        fireError(e);
      }
    }

  }

}
