/*
 * Holds the configuration and state of one FCIP tunnel, identified by slot, GigE port number and
 * tunnel index, and works out the number of the FCIP port that carries it. Plain setters load
 * values with no side effects. The overloads taking userInitiated compare the new value with the
 * current one and pass old and new to the inherited updatePropertyMap before assigning. The FCIP
 * port and the IPSec statistics are fetched lazily from the switch singleton and the tunnel DAO,
 * then cached. updateFrom copies another tunnel's values through the plain setters and fires one
 * change event; toString returns the checksum string built from the fields.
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
    //slot number
    private int         m_slotNumber;

    //gig ethernet port number
    private int			m_gigePortNumber;

    //index of the tunnel
    private int           m_tunnelIndex;

    //port number of the fcip port corresponding to this tunnel
    private int          m_fcipPortNumber;

    //tunnel status
    private int          m_tunnelStatus;

    //fcip port corresponding to this tunnel (optional)
    private FCIPPort     m_FCIPPort;

    //ipaddress of the local fcip port
    private IpAddress    m_localIP;

    //ipaddress of the remote fcip port
    private IpAddress    m_remoteIP;
    
    //IpV6address of remote fcip port
    private String       m_remoteIPV6;
    
    //IpV6address of local fcip port
    private String       m_localIPV6;

    //WWN of the local fcip port
    private WWN          m_localWWN;

    //WWN of the remote fcip port
    private WWN          m_remoteWWN;

    //Committed communication rate
    private long         m_communicationRate;

    //Compression enabled
    private boolean      m_compression;

    //port mode
    private String		 m_portMode;

    //Last updated time
    private Date          m_lastUpdatedTime;

    // ip interface for this fcip tunnel
    private IPInterface  m_ipInterface;
    
    // gig e port associated with this fcip tunnel
    private GigEPort     m_gigEPort;
    
    private double m_minRetransmitTime;
    private boolean m_turboWriteEnabled;
    private boolean m_tapePipeliningEnabled;
    private boolean m_selectiveAck;
    private double m_keepAliveTimeout;
    private int m_maxNumberOfRetransmissions;
    private boolean  m_pathMtuDiscovery; 
    private boolean m_wanTovEnabled;
    private Collection m_tcpPorts;
    /**
     * Starts as an empty string so the equality check in the userInitiated setter can run before
     * any key has been set.
     */
    private String preshared_key = "";
    private int ikePolicyNum;
    private int ipsecPolicyNum; 
    private IPSecTunnelStatistics ipsecStats;
    /**
     * Stays false until a DAO fetch succeeds, so a failed fetch is retried on the next call even
     * without refresh.
     */
    private boolean isIPSecStatsRetrieved = false;
    private int vlanId;
    
    
    public FCIPTunnelImpl(int slotNumber, int gigePortNumber, int tunnelIndex)
    {
        m_slotNumber     = slotNumber;
        m_gigePortNumber = gigePortNumber;
        m_tunnelIndex    = tunnelIndex;

        // The FCIP port number is derived once, here; setSlotNum, setGigEPortNum and
        // setTunnelIndex do not recompute it later.
        setFCIPPortNumber();
    }

    public int getSlotNum()
    {
        return m_slotNumber;
    }

    public void setSlotNum(int slotNum)
    {
        m_slotNumber = slotNum;
    }

    public int getGigEPortNum()
    {
        return m_gigePortNumber;
    }

    public void setGigEPortNum(int gigePortNum)
    {
        m_gigePortNumber = gigePortNum;
    }

    public int getTunnelIndex()
    {
        return m_tunnelIndex;
    }

    public void setTunnelIndex(int ID)
    {
        this.m_tunnelIndex = ID;
    }

    public int getFCIPPortNumber()
    {
            return m_fcipPortNumber;
    }

    private void setFCIPPortNumber()
    {
    	// If it is a gige port 0.
       if(m_gigePortNumber == 0)
       {
           m_fcipPortNumber = getTunnelIndex() + 16;
       }
       else{
       	   m_fcipPortNumber = getTunnelIndex() + 24;
       }
    }

    public FCIPPort getFCIPPort()
    {
        if(m_FCIPPort==null)
        {
            // Looks up the switch through the factory singleton, then the slot by number, then the
            // port by the derived FCIP port number, and casts the result to FCIPPort.
            Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

            m_FCIPPort = (FCIPPort) switchObj.getSlot(m_slotNumber).getPort(m_fcipPortNumber);
        }
        return m_FCIPPort;
    }

    public boolean isFCIPPortOnline()
    {
        // Called only for its side effect of filling m_FCIPPort before it is read.
        getFCIPPort();
        return m_FCIPPort.isOnline();
 	}
    // Property: m_localIP
    ///////////////////////////////////////////////////////////////////////////

    public IpAddress getLocalIpAddress()
    {
        return m_localIP;
    }

    public void setLocalIPAddress(String localIP)
    {
    	// Text containing a colon is kept as a raw IPv6 string; anything else is parsed into an
    	// IpAddress.
    	if(!localIP.contains(":"))
    	{
    		m_localIP = IpAddress.fromString(localIP);
    	} else {
    		m_localIPV6 = localIP;
    	}
    }
    
    public String getLocalIPAddressString()
    {
    	// The IPv4 value wins when both fields are set, because setting an IPv6 string does not
    	// clear it.
    	if(m_localIP != null)
    	{
    		return m_localIP.toString();
    	} else {
    		return m_localIPV6;
    	}
    }

    public void setLocalIPAddress(String localIP, boolean userInitiated)
    {
        // Compares by string form, so an unchanged value is neither recorded nor reassigned. When
        // no address is held yet, the change is always recorded. The userInitiated flag itself is
        // not read; calling this overload is what records the change.
        if( m_localIP != null && m_localIP.toString().equals(localIP))
            return;
        else
            updatePropertyMap("IPAddress", m_localIP, localIP);

        m_localIP = IpAddress.fromString(localIP);
    }

    public void setLocalIPAddress(IpAddress localIP, boolean userInitiated)
    {
        // Same recording rule as the string overload, but it compares IpAddress objects with
        // equals and stores the given object without parsing.
        if( m_localIP != null && m_localIP.equals(localIP))
            return;
        else
            updatePropertyMap("IPAddress", m_localIP, localIP);

        m_localIP = localIP;
    }
    // Property: m_remoteIP
    ///////////////////////////////////////////////////////////////////////////
    public IpAddress getRemoteIpAddress()
    {
        return m_remoteIP;
    }

    public void setRemoteIPAddress(String remoteIP)
    {
    	// Mirrors setLocalIPAddress(String): a colon sends the text to m_remoteIPV6, otherwise it
    	// is parsed into m_remoteIP.
    	if(!remoteIP.contains(":"))
    	{
    		m_remoteIP = IpAddress.fromString(remoteIP);
    	} else {
    		m_remoteIPV6 = remoteIP;
    	}
        
    }
    public String getRemoteIPAddressString()
    {
    	// Checks for null in the opposite order to the local getter, but gives the same
    	// preference: the IPv4 value if set, otherwise the IPv6 string.
    	if(m_remoteIP == null)
    	{
    		return m_remoteIPV6;
    	} else {
    		return m_remoteIP.toString();
    	}
    }

    public void setRemoteIPAddress(String remoteIP, boolean userInitiated)
    {
        // Records the change under the key "RemoteIPAddress" only when the string differs from the
        // current address's string form.
        if( m_remoteIP != null && m_remoteIP.toString().equals(remoteIP))
            return;
        else
            updatePropertyMap("RemoteIPAddress", m_remoteIP, remoteIP);

        m_remoteIP = IpAddress.fromString(remoteIP);
    }

    public void setRemoteIPAddress(IpAddress remoteIP, boolean userInitiated)
    {
        if( m_remoteIP != null && m_remoteIP.equals(remoteIP))
            return;
        else
            updatePropertyMap("RemoteIPAddress", m_remoteIP, remoteIP);

        this.m_remoteIP = remoteIP;
    }

    // Property: m_localWWN
    ///////////////////////////////////////////////////////////////////////////
    public WWN getLocalWwn()
    {
        return m_localWWN;
    }

    public void setLocalWwn(String localWWN)
    {
        this.m_localWWN = WWN.fromString(localWWN);
    }

    public void setLocalWwn(String localWWN, boolean userInitiated)
    {
        // The current WWN is compared through toString with the given text; the stored value is
        // then parsed from that text with WWN.fromString.
        if( m_localWWN != null && m_localWWN.toString().equals(localWWN))
            return;
        else
            updatePropertyMap("Wwn", m_localWWN, localWWN);

        this.m_localWWN = WWN.fromString(localWWN);
    }

    // Property: m_remoteWWN
    ///////////////////////////////////////////////////////////////////////////
    public WWN getRemoteWwn()
    {
        return m_remoteWWN;
    }

    public void setRemoteWwn(String remoteWWN)
    {
        this.m_remoteWWN = WWN.fromString(remoteWWN);
    }

    public void setRemoteWwn(WWN remoteWWN)
    {
        this.m_remoteWWN = remoteWWN;
    }

    public void setRemoteWwn(String remoteWWN, boolean userInitiated)
    {
        // Same string comparison as the local WWN setter, recorded under the key "RemoteWwn".
        if( m_remoteWWN != null && m_remoteWWN.toString().equals(remoteWWN))
            return;
        else
            updatePropertyMap("RemoteWwn", m_remoteWWN, remoteWWN);

        this.m_remoteWWN = WWN.fromString(remoteWWN);
    }

    public void setRemoteWwn(WWN remoteWWN, boolean userInitiated)
    {
        // Object overload: compares with equals and stores the given WWN reference as is.
        if( m_remoteWWN != null && m_remoteWWN.equals(remoteWWN))
            return;
        else
            updatePropertyMap("RemoteWwn", m_remoteWWN, remoteWWN);

        this.m_remoteWWN = remoteWWN;
    }
    

    // Property: m_communicationRate
    ///////////////////////////////////////////////////////////////////////////
    public long getCommunicationRate()
    {
        return m_communicationRate;
    }

    public void setCommunicationRate(long rate)
    {
        m_communicationRate = rate;
    }

    public void setCommunicationRate(long rate, boolean userInitiated)
    {
        // An unchanged rate returns early, so nothing is recorded in the property map.
        if(m_communicationRate == rate)
        {
            return;
        }

        // The primitives are boxed because updatePropertyMap receives objects for the old and new
        // value.
        updatePropertyMap("CommunicationRate", new Long(m_communicationRate), new Long(rate));

        m_communicationRate = rate;
    }

    // Property: m_compression
    ///////////////////////////////////////////////////////////////////////////

    public boolean isCompressionEnabled()
    {
        return m_compression;
    }

    public void setCompressionEnabled(boolean compression)
    {
        m_compression = compression;
    }

    public void setCompressionEnabled(boolean compression, boolean userInitiated)
    {
        // Only a real flip of the flag is recorded, under the key "Compression".
        if(m_compression == compression)
        {
            return;
        }

        updatePropertyMap("Compression", new Boolean(m_compression), new Boolean(compression));
        m_compression = compression;
    }

    //tunnel status: up when active (1), not when inactive (2)
    public boolean isTunnelUp()
    {
        // Every code other than the active constant, including failed and in-establishment, counts
        // as not up.
        return m_tunnelStatus == TUNNEL_STATUS_ACTIVE;
    }

    public int getStatus()
    {
        return m_tunnelStatus;
    }

    public String getStatusDescription()
    {
        return getStatusDescription(m_tunnelStatus);
    }
    
    //tunnel status description
    public static String getStatusDescription(int statusCode)
    {
        // Maps the four known status constants to display text; any other code, including a status
        // never set, returns "Unknown".
        switch(statusCode)
        {
            case TUNNEL_STATUS_FAILED:
                return "Failed";

            case TUNNEL_STATUS_ACTIVE:
                return "Active";

            case TUNNEL_STATUS_INACTIVE:
                return "Inactive";

            case TUNNEL_STATUS_IN_ESTABLISHMENT:
                return "Tunnel establishment in progress";

            default:
                return "Unknown";
        }
    }

    public void setStatus(int status)
    {
        this.m_tunnelStatus = status;
    }

	/**
	 * @return Returns the portMode.
	 */
	public String getTunnelPortMode() {
		return m_portMode;
	}
	/**
	 * @param m_portMode The portMode to set.
	 */
	public void setTunnelPortMode(String m_portMode) {
		this.m_portMode = m_portMode;
	}

	/**
	 * @return Returns the lastUpdatedTime.
	 */
	public Date getLastUpdatedTime() {
		return m_lastUpdatedTime;
	}
	/**
	 * @param lastUpdatedTime The lastUpdatedTime to set.
	 */
	public void setLastUpdatedTime(Date lastUpdatedTime) {
		this.m_lastUpdatedTime = lastUpdatedTime;
	}
	
	/**
	 * @return Returns the m_ipInterface.
	 */
	public IPInterface getM_ipInterface() {
		return m_ipInterface;
	}
	
	/**
	 * @param interface1 The m_ipInterface to set.
	 */
	public void setM_ipInterface(IPInterface interface1) {
		m_ipInterface = interface1;
	}
	
	/**
	 * @return Returns the m_gigEPort.
	 */
	public GigEPort getGigEPort() {
		return m_gigEPort;
	}
	/**
	 * @param m_gigEPort The m_gigEPort to set.
	 */
	public void setGigEPort(GigEPort m_gigEPort) {
		this.m_gigEPort = m_gigEPort;
	}

	/**
	 * @return Returns the m_minRetransmitTime.
	 */
	public double getMinRetransmitTime() {
		return m_minRetransmitTime;
	}
	/**
	 * @param minRetransmitTime The m_minRetransmitTime to set.
	 */
	public void setMinRetransmitTime(double minRetransmitTime) {
		this.m_minRetransmitTime = minRetransmitTime;
	}

	/**
	 * @return Returns the m_turboWriteEnabled.
	 */
	public boolean isTurbowriteEnabled() {
		return m_turboWriteEnabled;
	}
	/**
	 * @param tw The m_turboWriteEnabled to set.
	 */
	public void setTurbowriteEnabled(boolean tw) {
		this.m_turboWriteEnabled = tw;
	}
	
	public void setTurbowriteEnabled(boolean turboWriteEnabled, boolean userInitiated) {	    
	    // Records the old and new TurboWrite flag only when it actually changes.
	    if(this.m_turboWriteEnabled == turboWriteEnabled)
	        return;
	    
	    updatePropertyMap("TurboWrite", new Boolean(this.m_turboWriteEnabled), new Boolean(turboWriteEnabled));    

	    this.m_turboWriteEnabled = turboWriteEnabled;
	}	    	

	/**
	 * @return Returns the m_selectiveAck.
	 */
	public boolean isSelectiveAck() {
		return m_selectiveAck;
	}
	/**
	 * @param ack The m_selectiveAck to set.
	 */
	public void setSelectiveAck(boolean ack) {
		this.m_selectiveAck = ack;
	}
	/**
	 * @return Returns the m_keepAliveTimeout.
	 */
	public double getKeepAliveTimeout() {
		return m_keepAliveTimeout;
	}
	/**
	 * @param kat The m_keepAliveTimeout to set.
	 */
	public void setKeepAliveTimeout(double kat) {
		this.m_keepAliveTimeout = kat;
	}
	/**
	 * @return Returns the m_maxNumberOfRetransmissions.
	 */
	public int getMaxNumberOfRetransmissions() {
		return m_maxNumberOfRetransmissions;
	}
	/**
	 * @param num The m_maxNumberOfRetransmissions to set.
	 */
	public void setMaxNumberOfRetransmissions(int num) {
		this.m_maxNumberOfRetransmissions = num;
	}
	/**
	 * @return Returns the m_pathMtuDiscovery.
	 */
	public boolean doPathMtuDiscovery() {
		return m_pathMtuDiscovery;
	}
	/**
	 * @param pmd The m_pathMtuDiscovery to set.
	 */
	public void setPathMtuDiscovery(boolean pmd) {
		this.m_pathMtuDiscovery = pmd;
	}
	/**
	 * @return Returns the m_wanTovEnabled.
	 */
	public boolean isWanTovEnabled() {
		return m_wanTovEnabled;
	}
	/**
	 * @param wte The m_wanTovEnabled to set.
	 */
	public void setWanTovEnabled(boolean wte) {
		this.m_wanTovEnabled = wte;
	}
	
	/**
	 * @return Returns the m_tcpPorts.
	 */
	public Collection getTCPPorts() {
		return m_tcpPorts;
	}
	/**
	 * @param tcpPorts The m_tcpPorts to set.
	 */
	public void getTCPPorts(Collection tcpPorts) {
		// Despite the getter-style name, this stores the given collection as the tunnel's TCP
		// ports.
		this.m_tcpPorts = tcpPorts;
	}

	public void updateFrom(DomainObjectI domainObject) {
		// The cast requires the argument to be an FCIPTunnel.
		FCIPTunnel fcipTunnel = (FCIPTunnel) domainObject;
		// IP addresses travel as strings, so the IPv4 or IPv6 split is re-applied by this object's
		// own setters.
		setLocalIPAddress(fcipTunnel.getLocalIPAddressString());
		setRemoteIPAddress(fcipTunnel.getRemoteIPAddressString());
		// The local WWN is copied as text and parsed again, while the remote WWN object is taken
		// as is.
		setLocalWwn(fcipTunnel.getLocalWwn().toString());
		setRemoteWwn(fcipTunnel.getRemoteWwn());
    	// All copies use the plain setters, so nothing goes into the property map. Slot, GigE
    	// port, tunnel index and the TCP tuning values such as retransmit time and keep-alive are
    	// not copied.
    	setCommunicationRate(fcipTunnel.getCommunicationRate());
    	setCompressionEnabled(fcipTunnel.isCompressionEnabled());
    	setTurbowriteEnabled(fcipTunnel.isTurbowriteEnabled());
    	setTapePipeliningEnabled(fcipTunnel.isTapePipeliningEnabled());
    	setPresharedKey(fcipTunnel.getPresharedKey()); 
    	setIKEPolicy(fcipTunnel.getIKEPolicy()); 
    	setIPSecPolicy(fcipTunnel.getIPSecPolicy());
    	setStatus(fcipTunnel.getStatus());
    	setVlanId(fcipTunnel.getVlanId());
    	// One change event is fired after all fields are updated, so listeners see the complete
    	// new state.
    	ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		fireModelChange(mce);
    	
	} 
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
	public String toChecksumString()
	{
		StringBuffer buffer = new StringBuffer();
		// Builds one comma-separated "name=value" line from identity, status and configuration. It
		// calls getFCIPPort, so the first call may look up the switch.
		buffer.append("SlotNumber=").append(m_slotNumber).append(", ")
					.append("GigEPortNumber=").append(m_gigePortNumber).append(", ")
					.append("Index=").append(m_tunnelIndex).append(", ")
					.append("Tunnel status=").append(m_tunnelStatus).append(", ")
					.append("Port Status=").append(getFCIPPort().getPortState()).append(", ")
					.append("Local IPAddress=").append(getLocalIPAddressString()).append(", ")
					.append("RemoteIPAddress=").append(getRemoteIPAddressString()).append(", ")
					.append("Wwn=").append(m_localWWN.toString()).append(", ")
					.append("RemoteWwn=").append(m_remoteWWN).append(", ")
					.append("CommunicationRate=").append( m_communicationRate).append(", ")
					.append("Compression=").append( m_compression).append(", ")
					.append("TurboWrite=").append( m_turboWriteEnabled).append(", ")
					.append("PresharedKey=").append( preshared_key == null ? 0 : preshared_key.hashCode()).append(", ")
					.append("IKEPolicyNum=").append( ikePolicyNum).append(", ")
					.append("IPSecPolicyNum=").append( ipsecPolicyNum).append(", ")
					.append("VLanId=").append( vlanId).append(", ")
	                .append("Tape Pipelining=").append( m_tapePipeliningEnabled);
		return buffer.toString();
	}

	public boolean isTapePipeliningEnabled() {
		return m_tapePipeliningEnabled;
	}
	
	public void setTapePipeliningEnabled(boolean tp) {
		this.m_tapePipeliningEnabled = tp;
	}
	
	public void setTapePipeliningEnabled(boolean tapePipelineEnabled, boolean userInitiated) {   
	    // Records the change under the key "Tape Pipelining" only when the flag differs.
	    if(this.m_tapePipeliningEnabled == tapePipelineEnabled)
	        return;
	    
	    updatePropertyMap("Tape Pipelining", new Boolean(this.m_tapePipeliningEnabled), new Boolean(tapePipelineEnabled));    

	    this.m_tapePipeliningEnabled = tapePipelineEnabled;
	}	 
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toString()
	 */
	public String toString()
	{
		// Printing a tunnel therefore gives the same text as its checksum.
		return toChecksumString();
	}
	
	public static boolean isValidIP(String ip) {
		// Both validity checks delegate to SwitchUtil.isValidIpAddress.
		return checkIP(ip);
	}
	
	public static boolean isValidWwn(String WWNName) {
        // Accepts only strings that WWN.isFormatStrictlyValid passes.
        return WWN.isFormatStrictlyValid(WWNName);
    }
	
	public static boolean checkIP(String ipAddress) {
		return SwitchUtil.isValidIpAddress(ipAddress);
	}
	
	
	public Object getKey()
	{
	    // Uses the GigE port object rather than the stored slot and port numbers, so it depends on
	    // setGigEPort having been called.
	    return getKey(getGigEPort(), m_tunnelIndex);
	}
	
	public static Object getKey(GigEPort gigePort, int tunnelId) {
        // The port key is cast to String and joined to the tunnel id with a colon; for example,
        // port key "p" and tunnel 2 give "p:2".
        StringBuffer key = new StringBuffer((String) gigePort.getKey());
        key.append(':').append(tunnelId);   
        return key.toString();
    }

	public Object clone(){
		FCIPTunnel fcipTunnelClone = null ;
		try {
			// super.clone makes a field-by-field copy, and the setters below then replace some of
			// those fields.
			fcipTunnelClone = (FCIPTunnelImpl) super.clone();
		}catch (CloneNotSupportedException e) {
			
		}
		// Re-setting from text gives the clone freshly parsed local and remote IpAddress and local
		// WWN objects. The remote WWN and the GigE port stay shared references with this object.
		fcipTunnelClone.setLocalIPAddress(getLocalIPAddressString().toString());
		fcipTunnelClone.setLocalWwn(getLocalWwn().toString());
		fcipTunnelClone.setRemoteIPAddress(getRemoteIPAddressString().toString());
		fcipTunnelClone.setRemoteWwn(getRemoteWwn());
		fcipTunnelClone.setGigEPort(m_gigEPort);
		return fcipTunnelClone;
	}
	
    public void setPresharedKey(String key, boolean userInitiated)
    {
        // An equal key returns early without recording anything in the property map.
        if(preshared_key.equals(key)) {
            return;
        }
        // The raw old and new key strings are passed to the property map.
        updatePropertyMap("PresharedKey", preshared_key, key);
        preshared_key = key;
        
    }
    
    public void setPresharedKey(String key)
    {
        preshared_key = key;
    }

    public String getPresharedKey()
    {
        return preshared_key;
    }    
    
    public void setIKEPolicy(int policyNum, boolean userInitiated)
    {
        // An unchanged policy number is skipped; a changed one is recorded boxed under the key
        // "IKEPolicyNum".
        if(ikePolicyNum == policyNum) {
            return;
        }
        updatePropertyMap("IKEPolicyNum", new Integer(ikePolicyNum), new Integer(policyNum));
        ikePolicyNum = policyNum;
        
    }
    
    public void setIKEPolicy(int policyNum)
    {
        ikePolicyNum = policyNum;
    }

    public int getIKEPolicy()
    {
        return ikePolicyNum;
    }
    
    public void setIPSecPolicy(int policyNum, boolean userInitiated)
    {
        // Same pattern for the IPSec policy number, recorded under the key "IPSecPolicyNum".
        if(ipsecPolicyNum == policyNum) {
            return;
        }
        updatePropertyMap("IPSecPolicyNum", new Integer(ipsecPolicyNum), new Integer(policyNum));
        ipsecPolicyNum = policyNum;
        
    }
    
    public void setIPSecPolicy(int policyNum)
    {
        ipsecPolicyNum = policyNum;
    }

    public int getIPSecPolicy()
    {
        return ipsecPolicyNum;
    }    

	
    public void setIPSecStatistics(IPSecTunnelStatistics stats) {
        this.ipsecStats = stats;
    }
    
    public IPSecTunnelStatistics getIPSecStatistics(boolean refresh) {
        // Fetches from the DAO when a refresh is asked for or no fetch has succeeded yet;
        // otherwise the cached statistics are returned.
        if (refresh || !isIPSecStatsRetrieved) {
            try {               
                ipsecStats = FCIPTunnelFactory.getInstance().getFCIPTunnelDao()
                        .getIPSecTunnelStatistics(this);  
                isIPSecStatsRetrieved = true;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception is wrapped in an ErrorInfo under the statistics class
                // name.
                ErrorInfo errorInfo = new ErrorInfo(IPSecTunnelStatistics.class.getName(),
                        "", false, e);  
                // An empty statistics object is created only when none exists, so an earlier good
                // result is kept and gets the error attached.
                if(ipsecStats == null) {
                    ipsecStats = new IPSecTunnelStatistics(this);
                }
                ipsecStats.addError(errorInfo);              
            }
        }
        // May return statistics carrying errors rather than throwing; callers inspect the attached
        // ErrorInfo.
        return ipsecStats;
    }
    
    
    public int getVlanId() {
		return vlanId;
	}
	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}
	
}
