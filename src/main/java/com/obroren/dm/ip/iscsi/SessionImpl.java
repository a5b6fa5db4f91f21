/*
 * Holds one iSCSI session's identity, endpoint names, counts and negotiated parameters for both
 * this side (self) and the peer, plus a lazily loaded collection of TCP connections.
 * SessionFactory.createSession fills the values through the setters, and updateFrom copies a
 * freshly fetched session's values into this instance so cached references stay current. getKey
 * ties identity to the ISID and TSID pair that SessionContainer looks sessions up by. Connection
 * loading goes through SessionFactory and its shared DAO, and the result is cached until a refresh
 * is asked for.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;

import java.util.Collection;

public class SessionImpl extends DomainObject implements Session
{
	/**
	 * ISID; together with tsid it forms the key returned by getKey.
	 */
	private long isid;
	private int tsid;
	private String targetName;
	private String initiatorName;
	private IpAddress initiatorIP;
	private String authUser;
	private int connectionsNum;
	private int fcTargetsNum;
	/**
	 * Stored by reference in setFCTargetsForSession and updateFrom, so this object shares the
	 * collection with whoever supplied it.
	 */
	private Collection fcTargets;
	private String sessionType;
	private int selfMaxBurstLen;
	private int selfFirstBurstSize;
	private int selfDefaultTime2Retain;
	private int selfDefaultTime2Wait;
	private int selfMaxOSR2T;
	private int selfErrorRecoveryLevel;
	private boolean selfInitialR2T;
	private int peerMaxBurstLen;
	private int peerFirstBurstSize;
	private int peerDefaultTime2Retain;
	private int peerDefaultTime2Wait;
	private int peerMaxOSR2T;
	private int peerErrorRecoveryLevel;
	private boolean peerInitialR2T;
	/**
	 * Set only through setIscsiTCPConnections, which SessionFactory.getTCPConnections calls; null
	 * until the first load.
	 */
	private Collection tcpConnections;
	/**
	 * True once a load has succeeded; updateFrom leaves this and tcpConnections untouched, so a
	 * merged session keeps its cached connections.
	 */
	private boolean isTCPConnectionsRetreived=false;
	
    public long getInitiatorSessionID()
	{
		return isid;
	}
    public void setInitiatorSessionID(long id)
	{
		this.isid = id;
	}
    public int getTargetSessionID()
	{
		return tsid;
	}
    public void setTargetSessionID(int id)
	{
		tsid = id;
	}
    public IpAddress getInitiatorIP()
	{
		return initiatorIP;
	}
    public void setInitiatorIP(IpAddress ipif)
	{
		initiatorIP = ipif;
	}
	public void setInitiatorName(String iqnName)
	{
		this.initiatorName = iqnName;
	}
	public String getInitiatorName()
	{
		return this.initiatorName;
	}
	public ISCSIInitiator getInitiator()
	{
		// no lookup is done; always null
		return null;
	}
	public void setTargetName(String iqnName)
	{
		this.targetName = iqnName;
	}
	public String getTargetName()
	{
		return this.targetName;
	}
	public VirtualTarget getTarget()
	{
		// no lookup is done; always null
		return null;
	}
    public String getAuthUser()
	{
		return authUser; 
	}
    public void setAuthUser(String authUser)
	{
		this.authUser = authUser;
	}
    public int getConnectionsNum()
	{
		return connectionsNum; 
	}
    public void setConnectionsNum(int num)
	{
		connectionsNum = num; 
	}
    public int getFCTargetsNum()
	{
		return fcTargetsNum; 
	}
    public void setFCTargetsNum(int num)
	{
		 fcTargetsNum = num;
	}
    public String getSessionType()
	{
		return sessionType; 
	}
    public void setSessionType(String type)
	{
		 sessionType = type;
	}
    public Collection getFCTargetsForSession()
	{
		return fcTargets;
	}
	public void setFCTargetsForSession(Collection fcTargets)
	{
		this.fcTargets = fcTargets; 
	}
    public void setSelfMaxBurstLen(int maxBurstLen)
	{
		this.selfMaxBurstLen = maxBurstLen;
	}
    public void setSelfFirstBurstSize(int firstBurstSize)
	{
		this.selfFirstBurstSize = firstBurstSize;
	}
    public void setSelfDefaultTime2Retain(int defaultTime2Retain)
	{
		this.selfDefaultTime2Retain = defaultTime2Retain;
	}
    public void setSelfDefaultTime2Wait(int defaultTime2Wait)
	{
		this.selfDefaultTime2Wait = defaultTime2Wait;
	}
    public void setSelfMaxOSR2T(int maxOSR2T)
	{
		this.selfMaxOSR2T = maxOSR2T;
	}
    public void setSelfErrorRecoveryLevel(int errorRecoveryLevel)
	{
		this.selfErrorRecoveryLevel = errorRecoveryLevel;
	}

    public void setSelfInitialR2T(boolean initialR2T)
	{
		this.selfInitialR2T = initialR2T;
	}

    public void setPeerMaxBurstLen(int maxBurstLen)
	{
		this.peerMaxBurstLen = maxBurstLen;
	}
    public void setPeerFirstBurstSize(int firstBurstSize)
	{
		this.peerFirstBurstSize = firstBurstSize;
	}
    public void setPeerDefaultTime2Retain(int defaultTime2Retain)
	{
		this.peerDefaultTime2Retain = defaultTime2Retain;
	}
    public void setPeerDefaultTime2Wait(int defaultTime2Wait)
	{
		this.peerDefaultTime2Wait = defaultTime2Wait;
	}
    public void setPeerMaxOSR2T(int maxOSR2T)
	{
		this.peerMaxOSR2T = maxOSR2T;
	}
    public void setPeerErrorRecoveryLevel(int errorRecoveryLevel)
	{
		this.peerErrorRecoveryLevel = errorRecoveryLevel;
	}
    public void setPeerInitialR2T(boolean initialR2T)
	{
		this.peerInitialR2T = initialR2T;
	}

	public int getSelfMaxBurstLen()
	{
		return this.selfMaxBurstLen;
	}
	public int getSelfFirstBurstSize()
	{
		return this.selfFirstBurstSize;
	}
	public int getSelfDefaultTime2Retain()
	{
		return this.selfDefaultTime2Retain;
	}
	public int getSelfDefaultTime2Wait()
	{
		return this.selfDefaultTime2Wait;
	}
	
	public int getSelfMaxOSR2T()
	{
		return this.selfMaxOSR2T;
	}
	
	public int getSelfErrorRecoveryLevel()
	{
		return this.selfErrorRecoveryLevel;
	}
	
	public boolean getSelfInitialR2T()
	{
		return this.selfInitialR2T;
	}
	
	public int getPeerMaxBurstLen()
	{
		return  this.peerMaxBurstLen;
	}
	
	public int getPeerFirstBurstSize()
	{
		return  this.peerFirstBurstSize;
	}
	
	public int getPeerDefaultTime2Retain()
	{
		return  this.peerDefaultTime2Retain;
	}
	
	public int getPeerDefaultTime2Wait()
	{
		return  this.peerDefaultTime2Wait;
	}
	public int getPeerMaxOSR2T()
	{
		return	this.peerMaxOSR2T;
	}
	
	public int getPeerErrorRecoveryLevel()
	{
		return this.peerErrorRecoveryLevel;
	}
	
	public boolean getPeerInitialR2T()
	{
		return this.peerInitialR2T;
	}

	/**
	 * With refresh false and an earlier successful load, the cached collection is returned with no
	 * DAO call. Otherwise it loads through SessionFactory; on failure an ErrorInfo is recorded on
	 * this object and the previously held collection is returned, which is null if nothing was
	 * ever loaded.
	 */
	public Collection getIscsiTCPConnections(boolean refresh)
	{
		if(refresh==false &&
		   this.isTCPConnectionsRetreived)
		   return tcpConnections;

		try
		{
			// This call fills tcpConnections indirectly; the flag is set only after it returns, so
			// a throw leaves the flag as it was and a never-loaded session retries next time.
			SessionFactory.getTCPConnections(this);
			isTCPConnectionsRetreived=true;	
		}
		catch(Exception ex){
			ex.printStackTrace();
			ErrorInfo info = new ErrorInfo(Session.class.getName(),
				"",false,ex);
			this.addError(info);
		}

		return tcpConnections;
	}

    public void setIscsiTCPConnections(Collection connections)
	{
        this.tcpConnections = connections;
	}

	/**
	 * clears the dynamic counters associated with this session
	 * @throws Exception the exception is thrown if the operation failed
	 */
	public void clearStatisticsCounter()
		throws Exception
	{
		// Delegates to the shared DAO through the factory singleton; any exception is printed and
		// rethrown unchanged, so the caller sees the same failure.
		try
		{
			SessionFactory.getInstance().getSessionDao().clearStatisticsCounter(this);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}
	/**
	 * Casts to Session, so any other DomainObjectI type throws ClassCastException. Copies every
	 * descriptive and negotiated value, including the key fields, but not the connection cache,
	 * its flag or the error list.
	 */
	public void updateFrom(DomainObjectI domainObject)
	{
		Session session = (Session)domainObject;
	    // ISID and TSID are copied too; if the source's pair differs, getKey changes while a map
	    // may still hold this object under the old key.
	    setInitiatorSessionID(session.getInitiatorSessionID());
		setTargetSessionID(session.getTargetSessionID());
		setInitiatorName(session.getInitiatorName());
		setTargetName(session.getTargetName());
		setInitiatorIP(session.getInitiatorIP());
		setAuthUser(session.getAuthUser());
		setConnectionsNum(session.getConnectionsNum());
		setSessionType(session.getSessionType());
		setFCTargetsNum(session.getFCTargetsNum());
		setFCTargetsForSession(session.getFCTargetsForSession());
		setPeerDefaultTime2Retain(session.getPeerDefaultTime2Retain());
		setPeerDefaultTime2Wait(session.getPeerDefaultTime2Wait());
		setPeerErrorRecoveryLevel(session.getPeerErrorRecoveryLevel());
		setPeerFirstBurstSize(session.getPeerFirstBurstSize());
		setPeerInitialR2T(session.getPeerInitialR2T());
		setPeerMaxBurstLen(session.getPeerMaxBurstLen());
		setPeerMaxOSR2T(session.getPeerMaxOSR2T());
		setSelfDefaultTime2Retain(session.getSelfDefaultTime2Retain());
		setSelfDefaultTime2Wait(session.getSelfDefaultTime2Wait());
		setSelfErrorRecoveryLevel(session.getSelfErrorRecoveryLevel());
		setSelfFirstBurstSize(session.getSelfFirstBurstSize());
		setSelfInitialR2T(session.getSelfInitialR2T());
		setSelfMaxBurstLen(session.getSelfMaxBurstLen());
		setSelfMaxOSR2T(session.getSelfMaxOSR2T());
	}

	/**
	 * For example ISID 4660 and TSID 3 give "4660-3", the same string SessionContainer.getSession
	 * builds from its two arguments, so lookups match.
	 */
	public Object getKey()
	{
		return (getInitiatorSessionID() + "-" + getTargetSessionID());
	}

	/**
	 * Produces one line of labelled values in a fixed order; the IP address and the FC target
	 * collection enter through their string forms. TCP connections are not included, so loading
	 * them does not change this string.
	 */
	public String toChecksumString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Session:");

		buffer.append(" InitiatorSessionID=").append(getInitiatorSessionID());
		buffer.append(", TargetSessionID=").append(getTargetSessionID());
		buffer.append(", InitiatorName=").append(getInitiatorName());
		buffer.append(", TargetName=").append(getTargetName());
		buffer.append(", InitiatorIP=").append(getInitiatorIP());
		buffer.append(", AuthUser=").append(getAuthUser());
		buffer.append(", ConnectionsNum=").append(getConnectionsNum());
		buffer.append(", SessionType=").append(getSessionType());
		buffer.append(", FCTargetsNum=").append(getFCTargetsNum());
		buffer.append(", FCTargets=").append(getFCTargetsForSession());
		buffer.append(", SelfDefaultTime2Retain").append(getSelfDefaultTime2Retain());
		buffer.append(", SelfDefaultTime2Wait").append(getSelfDefaultTime2Wait());
		buffer.append(", SelfErrorRecoveryLevel").append(getSelfErrorRecoveryLevel());
		buffer.append(", SelfFirstBurstSize").append(getSelfFirstBurstSize());
		buffer.append(", SelfInitialR2T").append(getSelfInitialR2T());
		buffer.append(", SelfMaxBurstLen").append(getSelfMaxBurstLen());
		buffer.append(", SelfMaxOSR2T").append(getSelfMaxOSR2T());
		buffer.append(", PeerDefaultTime2Retain").append(getPeerDefaultTime2Retain());
		buffer.append(", PeerDefaultTime2Wait").append(getPeerDefaultTime2Wait());
		buffer.append(", PeerErrorRecoveryLevel").append(getPeerErrorRecoveryLevel());
		buffer.append(", PeerFirstBurstSize").append(getPeerFirstBurstSize());
		buffer.append(", PeerInitialR2T").append(getPeerInitialR2T());
		buffer.append(", PeerMaxBurstLen").append(getPeerMaxBurstLen());
		buffer.append(", PeerMaxOSR2T").append(getPeerMaxOSR2T());

		return buffer.toString();
	}

}
