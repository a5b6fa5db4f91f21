/*
 * Converts FCIP tunnel TCP statistics between FCIPTCPStats domain objects and Obroren_FCIPTCPStats
 * DTOs, and runs lookup, create, update and delete through a DAO. Each operation gets its own DAO
 * from the DaoFactory singleton, using the session context, data source and response filter given
 * to the constructor. Lookup and delete send only four key properties: slot, GigE port, index and
 * stat type. Create and update send those keys plus every statistic. Lookup, create and delete
 * first ask StubUtil whether their method is stubbed and, if so, never touch the DAO. Lookup
 * errors whose message reports a missing or inactive tunnel become a null result; other failures
 * inside the try blocks reach callers as DaoException.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.ip.fcip.FCIPTCPStats;
import com.obroren.dm.ip.fcip.FCIPTCPStatsFactory;
import com.obroren.dm.ip.fcip.FCIPTCPStatsImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Reads and writes FCIPTCP statistics as Obroren_FCIPTCPStats objects through a DAO taken from
 * DaoFactory. Each stub check can switch a method to a canned result.
 */
public class FCIPTCPStatsDaoImpl implements FCIPTCPStatsDao
{

  /**
   * These three references are stored unchanged and passed to DaoFactory.getDao on every
   * operation. No DAO is kept between calls, so each method gets a new one with the same context,
   * source and filter.
   */
  private SessionContext sessionContext;
  private DataSource ds;
  private ResponseFilter responseFilter;

  /**
   * Every DTO built here carries this class name, whether it is used for a lookup, create, update
   * or delete.
   */
  public static final String OBROREN_FCIP_TCPSTATS = "Obroren_FCIPTCPStats";

  private static int callNumber = 0;


  /**
   *  Constructor
   */
  public FCIPTCPStatsDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
  {
    // Nothing is checked for null here; a null only matters later, when getDao receives it.
    this.sessionContext = sessionContext;
    this.ds = ds;
    this.responseFilter = responseFilter;
  }


  /**
   *  Get an FCIPTCPStats object based on the inputs
   */
  public FCIPTCPStats getFCIPTCPStats(int slotNumber, int gigePortNumber, int tunnelNumber, String statType) throws DaoException
  {
    // The stub key is the runtime class name plus the method name, for example
    // "com.obroren.dm.ip.fcip.dao.FCIPTCPStatsDaoImpl.getFCIPTCPStats". Because getClass() is
    // used, a subclass would be looked up under its own name.
    if (StubUtil.isStubbed(this.getClass().getName() + "." + "getFCIPTCPStats"))
    {
      // Stubbed: return a preset object with all statistics zeroed
      FCIPTCPStatsImpl fcipTcpStats = new FCIPTCPStatsImpl(3, 0, 1, "control");
        // The preset object is built from the constants 3, 0, 1 and "control", not from the
        // caller's slot, port, tunnel and stat type. Every caller therefore gets the same identity
        // back in stub mode.
        fcipTcpStats.setOutPackets(0);
        fcipTcpStats.setOutPackets30sAvg(0);
        fcipTcpStats.setOutPacketsLifeAvg(0);
        fcipTcpStats.setOutBytes(0);
        fcipTcpStats.setOutBytes30sAvg(0);
        fcipTcpStats.setOutBytesLifeAvg(0);
        fcipTcpStats.setInPackets(0);
        fcipTcpStats.setInPackets30sAvg(0);
        fcipTcpStats.setInPacketsLifeAvg(0);
        fcipTcpStats.setInBytes(0);
        fcipTcpStats.setInBytes30sAvg(0);
        fcipTcpStats.setInBytesLifeAvg(0);
        fcipTcpStats.setPacketsLostRate(0);
        fcipTcpStats.setPacketsLost(0);
        fcipTcpStats.setKeepAliveIdleConnectionProbeIntv(0);
        fcipTcpStats.setKeepAliveSinceLastAct(0);
        fcipTcpStats.setKeepAliveTimeout(0);
        fcipTcpStats.setRecvrAdvertisedWindow(0);
        fcipTcpStats.setRecvrAdvertisedWindowMax(0);
        fcipTcpStats.setRecvrNegotiatedWindowScale(0);
        fcipTcpStats.setRecvrQueuedOutofOrderPkts(0);
        fcipTcpStats.setRecvrQueuedPkts(0);
        fcipTcpStats.setRecvrQueuedPktsNxtSeqNo(0);
        fcipTcpStats.setSenderCongestionWindow(0);
        fcipTcpStats.setSenderDuplicateACKs(0);
        fcipTcpStats.setSenderFastRetransmits(0);
        fcipTcpStats.setSenderInFightPackets(0);
        fcipTcpStats.setSenderMaxReTransmits(0);
        fcipTcpStats.setSenderNegotiatedWindowScale(0);
        fcipTcpStats.setSenderOperationalMode(0);
        fcipTcpStats.setSenderPeerAdvertisedWindow(0);
        fcipTcpStats.setSenderQueuedPackages(0);
        fcipTcpStats.setSenderQueuedPackagesSeqMax(0);
        fcipTcpStats.setSenderQueuedPackagesSeqMin(0);
        fcipTcpStats.setSenderQueuedPackagesSeqNxt(0);
        fcipTcpStats.setSenderReTransmits(0);
        fcipTcpStats.setSenderRetransmitTimeout(0);
        fcipTcpStats.setSenderSlowStartThreshold(0);
        fcipTcpStats.setSenderSmothedRoundTrip(0);
        fcipTcpStats.setSenderUnAcknowledged(0);
        fcipTcpStats.setSenderUnAcknowledgedSeqNo(0);
        fcipTcpStats.setSenderVariance(0);
        fcipTcpStats.setSendMSS(0);

      // This return happens before DaoFactory is touched, so stub mode needs no session, data
      // source or filter.
      return(fcipTcpStats);
    }
    else
    {
      // The result stays null unless the factory produces an object from a returned DTO.
      FCIPTCPStats fcipTCPStats = null;

      // The catch at the end of this try wraps everything thrown inside it, including the
      // OperationException rethrown below. Callers therefore see only DaoException from this path.
      try
      {
        DaoFactory daoFactory = DaoFactory.getInstance();
        // A new DAO is requested for each lookup; none is cached on the instance.
        DAO dao = daoFactory.getDao(this.sessionContext, this.ds, this.responseFilter);

        // The request DTO holds only the key properties. Whatever dao.getObject returns is kept in
        // a separate variable, tcpStatsDto.
        Map primaryKeyPropMap = getPrimaryKeyPropertyMap(slotNumber, gigePortNumber, tunnelNumber, statType);
        DTO dto = new DtoImpl(OBROREN_FCIP_TCPSTATS, primaryKeyPropMap);
        DTO tcpStatsDto = null;
     
        try
        {
          // The call sits in its own try so that errors meaning "no such tunnel" can be separated
          // from real failures before the outer wrapping applies.
          tcpStatsDto = dao.getObject(dto);
        }
        catch(OperationException ex)
        {
          // Matching is case-insensitive because the message is lowered first. For example, "FCIP
          // Tunnel Not Active on slot 3" contains "fcip tunnel not active" and takes the null
          // branch.
          String lowerCaseException = ex.getMessage().toLowerCase();
    	
          // Each phrase is matched as a substring anywhere in the message. When one matches,
          // tcpStatsDto stays null and the check below also yields null, so the caller cannot tell
          // an absent tunnel from an empty DAO reply.
          if(lowerCaseException.indexOf("no fcip tunnels configured") != -1  ||
             lowerCaseException.indexOf("could not find the requested tunnel") != -1 ||
		 lowerCaseException.indexOf("specified tunnel id not found") != -1 || 
		     lowerCaseException.indexOf("fcip tunnel not active") != -1)
          {
            // No tunnels on this slot/gbe port configured so just return null
            fcipTCPStats = null;
          }
          else
          {
            //  Pass along unexpected exception to caller.
            throw ex;
          }
        }


        // Null is reached both when the DAO returns nothing and when a tunnel-absence error was
        // swallowed above.
        if (tcpStatsDto == null)
        {
          fcipTCPStats = null;
        }
        else
        {
          // Mapping DTO properties back to fields is left to FCIPTCPStatsFactory; this class only
          // chooses between null and that conversion.
          fcipTCPStats = FCIPTCPStatsFactory.createFCIPTCPStats(tcpStatsDto);
        }

        return(fcipTCPStats);
      }
      catch(Exception ex)
      {
        // Runtime exceptions are wrapped here too, such as a NullPointerException from the key
        // builder, so nothing unchecked escapes from this try.
        throw new DaoException(ex);
      }
    }
  }


  /**
   * Creates a record from the key plus every statistic, using getPropertyMap. When stubbed, it
   * returns at once and has no effect.
   */
  public void createDomainObject(DomainObjectI domainObject) throws DaoException
  {
    if (StubUtil.isStubbed(this.getClass().getName() + "." + "createDomainObject"))
    {
      return;
    }
    else
    {
      // The cast and the map building run before the try. A ClassCastException, or any exception
      // from a getter, therefore reaches the caller unwrapped rather than as DaoException.
      FCIPTCPStats fcipTcpStats = (FCIPTCPStats) domainObject;
      Map propertiesMap = getPropertyMap(fcipTcpStats);
      DTO dto = new DtoImpl(OBROREN_FCIP_TCPSTATS, propertiesMap);

      try
      {
        DaoFactory daoFactory = DaoFactory.getInstance();
        DAO dao = daoFactory.getDao(this.sessionContext, this.ds, this.responseFilter);
        dao.createObject(dto);
      }
      catch(Exception ex)
      {
        // The stack trace is printed to standard error and the exception still propagates,
        // wrapped.
        ex.printStackTrace();
        throw new DaoException(ex);
      }
    }
  }


  /**
   * Writes every statistic for an existing key through dao.setObject, building the properties with
   * getUpdatePropertyMap. Unlike create and remove, it checks no stub flag, so it always reaches
   * the DAO.
   */
  public void updateDomainObject(DomainObjectI domainObject) throws DaoException
  {
    // As in create, the cast and map building sit outside the try, so their exceptions are not
    // wrapped in DaoException.
    FCIPTCPStats fcipTcpStats = (FCIPTCPStats) domainObject;
    Map propertiesMap = getUpdatePropertyMap(fcipTcpStats);
    DTO dto = new DtoImpl(OBROREN_FCIP_TCPSTATS, propertiesMap);

    try
    {
      DaoFactory daoFactory = DaoFactory.getInstance();
      DAO dao = daoFactory.getDao(this.sessionContext, this.ds, this.responseFilter);
      dao.setObject(dto);
    }
    catch(Exception ex)
    {
      // The trace is printed before wrapping, the same as in create and remove.
      ex.printStackTrace();
      throw new DaoException(ex);
    }
  }


  /**
   * Deletes the record named by the object's key; the statistic values play no part. When stubbed,
   * it returns without effect.
   */
  public void removeDomainObject(DomainObjectI domainObject) throws DaoException
  {
    if (StubUtil.isStubbed(this.getClass().getName() + "." + "removeDomainObject"))
    {
      return;
    }
    else
    {
      FCIPTCPStats fcipTcpStats = (FCIPTCPStats) domainObject;
      // The key comes from the object's getters but uses the same builder as getFCIPTCPStats, so a
      // delete addresses the same record a lookup would. This call is outside the try, so a null
      // stats type raises an unwrapped NullPointerException here.
      Map propertiesMap = getPrimaryKeyPropertyMap(fcipTcpStats.getSlotNum(), fcipTcpStats.getGigEPortNum(), fcipTcpStats.getTunnelIndex(), fcipTcpStats.getStatsType());
      DTO dto = new DtoImpl(OBROREN_FCIP_TCPSTATS, propertiesMap);

      try
      {
        DaoFactory daoFactory = DaoFactory.getInstance();
        DAO dao = daoFactory.getDao(this.sessionContext, this.ds, this.responseFilter);
        dao.deleteObject(dto);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        throw new DaoException(ex);
      }
    }
  }


  /**
   * Builds the four key properties shared by lookup and delete. The names and string formats must
   * match those in getPropertyMap and getUpdatePropertyMap so that every operation addresses the
   * same Obroren_FCIPTCPStats record. For example, slot 3, port 0, index 1 and type "control"
   * become "3", "0", "1" and "control".
   */
  private static Map getPrimaryKeyPropertyMap(int slotNumber, int gigePortNumber, int tunnelIndex, String statType)
  {
    // Static because it reads only its arguments and no instance state.
    Collection props =  new ArrayList();
    Property prop;

    // Integers are sent as decimal strings, for example slot 12 becomes "12".
    prop = new Property("SlotNumber", new Integer(slotNumber).toString());
    props.add(prop);

    prop = new Property("GigEPortNumber", new Integer(gigePortNumber).toString());
    props.add(prop);

    prop = new Property("Index", new Integer(tunnelIndex).toString());
    props.add(prop);

    // new String(statType) throws NullPointerException when statType is null. Inside
    // getFCIPTCPStats that exception is wrapped in DaoException; in removeDomainObject it is not.
    prop = new Property("StatType", new String(statType));
    props.add(prop);

    return(Property.convertPropertyCollectionToMap(props));
  }


  /**
   * Builds the same property names and types as getPropertyMap, used for updates. The only
   * difference is that StatType goes through new String, so a null stats type throws here, while
   * getPropertyMap passes null through.
   */
  private Map getUpdatePropertyMap(FCIPTCPStats fcipTcpStats)
  {
    Collection props =  new ArrayList();
    Property prop;

    // The key properties use the same names and string forms as getPrimaryKeyPropertyMap, so an
    // update addresses the same record a lookup returns.
    prop = new Property("SlotNumber", new Integer(fcipTcpStats.getSlotNum()).toString());
    props.add(prop);

    prop = new Property("GigEPortNumber", new Integer(fcipTcpStats.getGigEPortNum()).toString());
    props.add(prop);

    prop = new Property("Index", new Integer(fcipTcpStats.getTunnelIndex()).toString());
    props.add(prop);

    prop = new Property("StatType", new String(fcipTcpStats.getStatsType()));
    props.add(prop);

    // Byte, packet and loss figures are boxed as Long and sent as numbers, not strings. Their type
    // must stay the same here and in getPropertyMap.
    prop = new Property("OutBytes", new Long(fcipTcpStats.getOutBytes()));
    props.add(prop);

    prop = new Property("OutBytes30sAvg", new Long(fcipTcpStats.getOutBytes30sAvg()));
    props.add(prop);

    prop = new Property("OutBytesLifeAvg", new Long(fcipTcpStats.getOutBytesLifeAvg()));
    props.add(prop);

    prop = new Property("OutPackets", new Long(fcipTcpStats.getOutPackets()));
    props.add(prop);

    prop = new Property("OutPackets30sAvg", new Long(fcipTcpStats.getOutPackets30sAvg()));
    props.add(prop);

    prop = new Property("OutPacketsLifeAvg", new Long(fcipTcpStats.getOutPacketsLifeAvg()));
    props.add(prop);

    prop = new Property("InBytes", new Long(fcipTcpStats.getInBytes()));
    props.add(prop);

    prop = new Property("InBytes30sAvg", new Long(fcipTcpStats.getInBytes30sAvg()));
    props.add(prop);

    prop = new Property("InBytesLifeAvg", new Long(fcipTcpStats.getInBytesLifeAvg()));
    props.add(prop);

    prop = new Property("InPackets", new Long(fcipTcpStats.getInPackets()));
    props.add(prop);

    prop = new Property("InPackets30sAvg", new Long(fcipTcpStats.getInPackets30sAvg()));
    props.add(prop);

    prop = new Property("InPacketsLifeAvg", new Long(fcipTcpStats.getInPacketsLifeAvg()));
    props.add(prop);

    prop = new Property("PacketsLost", new Long(fcipTcpStats.getPacketsLost()));
    props.add(prop);

    prop = new Property("PacketsLostRate", new Long(fcipTcpStats.getPacketsLostRate()));
    props.add(prop);

    // From the keep-alive values onward, every receiver and sender value is boxed as Double.
    // Changing a getter's type means changing it in both full-map builders.
    prop = new Property("KeepAliveIdleConnectionProbeIntv", new Double(fcipTcpStats.getKeepAliveIdleConnectionProbeIntv()));
    props.add(prop);

    prop = new Property("KeepAliveSinceLastAct", new Double(fcipTcpStats.getKeepAliveSinceLastAct()));
    props.add(prop);

    prop = new Property("KeepAliveTimeout", new Double(fcipTcpStats.getKeepAliveTimeout()));
    props.add(prop);

    prop = new Property("RecvrAdvertisedWindow", new Double(fcipTcpStats.getRecvrAdvertisedWindow()));
    props.add(prop);

    prop = new Property("RecvrAdvertisedWindowMax", new Double(fcipTcpStats.getRecvrAdvertisedWindowMax()));
    props.add(prop);

    prop = new Property("RecvrNegotiatedWindowScale", new Double(fcipTcpStats.getRecvrNegotiatedWindowScale()));
    props.add(prop);

    prop = new Property("RecvrQueuedOutofOrderPkts", new Double(fcipTcpStats.getRecvrQueuedOutofOrderPkts()));
    props.add(prop);

     prop = new Property("RecvrQueuedPkts", new Double(fcipTcpStats.getRecvrQueuedPkts()));
    props.add(prop);

    prop = new Property("RecvrQueuedPktsNxtSeqNo", new Double(fcipTcpStats.getRecvrQueuedPktsNxtSeqNo()));
    props.add(prop);

    prop = new Property("SenderCongestionWindow", new Double(fcipTcpStats.getSenderCongestionWindow()));
    props.add(prop);

    prop = new Property("SenderDuplicateACKs", new Double(fcipTcpStats.getSenderDuplicateACKs()));
    props.add(prop);

    prop = new Property("SenderFastRetransmits", new Double(fcipTcpStats.getSenderFastRetransmits()));
    props.add(prop);

    prop = new Property("SenderInFightPackets", new Double(fcipTcpStats.getSenderInFightPackets()));
    props.add(prop);

    prop = new Property("SenderMaxReTransmits", new Double(fcipTcpStats.getSenderMaxReTransmits()));
    props.add(prop);

    prop = new Property("SenderNegotiatedWindowScale", new Double(fcipTcpStats.getSenderNegotiatedWindowScale()));
    props.add(prop);

    prop = new Property("SenderOperationalMode", new Double(fcipTcpStats.getSenderOperationalMode()));
    props.add(prop);

    prop = new Property("SenderPeerAdvertisedWindow", new Double(fcipTcpStats.getSenderPeerAdvertisedWindow()));
    props.add(prop);

    prop = new Property("SenderQueuedPackages", new Double(fcipTcpStats.getSenderQueuedPackages()));
    props.add(prop);

    prop = new Property("SenderQueuedPackagesSeqMax", new Double(fcipTcpStats.getSenderQueuedPackagesSeqMax()));
    props.add(prop);

    prop = new Property("SenderQueuedPackagesSeqMin", new Double(fcipTcpStats.getSenderQueuedPackagesSeqMin()));
    props.add(prop);

    prop = new Property("SenderQueuedPackagesSeqNxt", new Double(fcipTcpStats.getSenderQueuedPackagesSeqNxt()));
    props.add(prop);

    prop = new Property("SenderReTransmits", new Double(fcipTcpStats.getSenderReTransmits()));
    props.add(prop);

    prop = new Property("SenderRetransmitTimeout", new Double(fcipTcpStats.getSenderRetransmitTimeout()));
    props.add(prop);

    prop = new Property("SenderSlowStartThreshold", new Double(fcipTcpStats.getSenderSlowStartThreshold()));
    props.add(prop);

    prop = new Property("SenderSmothedRoundTrip", new Double(fcipTcpStats.getSenderSmothedRoundTrip()));
    props.add(prop);

    prop = new Property("SenderUnAcknowledged", new Double(fcipTcpStats.getSenderUnAcknowledged()));
    props.add(prop);

    prop = new Property("SenderUnAcknowledgedSeqNo", new Double(fcipTcpStats.getSenderUnAcknowledgedSeqNo()));
    props.add(prop);

    prop = new Property("SenderVariance", new Double(fcipTcpStats.getSenderVariance()));
    props.add(prop);

    prop = new Property("SendMSS", new Double(fcipTcpStats.getSendMSS()));
    props.add(prop);

    prop = new Property("PacketsLostRate", new Long(fcipTcpStats.getPacketsLostRate()));
    props.add(prop);

    // The collected properties are converted into the map form that the DtoImpl constructor
    // accepts.
    return(Property.convertPropertyCollectionToMap(props));
  }


  /**
   * Builds the create payload: the four key properties followed by every statistic, with the same
   * names and boxing as getUpdatePropertyMap.
   */
  private Map getPropertyMap(FCIPTCPStats fcipTcpStats)
  {
    Collection props =  new ArrayList();
    Property prop;

    prop = new Property("SlotNumber", new Integer(fcipTcpStats.getSlotNum()).toString());
    props.add(prop);

    prop = new Property("GigEPortNumber", new Integer(fcipTcpStats.getGigEPortNum()).toString());
    props.add(prop);

    prop = new Property("Index", new Integer(fcipTcpStats.getTunnelIndex()).toString());
    props.add(prop);

    // The stats type is passed through as is, with no copy and no null check.
    prop = new Property("StatType", fcipTcpStats.getStatsType());
    props.add(prop);

    // Long boxing for the counters here matches getUpdatePropertyMap, so a created record and an
    // updated one carry the same property types.
    prop = new Property("OutBytes", new Long(fcipTcpStats.getOutBytes()));
    props.add(prop);

    prop = new Property("OutBytes30sAvg", new Long(fcipTcpStats.getOutBytes30sAvg()));
    props.add(prop);

    prop = new Property("OutBytesLifeAvg", new Long(fcipTcpStats.getOutBytesLifeAvg()));
    props.add(prop);

    prop = new Property("OutPackets", new Long(fcipTcpStats.getOutPackets()));
    props.add(prop);

    prop = new Property("OutPackets30sAvg", new Long(fcipTcpStats.getOutPackets30sAvg()));
    props.add(prop);

    prop = new Property("OutPacketsLifeAvg", new Long(fcipTcpStats.getOutPacketsLifeAvg()));
    props.add(prop);

    prop = new Property("InBytes", new Long(fcipTcpStats.getInBytes()));
    props.add(prop);

    prop = new Property("InBytes30sAvg", new Long(fcipTcpStats.getInBytes30sAvg()));
    props.add(prop);

    prop = new Property("InBytesLifeAvg", new Long(fcipTcpStats.getInBytesLifeAvg()));
    props.add(prop);

    prop = new Property("InPackets", new Long(fcipTcpStats.getInPackets()));
    props.add(prop);

    prop = new Property("InPackets30sAvg", new Long(fcipTcpStats.getInPackets30sAvg()));
    props.add(prop);

    prop = new Property("InPacketsLifeAvg", new Long(fcipTcpStats.getInPacketsLifeAvg()));
    props.add(prop);

    prop = new Property("PacketsLost", new Long(fcipTcpStats.getPacketsLost()));
    props.add(prop);

    prop = new Property("PacketsLostRate", new Long(fcipTcpStats.getPacketsLostRate()));
    props.add(prop);

    // As in the update map, the keep-alive, receiver and sender values from here to SendMSS are
    // boxed as Double.
    prop = new Property("KeepAliveIdleConnectionProbeIntv", new Double(fcipTcpStats.getKeepAliveIdleConnectionProbeIntv()));
    props.add(prop);

    prop = new Property("KeepAliveSinceLastAct", new Double(fcipTcpStats.getKeepAliveSinceLastAct()));
    props.add(prop);

    prop = new Property("KeepAliveTimeout", new Double(fcipTcpStats.getKeepAliveTimeout()));
    props.add(prop);

    prop = new Property("RecvrAdvertisedWindow", new Double(fcipTcpStats.getRecvrAdvertisedWindow()));
    props.add(prop);

    prop = new Property("RecvrAdvertisedWindowMax", new Double(fcipTcpStats.getRecvrAdvertisedWindowMax()));
    props.add(prop);

    prop = new Property("RecvrNegotiatedWindowScale", new Double(fcipTcpStats.getRecvrNegotiatedWindowScale()));
    props.add(prop);

    prop = new Property("RecvrQueuedOutofOrderPkts", new Double(fcipTcpStats.getRecvrQueuedOutofOrderPkts()));
    props.add(prop);

     prop = new Property("RecvrQueuedPkts", new Double(fcipTcpStats.getRecvrQueuedPkts()));
    props.add(prop);

    prop = new Property("RecvrQueuedPktsNxtSeqNo", new Double(fcipTcpStats.getRecvrQueuedPktsNxtSeqNo()));
    props.add(prop);

    prop = new Property("SenderCongestionWindow", new Double(fcipTcpStats.getSenderCongestionWindow()));
    props.add(prop);

    prop = new Property("SenderDuplicateACKs", new Double(fcipTcpStats.getSenderDuplicateACKs()));
    props.add(prop);

    prop = new Property("SenderFastRetransmits", new Double(fcipTcpStats.getSenderFastRetransmits()));
    props.add(prop);

    prop = new Property("SenderInFightPackets", new Double(fcipTcpStats.getSenderInFightPackets()));
    props.add(prop);

    prop = new Property("SenderMaxReTransmits", new Double(fcipTcpStats.getSenderMaxReTransmits()));
    props.add(prop);

    prop = new Property("SenderNegotiatedWindowScale", new Double(fcipTcpStats.getSenderNegotiatedWindowScale()));
    props.add(prop);

    prop = new Property("SenderOperationalMode", new Double(fcipTcpStats.getSenderOperationalMode()));
    props.add(prop);

    prop = new Property("SenderPeerAdvertisedWindow", new Double(fcipTcpStats.getSenderPeerAdvertisedWindow()));
    props.add(prop);

    prop = new Property("SenderQueuedPackages", new Double(fcipTcpStats.getSenderQueuedPackages()));
    props.add(prop);

    prop = new Property("SenderQueuedPackagesSeqMax", new Double(fcipTcpStats.getSenderQueuedPackagesSeqMax()));
    props.add(prop);

    prop = new Property("SenderQueuedPackagesSeqMin", new Double(fcipTcpStats.getSenderQueuedPackagesSeqMin()));
    props.add(prop);

    prop = new Property("SenderQueuedPackagesSeqNxt", new Double(fcipTcpStats.getSenderQueuedPackagesSeqNxt()));
    props.add(prop);

    prop = new Property("SenderReTransmits", new Double(fcipTcpStats.getSenderReTransmits()));
    props.add(prop);

    prop = new Property("SenderRetransmitTimeout", new Double(fcipTcpStats.getSenderRetransmitTimeout()));
    props.add(prop);

    prop = new Property("SenderSlowStartThreshold", new Double(fcipTcpStats.getSenderSlowStartThreshold()));
    props.add(prop);

    prop = new Property("SenderSmothedRoundTrip", new Double(fcipTcpStats.getSenderSmothedRoundTrip()));
    props.add(prop);

    prop = new Property("SenderUnAcknowledged", new Double(fcipTcpStats.getSenderUnAcknowledged()));
    props.add(prop);

    prop = new Property("SenderUnAcknowledgedSeqNo", new Double(fcipTcpStats.getSenderUnAcknowledgedSeqNo()));
    props.add(prop);

    prop = new Property("SenderVariance", new Double(fcipTcpStats.getSenderVariance()));
    props.add(prop);

    prop = new Property("SendMSS", new Double(fcipTcpStats.getSendMSS()));
    props.add(prop);

    prop = new Property("PacketsLostRate", new Long(fcipTcpStats.getPacketsLostRate()));
    props.add(prop);

    // The returned map goes straight into a new DtoImpl in createDomainObject, so a name
    // misspelled here would appear only in created records.
    return(Property.convertPropertyCollectionToMap(props));
  }

}
