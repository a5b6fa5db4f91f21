/*
 * Models one FCIP tunnel on a GigE port of a switch slot, holding its addresses, WWNs, TCP tuning
 * flags, status code and IPsec settings. Its identity is the slot, the GigE port number and the
 * tunnel index. The constructor turns these into an FCIP port number, which getFCIPPort uses to
 * look up the port object from the switch once and cache it. Most editable properties have two
 * setters: a plain one that only stores the value, and a two-argument one that returns early when
 * nothing changed and otherwise passes the property name, old value and new value to
 * updatePropertyMap before storing. updateFrom copies another tunnel's values through the plain
 * setters and then fires one change event, and toChecksumString flattens the state into a
 * comparison string.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.web.common.SwitchUtil;

import java.util.Collection;
import java.util.Date;

public class FCIPTunnelImpl extends DomainObject implements FCIPTunnel
{
   private int m_slotNumber;
   private int m_gigePortNumber;
   private int m_tunnelIndex;
   private int m_fcipPortNumber;
   /**
    * Status code: getStatusDescription maps 0 to Failed, 1 to Active, 2 to Inactive and 3 to
    * establishment in progress, and any other value to Unknown.
    */
   private int m_tunnelStatus;
   /**
    * Null until getFCIPPort first resolves it; after that the same object is returned for the life
    * of this tunnel.
    */
   private FCIPPort m_FCIPPort;
   private IpAddress m_localIP;
   private IpAddress m_remoteIP;
   private WWN m_localWWN;
   private WWN m_remoteWWN;
   private long m_communicationRate;
   private boolean m_compression;
   private String m_portMode;
   private Date m_lastUpdatedTime;
   private IPInterface m_ipInterface;
   private GigEPort m_gigEPort;
   private double m_minRetransmitTime;
   private boolean m_turboWriteEnabled;
   private boolean m_tapePipeliningEnabled;
   private boolean m_selectiveAck;
   private double m_keepAliveTimeout;
   private int m_maxNumberOfRetransmissions;
   private boolean m_pathMtuDiscovery;
   private boolean m_wanTovEnabled;
   private Collection m_tcpPorts;

   /**
    * Starts as an empty string so the two-argument setPresharedKey can call equals on it before
    * any key has been set.
    */
   private String preshared_key = "";
   private int ikePolicyNum;
   private int ipsecPolicyNum;
   /**
    * Cached result of getIPSecStatistics; isIPSecStatsRetrieved is set only after a fetch that did
    * not throw, so a failed fetch is tried again on the next call.
    */
   private IPSecTunnelStatistics ipsecStats;
   private boolean isIPSecStatsRetrieved = false;

   public FCIPTunnelImpl(int slotNumber, int gigePortNumber, int tunnelIndex)
   {
      m_slotNumber = slotNumber;
      m_gigePortNumber = gigePortNumber;
      m_tunnelIndex = tunnelIndex;
      // Must run after the index and GigE port number are stored, because it reads both; for
      // example GigE port 1 with index 3 gives FCIP port 27. Only the constructor calls it, so
      // later calls to setGigEPortNum or setTunnelIndex leave the FCIP port number as it was.
      setFCIPPortNumber();
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getSlotNum()
    */
   public int getSlotNum()
   {
      return m_slotNumber;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#setSlotNum(int)
    */
   public void setSlotNum(int slotNum)
   {
      m_slotNumber = slotNum;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getGigEPortNum()
    */
   public int getGigEPortNum()
   {
      return m_gigePortNumber;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#setGigEPortNum(int)
    */
   public void setGigEPortNum(int gigePortNum)
   {
      m_gigePortNumber = gigePortNum;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getTunnelIndex()
    */
   public int getTunnelIndex()
   {
      return m_tunnelIndex;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#setTunnelIndex(int)
    */
   public void setTunnelIndex(int ID)
   {
      m_tunnelIndex = ID;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getFCIPPortNumber()
    */
   public int getFCIPPortNumber()
   {
      return m_fcipPortNumber;
   }

   /*
    * Maps the tunnel index to its FCIP port number: the index is offset
    * by 16 on GigE port 0 and by 24 on any other GigE port.
    */
   private void setFCIPPortNumber()
   {
      if (m_gigePortNumber == 0)
         m_fcipPortNumber = getTunnelIndex() + 16;
      else
         m_fcipPortNumber = getTunnelIndex() + 24;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getFCIPPort()
    */
   public FCIPPort getFCIPPort()
   {
      // The port is resolved once, from the switch returned by getSwitch(false), using the slot
      // and the FCIP port number; later calls return the cached object even if the slot number has
      // since changed.
      if (m_FCIPPort  == null)
      {
         Switch switchObj =
            AdvSwitchFactory.getInstance().getSwitch(false);
         m_FCIPPort =
            (FCIPPort) switchObj.getSlot(m_slotNumber).getPort(m_fcipPortNumber);
      }
      return m_FCIPPort;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#isFCIPPortOnline()
    */
   public boolean isFCIPPortOnline()
   {
      getFCIPPort();
      // getFCIPPort is called only to make sure m_FCIPPort is filled before the field is read.
      return m_FCIPPort.isOnline();
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getLocalIpAddress()
    */
   public IpAddress getLocalIpAddress()
   {
      return m_localIP;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#setLocalIPAddress(java.lang.String)
    */
   public void setLocalIPAddress(String localIP)
   {
      m_localIP = IpAddress.fromString(localIP);
   }

   public void setLocalIPAddress(String localIP, boolean userInitiated)
   {
      // Compares the current address's string form with the given text, so a change is recorded
      // only when the text differs; when no address is set yet, the change is always recorded. The
      // old value goes to updatePropertyMap as an IpAddress and the new one as the raw string.
      if ((m_localIP != null) && (m_localIP.toString().equals(localIP)))
         return;

      updatePropertyMap("IPAddress", m_localIP,localIP);
      m_localIP = IpAddress.fromString(localIP);
   }

   public void setLocalIPAddress(IpAddress localIP, boolean userInitiated)
   {
      // Object form of the same rule, using IpAddress.equals; setting an equal address returns at
      // once and records nothing.
      if ((m_localIP != null) && (m_localIP.equals(localIP)))
         return;

      updatePropertyMap("IPAddress", m_localIP, localIP);
      m_localIP = localIP;
   }


   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getRemoteIpAddress()
    */
   public IpAddress getRemoteIpAddress()
   {
      return m_remoteIP;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#setRemoteIPAddress(java.lang.String)
    */
   public void setRemoteIPAddress(String remoteIP)
   {
      m_remoteIP = IpAddress.fromString(remoteIP);
   }

   public void setRemoteIPAddress(String remoteIP, boolean userInitiated)
   {
      // Same early-return rule as setLocalIPAddress, recorded under the name RemoteIPAddress.
      if ((m_remoteIP != null) &&  (m_remoteIP.toString().equals(remoteIP)))
         return;

      updatePropertyMap("RemoteIPAddress", m_remoteIP, remoteIP);
      m_remoteIP = IpAddress.fromString(remoteIP);
   }

   public void setRemoteIPAddress(IpAddress remoteIP, boolean userInitiated)
   {
      if ((m_remoteIP != null)&&  (m_remoteIP.equals(remoteIP)))
         return;

      updatePropertyMap("RemoteIPAddress", m_remoteIP, remoteIP);
      m_remoteIP = remoteIP;
   }
   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getLocalWwn()
    */
   public WWN getLocalWwn()
   {
      return m_localWWN;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#setLocalWwn(java.lang.String)
    */
   public void setLocalWwn(String localWWN)
   {
      m_localWWN = WWN.fromString(localWWN);
   }

   public void setLocalWwn(String localWWN, boolean userInitiated)
   {
      // Recorded under Wwn when the string form differs or when no local WWN is set yet.
      if ((m_localWWN != null) && (m_localWWN.toString().equals(localWWN)))
         return;

      updatePropertyMap("Wwn", m_localWWN, localWWN);
      m_localWWN = WWN.fromString(localWWN);
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getRemoteWwn()
    */
   public WWN getRemoteWwn()
   {
      return m_remoteWWN;
   }

   public void setRemoteWwn(String remoteWWN)
   {
      m_remoteWWN = WWN.fromString(remoteWWN);
   }

   public void setRemoteWwn(WWN remoteWWN)
   {
      m_remoteWWN = remoteWWN;
   }

   public void setRemoteWwn(String remoteWWN, boolean userInitiated)
   {
      // The string and WWN overloads both record under RemoteWwn, so either path produces the same
      // property entry.
      if ((m_remoteWWN != null) && (m_remoteWWN.toString().equals(remoteWWN)))
         return;

      updatePropertyMap("RemoteWwn", m_remoteWWN, remoteWWN);
      m_remoteWWN = WWN.fromString(remoteWWN);
   }

   public void setRemoteWwn(WWN remoteWWN, boolean userInitiated)
   {
      if ((m_remoteWWN != null) && (m_remoteWWN.equals(remoteWWN)))
         return;

      updatePropertyMap("RemoteWwn", m_remoteWWN, remoteWWN);
      m_remoteWWN = remoteWWN;
   }
   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getCommunicationRate()
    */
   public long getCommunicationRate()
   {
      return m_communicationRate;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#setCommunicationRate(long)
    */
   public void setCommunicationRate(long rate)
   {
      m_communicationRate = rate;
   }

   public void setCommunicationRate(long rate, boolean userInitiated)
   {
      // An unchanged rate makes no entry; for example, setting 1000 over 1000 returns at once.
      if (m_communicationRate == rate)
         return;

      updatePropertyMap("CommunicationRate", new Long(m_communicationRate), new Long(rate));
      m_communicationRate = rate;
   }
   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#isCompressionEnabled()
    */
   public boolean isCompressionEnabled()
   {
      return m_compression;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#setCompressionEnabled(boolean)
    */
   public void setCompressionEnabled(boolean compression)
   {
      m_compression = compression;
   }

   public void setCompressionEnabled(boolean compression, boolean userInitiated)
   {
      if (m_compression == compression)
         return;

      updatePropertyMap("Compression", new Boolean(m_compression), new Boolean(compression));
      m_compression = compression;
   }
    /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#isTunnelUp()
    */
   public boolean isTunnelUp()
   {
      // Counts both status 1 (Active) and status 2 (Inactive) as up; 0, 3 and any other code give
      // false.
      return ((m_tunnelStatus == 1)
            || (m_tunnelStatus == 2));
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getStatus()
    */
   public int getStatus()
   {
      return m_tunnelStatus;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getStatusDescription()
    */
   public String getStatusDescription()
   {
      return FCIPTunnelImpl.getStatusDescription(m_tunnelStatus);
   }

   /**
    * Static, so it can be used without a tunnel instance; codes outside 0 to 3, negatives
    * included, give Unknown.
    */
   public static String getStatusDescription(int statusCode)
   {
      switch (statusCode)
      {
         case 0: return "Failed";
         case 1: return "Active";
         case 2: return "Inactive";
         case 3:
            return "Tunnel establishment in progress";
         default: return "Unknown";
      }
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#setStatus(int)
    */
   public void setStatus(int status)
   {
      m_tunnelStatus = status;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getTunnelPortMode()
    */
   public String getTunnelPortMode()
   {
      return m_portMode;
   }

   public void setTunnelPortMode(String m_portMode)
   {
      this.m_portMode = m_portMode;
   }
    /* (non-Javadoc)
    * @see com.obroren.dm.ip.fcip.FCIPTunnel#getLastUpdatedTime()
    */
   public Date getLastUpdatedTime()
   {
      return m_lastUpdatedTime;
   }

   public void setLastUpdatedTime(Date lastUpdatedTime)
   {
      m_lastUpdatedTime = lastUpdatedTime;
   }

   public IPInterface getM_ipInterface() {
      return m_ipInterface;
   }

   public void setM_ipInterface(IPInterface ipInterface) {
      m_ipInterface = ipInterface;
   }

   public com.obroren.dm.Switch.GigEPort getGigEPort()
   {
      return m_gigEPort;
   }

   public void setGigEPort(GigEPort m_gigEPort){
      this.m_gigEPort = m_gigEPort;
   }

   public double getMinRetransmitTime()
   {
      return m_minRetransmitTime;
   }

   public void setMinRetransmitTime(double minRetransmitTime)
   {
      m_minRetransmitTime = minRetransmitTime;
   }

   public boolean isTurbowriteEnabled()
   {
      return m_turboWriteEnabled;
   }

   public void setTurbowriteEnabled(boolean tw)
   {
      m_turboWriteEnabled = tw;
   }

   public void setTurbowriteEnabled(boolean turboWriteEnabled, boolean userInitiated)
   {
      if (m_turboWriteEnabled == turboWriteEnabled)
         return;

      updatePropertyMap("TurboWrite", new Boolean(m_turboWriteEnabled), new Boolean(turboWriteEnabled));
      m_turboWriteEnabled = turboWriteEnabled;
   }

   public boolean isSelectiveAck()
   {
      return m_selectiveAck;
   }

   public void setSelectiveAck(boolean ack)
   {
      m_selectiveAck = ack;
   }

   public double getKeepAliveTimeout()
   {
      return m_keepAliveTimeout;
   }

   public void setKeepAliveTimeout(double kat)
   {
      m_keepAliveTimeout = kat;
   }

   public int getMaxNumberOfRetransmissions()
   {
      return m_maxNumberOfRetransmissions;
   }

   public void setMaxNumberOfRetransmissions(int num)
   {
      m_maxNumberOfRetransmissions = num;
   }

   public boolean doPathMtuDiscovery()
   {
      return m_pathMtuDiscovery ;
   }

   public void setPathMtuDiscovery(boolean pmd)
   {
      m_pathMtuDiscovery = pmd;
   }

   public boolean isWanTovEnabled()
   {
      return m_wanTovEnabled;
   }

   public void setWanTovEnabled(boolean wte)
   {
      m_wanTovEnabled = wte;
   }

   public Collection getTCPPorts()
   {
      return m_tcpPorts;
   }

   public void getTCPPorts(Collection tcpPorts)
   {
      m_tcpPorts = tcpPorts;
   }

   public void updateFrom(DomainObjectI domainObject)
   {
      // Throws ClassCastException if the argument does not implement FCIPTunnel. The source's
      // local address, remote address and local WWN are dereferenced with toString, so the source
      // must have them set.
      FCIPTunnel fcipTunnel = (FCIPTunnel)domainObject;

      // Plain setters are used, so no property-map entries are made here; slot, GigE port, index
      // and the cached port object are left untouched.
      setLocalIPAddress(fcipTunnel.getLocalIpAddress().toString());
      setRemoteIPAddress(fcipTunnel.getRemoteIpAddress().toString());
      setLocalWwn(fcipTunnel.getLocalWwn().toString());
      setRemoteWwn(fcipTunnel.getRemoteWwn());
      setCommunicationRate(fcipTunnel.getCommunicationRate());
      setCompressionEnabled(fcipTunnel.isCompressionEnabled());
      setTurbowriteEnabled(fcipTunnel.isTurbowriteEnabled());
      setTapePipeliningEnabled(fcipTunnel.isTapePipeliningEnabled());
      setPresharedKey(fcipTunnel.getPresharedKey());
      setIKEPolicy(fcipTunnel.getIKEPolicy());
      setIPSecPolicy(fcipTunnel.getIPSecPolicy());
      setStatus(fcipTunnel.getStatus());
      // A single CHANGED event is fired after all fields are copied, whether or not any value
      // actually differed.
      ModelChangeEvent mce = new ModelChangeEvent(this,ModelChangeEvent.EVENT_TYPE_CHANGED);
      fireModelChange(mce);

  }

 public String toChecksumString()
   {

      StringBuffer buffer = new StringBuffer();
      // Calls getFCIPPort, so building this string triggers the switch lookup on first use. It
      // also reads the local and remote addresses and the local WWN with toString, which requires
      // them to be set. The preshared key appears only as its hashCode, or 0 when null, so the key
      // text never enters the string.
      buffer.append("SlotNumber="+ m_slotNumber)
         .append(", GigEPortNumber=" + m_gigePortNumber )
         .append(", Index=" +  m_tunnelIndex)
         .append(", Tunnel status="+  m_tunnelStatus)
         .append(", Port Status=" + getFCIPPort().getPortState())
         .append(", Local IPAddress="+  m_localIP.toString())
         .append(", RemoteIPAddress="+  m_remoteIP.toString())
         .append(", Wwn="+  m_localWWN.toString())
         .append(", RemoteWwn=" + m_remoteWWN)
         .append(", CommunicationRate="+  m_communicationRate)
         .append(", Compression=" + m_compression)
         .append(", TurboWrite="+  m_turboWriteEnabled)
         .append(", PresharedKey="+ (preshared_key == null ? 0 : preshared_key.hashCode()))
         .append(", IKEPolicyNum="+ ikePolicyNum)
         .append(", IPSecPolicyNum="+ ipsecPolicyNum)
         .append(", Tape Pipelining=" + m_tapePipeliningEnabled)
       ;

      return buffer.toString();
   }

   public boolean isTapePipeliningEnabled()
   {
      return m_tapePipeliningEnabled;
   }

   public void setTapePipeliningEnabled(boolean tp)
   {
      m_tapePipeliningEnabled = tp;
   }

   public void setTapePipeliningEnabled(boolean tapePipelineEnabled, boolean userInitiated)
   {
      if (m_tapePipeliningEnabled == tapePipelineEnabled)
         return;

      updatePropertyMap("Tape Pipelining", new Boolean(m_tapePipeliningEnabled), new Boolean(tapePipelineEnabled));
      m_tapePipeliningEnabled = tapePipelineEnabled;
   }

   public String toString()
   {
      // Delegates to toChecksumString, so printing a tunnel has the same lookup and non-null
      // requirements.
      return toChecksumString();
   }

   public static boolean isValidIP(String ip)
   {
      return(checkIP(ip));
   }

   public static boolean isValidWwn(String WWNName)
   {
      return( WWN.isFormatStrictlyValid(WWNName));
   }
   public static boolean checkIP(String ipAddress)
   {
      return(SwitchUtil.isValidIpAddress(ipAddress));
   }

  public Object getKey()
  {
    // Needs setGigEPort to have been called first; the tunnel index, not the FCIP port number,
    // forms the suffix.
    return getKey(getGigEPort(), m_tunnelIndex);
  }

  public static Object getKey(GigEPort gigePort, int tunnelId)
  {
    // Casts the port's key to String; for example, port key K with tunnel 3 gives K:3, so tunnels
    // on one GigE port are told apart by index.
    StringBuffer key = new StringBuffer((String)gigePort.getKey());
    key.append(':').append(tunnelId);
    return key.toString();
   }

  public Object clone()
  {
    FCIPTunnel fcipTunnelClone = null;
    try
      {
        fcipTunnelClone = (FCIPTunnelImpl)super.clone();
      }
    catch (CloneNotSupportedException e)
      {
        //do nothing. The class is cloneable.
      }
    // The clone's local and remote addresses and its local WWN are rebuilt from their string form
    // through the plain setters, while its remote WWN and GigE port are set to this object's
    // references.
    fcipTunnelClone.setLocalIPAddress(getLocalIpAddress().toString());
    fcipTunnelClone.setLocalWwn(getLocalWwn().toString());
    fcipTunnelClone.setRemoteIPAddress(getRemoteIpAddress().toString());
    fcipTunnelClone.setRemoteWwn(getRemoteWwn());
    fcipTunnelClone.setGigEPort(m_gigEPort);
    return fcipTunnelClone;
  }

  public void setPresharedKey(String key, boolean userInitiated)
  {
    // Calls equals on the stored key; an unchanged key returns without touching the property map,
    // and otherwise the old and new key text is passed as values.
    if ( preshared_key.equals(key) )
      return;
    updatePropertyMap("PresharedKey",preshared_key,key);
    this.preshared_key = key;
  }

  public void setPresharedKey(String key)
  {
    this.preshared_key = key;
  }

  public String getPresharedKey()
  {
    return preshared_key;
  }

  public void setIKEPolicy(int policyNum, boolean userInitiated)
  {
    // Same change-only rule as the other two-argument setters, recorded under IKEPolicyNum.
    if ( ikePolicyNum == policyNum )
      return;
    updatePropertyMap("IKEPolicyNum",new Integer(ikePolicyNum),new Integer(policyNum));
    this.ikePolicyNum = policyNum;
  }

  public void setIKEPolicy(int policyNum)
  {
    this.ikePolicyNum = policyNum;
  }

  public int getIKEPolicy()
  {
    return ikePolicyNum;
  }

  public void setIPSecPolicy(int policyNum, boolean userInitiated)
  {
    // Same change-only rule, recorded under IPSecPolicyNum.
    if ( ipsecPolicyNum == policyNum )
      return;
    updatePropertyMap("IPSecPolicyNum",new Integer(ipsecPolicyNum),new Integer(policyNum));
    this.ipsecPolicyNum = policyNum;
  }

  public void setIPSecPolicy(int policyNum)
  {
    this.ipsecPolicyNum = policyNum;
  }

  public int getIPSecPolicy()
  {
    return ipsecPolicyNum;
  }

  public void setIPSecStatistics(IPSecTunnelStatistics stats)
  {
    // Stores the statistics without setting isIPSecStatsRetrieved, so a later
    // getIPSecStatistics(false) still fetches from the DAO.
    this.ipsecStats = stats;
  }

  /*
    * Synchronously retrieves and returns the IPSecTunnelStatistics for
    * this FCIPTunnel. If there is an error in the retrieval of the statistics
    * an ipsecStats object is instantiated if none exists yet and its error
    * information is updated. This always returns a non-null
    * IPSecTunnelStatistics object.
    *
    * If the statistics have already been retrieved this method returns
    * the previously retrieved statistics unless the
    * method parameter refresh is true.
    */
  public IPSecTunnelStatistics getIPSecStatistics(boolean refresh)
  {
    // Returns the cached statistics only after an earlier fetch succeeded; refresh true always
    // goes to the DAO.
    if(!refresh && isIPSecStatsRetrieved)
      return ipsecStats;
      try
        {
          this.ipsecStats =
            FCIPTunnelFactory.getInstance().
            getFCIPTunnelDao().getIPSecTunnelStatistics(this);
        }
      catch(Exception e)
        {
          // On failure, any earlier statistics object is kept and gains another error entry, so
          // errors build up across repeated failures; the retrieved flag is left as it was.
          e.printStackTrace();
          ErrorInfo errorInfo=new ErrorInfo(IPSecTunnelStatistics.class.getName(),"",false,e);
          if(ipsecStats==null){
            ipsecStats = new IPSecTunnelStatistics(this);
          }
          ipsecStats.addError(errorInfo);
          return ipsecStats;
        }
      isIPSecStatsRetrieved = true;
      return ipsecStats;
  }
}
