/*
 * Models one TCP connection within an iSCSI session: its identifiers (ISID, connection ID,
 * initiator and target names), its location (slot, switch port and TCP port), and the digest,
 * immediate-data and maximum receive length values for the self and peer sides. Port statistics
 * load lazily: getISCSIPortStats builds a DAO from the current SessionInfo context and URL, asks
 * it for this connection's statistics, and caches the result until a forced refresh or
 * setISCSIPortStats replaces it. updateFrom copies every attribute except the cached statistics.
 * getKey joins the ISID, connection ID and both names into an identity string.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDao;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.Collection;

public class ISCSITCPConnection extends DomainObject 
{
    /* attributes */
    private int        connectionID;
    /**
     * A reference to the owning Session. updateFrom and setSession store the reference itself, so
     * two connections updated from one another point to the same Session object.
     */
    private Session    session;
    private String     initiatorName;
    private String     targetName;
    /**
     * The ISID is stored as a long and appears first in both getKey and toChecksumString.
     */
    private long       isid;
    private int        tcpPortNum;
    private boolean    leadingConn;
    private int        slot;
    private int        switchPort;
    /**
     * The self and peer settings are stored side by side with no link between them. Nothing here
     * compares them or derives one from the other.
     */
    private boolean		selfHeaderDigest;
    private boolean		selfDataDigest;
    private boolean		selfImmediateData;
    private long		selfMaxRecvDSLen;
    private boolean		peerHeaderDigest;
    private boolean		peerDataDigest;
    private boolean		peerImmediateData;
    private long		peerMaxRecvDSLen;
    /**
     * Cache for the port statistics. A null value means not loaded yet, and getISCSIPortStats
     * checks for exactly that.
     */
    private Collection iscsiPortStats;
    
    /* constructors */
    public ISCSITCPConnection(){};
    
    /**
     * Sets only the session. Every other field keeps its Java default (0, false or null) until a
     * setter or updateFrom assigns it.
     */
    public ISCSITCPConnection (Session session)
    {
    	this.session =session;
    }
    
    /* data access methods */
    public void setSession (Session session)
    {
        this.session = session;
    }
    
    public Session getSession ()
    {
        return this.session;
    }
    
    /**
     * Replaces the cache directly. A later getISCSIPortStats(false) returns this collection
     * without calling the DAO, and passing null makes the next call load again.
     */
    public void setISCSIPortStats (Collection   iscsiPortStats )
    {
    	this.iscsiPortStats = iscsiPortStats;
    }
    
    /**
     * Loads from the DAO when isForceRefresh is true or nothing is cached, and otherwise returns
     * the cached collection. Any exception from the DAO propagates before the assignment, leaving
     * the previous cache unchanged.
     */
    public Collection  getISCSIPortStats (boolean isForceRefresh)  throws Exception
    {
       if (isForceRefresh || this.iscsiPortStats == null)
	   {	   
    	   // A new DAO is built on every load, using the session context and URL that SessionInfo
    	   // reports at the moment of the call.
    	   ISCSIPortStatsDao iscsiPortStatsDao = new ISCSIPortStatsDaoImpl(
	                SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo
	                        .getSessionUrl()), new DefaultResponseFilter());
	   
	       // The result replaces the cache. If the DAO returns null, the cache stays unloaded and
	       // the next call, forced or not, queries the DAO again.
	       this.iscsiPortStats =  iscsiPortStatsDao.getStatsForTCPConnection(this);
	   }

       return   this.iscsiPortStats;
   }
    
    public void setInitiatorName ( String iqnName )
    {
        this.initiatorName = iqnName;
    }
    
    public String getInitiatorName ( )
    {
        return this.initiatorName;
    }
    
    public void setTargetName ( String iqnName )
    {
        this.targetName = iqnName;
    }
    
    public String getTargetName ( )
    {
        return this.targetName;
    }
    
    public void setISID ( long id )
    {
    	this.isid = id;
    }
    
    public long getISID ( )
    {
        return this.isid;
    }
        
    public void setConnectionID ( int id )
    {
    	this.connectionID = id;
    }
    
    public int getConnectionID ( )
    {
        return this.connectionID;
    }
    
    public void setTCPPort ( int tcpPortNum )
    {
    	this.tcpPortNum = tcpPortNum;
    }
    
    public int getTCPPort ( )
    {
        return this.tcpPortNum;
    }
    
    /**
     * leadingConn is included in toChecksumString but not in getKey.
     */
    public void setLeadingConn ( boolean leadingConn )
    {
    	this.leadingConn = leadingConn;
    }
    
    /**
     * This boolean getter is named get rather than is, and updateFrom and toChecksumString both
     * call it by that name.
     */
    public boolean getLeadingConn ( )
    {
        return this.leadingConn;
    }
    
    public void setSlotNum ( int slot )
    {
    	this.slot = slot;
    }
    
    public int getSlotNum ( )
    {
        return this.slot;
    }
    
    public void setSwitchPortNum ( int port )
    {
    	this.switchPort = port;
    }
    
    public int getSwitchPortNum ( )
    {
        return this.switchPort;
    }
    
	public void setSelfHeaderDigest(boolean selfHeaderDigest)
	{
		this.selfHeaderDigest = selfHeaderDigest;
	}
	
	public boolean getSelfHeaderDigest()
	{
		return this.selfHeaderDigest;
	}
	
	public void setSelfDataDigest(boolean selfDataDigest)
	{
		this.selfDataDigest = selfDataDigest;
	}
	
	public boolean getSelfDataDigest()
	{
		return this.selfDataDigest;
	}
	
	public void setSelfImmediateData(boolean selfImmediateData)
	{
		this.selfImmediateData = selfImmediateData;
	}
	
	public boolean getSelfImmediateData()
	{
		return this.selfImmediateData;
	}
	
	public void setSelfMaxRecvDSLen(long selfMaxRecvDSLen) 
	{
		this.selfMaxRecvDSLen = selfMaxRecvDSLen;
	}
	
	public long getSelfMaxRecvDSLen() 
	{
		return this.selfMaxRecvDSLen;
	}
	
	public void setPeerHeaderDigest(boolean peerHeaderDigest)
	{
		this.peerHeaderDigest = peerHeaderDigest;
	}
	
	public boolean getPeerHeaderDigest()
	{
		return this.peerHeaderDigest;
	}
	
	public void setPeerDataDigest(boolean peerDataDigest)
	{
		this.peerDataDigest = peerDataDigest;
	}
	
	public boolean getPeerDataDigest()
	{
		return this.peerDataDigest;
	}
	
	public void setPeerImmediateData(boolean peerImmediateData)
	{
		this.peerImmediateData = peerImmediateData;
	}
	
	public boolean getPeerImmediateData()
	{
		return this.peerImmediateData;
	}
	
	public void setPeerMaxRecvDSLen(long peerMaxRecvDSLen)
	{
		this.peerMaxRecvDSLen = peerMaxRecvDSLen;
	}
	
	public long getPeerMaxRecvDSLen()
	{
		return this.peerMaxRecvDSLen;
	}
	 
    /**
     * Copies the session reference and every scalar attribute from the argument, and throws
     * ClassCastException for any other type before any change. iscsiPortStats is not copied, so
     * getISCSIPortStats(false) still returns the collection cached before the update until true is
     * passed.
     */
    public void updateFrom(DomainObjectI domainObject)
	{
	    ISCSITCPConnection iscsiTCPConnection = (ISCSITCPConnection)domainObject;
	    
	    this.setSession( iscsiTCPConnection.getSession());
		this.setConnectionID( iscsiTCPConnection.getConnectionID());
		this.setISID( iscsiTCPConnection.getISID());
		this.setInitiatorName( iscsiTCPConnection.getInitiatorName());
		this.setTargetName( iscsiTCPConnection.getTargetName());
		this.setLeadingConn( iscsiTCPConnection.getLeadingConn());
		this.setPeerDataDigest( iscsiTCPConnection.getPeerDataDigest());
		this.setPeerHeaderDigest( iscsiTCPConnection.getPeerHeaderDigest());
		this.setPeerImmediateData( iscsiTCPConnection.getPeerImmediateData());
		this.setPeerMaxRecvDSLen( iscsiTCPConnection.getPeerMaxRecvDSLen());
		this.setSelfDataDigest( iscsiTCPConnection.getSelfDataDigest());
		this.setSelfHeaderDigest( iscsiTCPConnection.getSelfHeaderDigest());
		this.setSelfImmediateData( iscsiTCPConnection.getSelfImmediateData());
		this.setSelfMaxRecvDSLen( iscsiTCPConnection.getSelfMaxRecvDSLen());
		this.setSlotNum(iscsiTCPConnection.getSlotNum());
		this.setSwitchPortNum(iscsiTCPConnection.getSwitchPortNum());
		// Last copied field. Slot, switch port and TCP port are copied even though getKey does not
		// use them.
		this.setTCPPort(iscsiTCPConnection.getTCPPort());
	}
    
    /*
     * Return a string that can be used for differencing one instance from another.
     */
    public String toChecksumString()
    {
        // The string covers the sixteen scalar attributes but not the session or the cached
        // statistics, so changes to those two never alter it. A null name is written as "null" by
        // string concatenation.
        StringBuffer sb = new StringBuffer();
        
        sb.append("TCPConnection: ");		
        // For example, ISID 7, connection 1, initiator "a", target "b" and TCP port 3260 produce
        // "TCPConnection: ISID=7, ConnectionID=1, InitiatorName=a, TargetName=b, TCPPort=3260,
        // ...".
        sb.append("ISID=" + getISID());
        sb.append(", ConnectionID=" + getConnectionID());
        sb.append(", InitiatorName=" + getInitiatorName());
        sb.append(", TargetName=" + getTargetName());
        sb.append(", TCPPort=" + getTCPPort());
        sb.append(", Slot=" + getSlotNum());
        sb.append(", SwitchPort=" + getSwitchPortNum());
        sb.append(", LeadingConn=" + getLeadingConn());
        sb.append(", SelfHeaderDigest=" + getSelfHeaderDigest());
        sb.append(", SelfDataDigest=" + getSelfDataDigest());
        sb.append(", SelfImmediateData=" + getSelfImmediateData());
        sb.append(", SelfMaxRecvDSLen=" + getSelfMaxRecvDSLen());
        sb.append(", PeerHeaderDigest=" + getPeerHeaderDigest());
        sb.append(", PeerDataDigest=" + getPeerDataDigest());
        sb.append(", PeerImmediateData=" + getPeerImmediateData());
        sb.append(", PeerMaxRecvDSLen=" + getPeerMaxRecvDSLen());

        return sb.toString();
    } 

  	public Object getKey() 
	{
		// Joins the four parts with underscores. For example, ISID 7, connection 1 and names "a"
		// and "b" give "7_1_a_b". Slot and ports are not part of the key, so connections that
		// differ only in location produce equal keys.
		return getISID()+"_"+getConnectionID()+"_"+getInitiatorName()+"_"+getTargetName();
	}
}
