package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;

import java.util.Collection;

/**
 * Holds one iSCSI session's identity, names, counts and the negotiated self and peer parameters,
 * as plain fields set through setters; only the TCP connection list and the statistics reset go
 * through SessionFactory.
 */
public class SessionImpl extends DomainObject implements Session{
	
	/**
	 * Paired with tsid to form the key in getKey, so the pair must be unique among sessions held
	 * side by side.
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
	 * The setter stores the caller's collection reference as given, so later changes to that
	 * collection show through this session and through toChecksumString.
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
	 * Returned by getIscsiTCPConnections; in this class it is only assigned through
	 * setIscsiTCPConnections, and stays null until that happens.
	 */
	private Collection tcpConnections;
	
	/**
	 * Set true only after a fetch returns without an exception; a failed fetch leaves it false, so
	 * the next non-refresh call tries again.
	 */
	private boolean isTCPConnectionsRetreived = false;

	
	public SessionImpl(){
		// session constructor
	}
	
	/**
	 * This implements {@link Session#getInitiatorSessionID()}
	 */
	public long getInitiatorSessionID() {
		return isid;
	}
	
	/**
	 * This sets the initiator Session ID.
	 * @param id initiator Session to be set.
	 */
	public void setInitiatorSessionID(long id) {
		this.isid = id;
	}
	
	/**
	 * This implements {@link Session#getTargetSessionID()}
	 */
	public int getTargetSessionID() {
		return tsid;
	}
	
	/**
	 * This sets the target Session ID.
	 * @param id target session id to be set.
	 */
	public void setTargetSessionID(int id) {
		this.tsid = id;
	}
	
	/**
	 * This implements {@link Session#getInitiatorIP()}
	 */
	public IpAddress getInitiatorIP() {
		return initiatorIP;
	}
	
	/**
	 * This sets the initiator IP Address.
	 * @param ipif initiator IP Address to be set.
	 */
	public void setInitiatorIP (IpAddress ipif) {
		this.initiatorIP = ipif;
	}
	
	/**
	 * This sets the initiator node name.
	 * @param iqnName initiator node name  to be set.
	 */
	public void setInitiatorName(String iqnName) {
		this.initiatorName = iqnName;
	}
	
	/**
	 * This implements {@link Session#getInitiatorName()}
	 */
	public String getInitiatorName() {
		return initiatorName;
	}
	
	/**
	 * This implements {@link Session#getInitiator()}
	 */
	public ISCSIInitiator getInitiator() {
		ISCSIInitiator initiator = null;
		return initiator;
	}
	
	/**
	 * This sets the target name.
	 * @param iqnName target node name  to be set.
	 */
	public void setTargetName(String iqnName) {
		this.targetName = iqnName;
	}
	
	/**
	 * This implements {@link Session#getTargetName()}
	 */
	public String getTargetName() {
		return targetName;
	}
	
	/**
	 * This implements {@link Session#getTarget()}
	 */
	public VirtualTarget getTarget() {
		VirtualTarget vt = null;
		return vt;
	}

	/**
	 * This implements {@link Session#getAuthUser()}
	 */
	public String getAuthUser() {
		return authUser;
	}
	
	/**
	 * This sets the authenticated user name.
	 * @param authUser authenticated user name to be set.
	 */
	public void setAuthUser(String authUser) {
		this.authUser = authUser;
	}
	
	/**
	 * This implements {@link Session#getConnectionsNum()}
	 */
	public int getConnectionsNum() {
		return connectionsNum;
	}
	
	/**
	 * This sets the connections number established by the session.
	 * @param num the connections number to be set.
	 */
	public void setConnectionsNum(int num) {
		this.connectionsNum = num;
	}
	
	/**
	 * This implements {@link Session#getFCTargetsNum()}
	 */
	public int getFCTargetsNum() {
		return fcTargetsNum;
	}
	
	/**
	 * This sets the number of FC targets established by the session.
	 * @param num number of FC targets established by the session.
	 */
	public void setFCTargetsNum (int num) {
		this.fcTargetsNum = num;
	}
	
	/**
	 * This implements {@link Session#getSessionType()}
	 */
	public String getSessionType() {
		return sessionType;
	}
	
	/**
	 * This sets the session type.
	 * @param type session type to be set.
	 */
	public void setSessionType(String type) {
		this.sessionType = type;
	}
	
	/**
	 * This implements {@link Session#getFCTargetsForSession()}
	 */
	public Collection getFCTargetsForSession(){
		return fcTargets;
	}
	
	/**
	 * This sets the collection of FC targets.
	 * @param fcTargets collection of FC targets to be set.
	 */
	public void setFCTargetsForSession(Collection fcTargets){
		this.fcTargets = fcTargets;
	}

	/**
	 * This sets the self maximum burst length.
	 * @param maxBurstLen self maximum burst length to be set.
	 */
	public void setSelfMaxBurstLen (int maxBurstLen) {
		this.selfMaxBurstLen = maxBurstLen;
	}
	
	/**
	 * This sets the self first burst size.
	 * @param firstBurstSize self first burst size to be set.
	 */
	public void setSelfFirstBurstSize (int firstBurstSize) {
		this.selfFirstBurstSize = firstBurstSize;
	}
	
	/**
	 * This sets the self default time to retain.
	 * @param defaultTime2Retain self default time to retain to be set.
	 */
	public void setSelfDefaultTime2Retain (int defaultTime2Retain) {
		this.selfDefaultTime2Retain = defaultTime2Retain;
	}
	
	/**
	 * This sets the self default time to wait.
	 * @param defaultTime2Wait self default time to wait to be set.
	 */
	public void setSelfDefaultTime2Wait (int defaultTime2Wait) {
		this.selfDefaultTime2Wait = defaultTime2Wait;
	}
	
	/**
	 * This sets Self Max OSR2T parameter.
	 * @param maxOSR2T Self Max OSR2T parameter to be set.
	 */
	public void setSelfMaxOSR2T (int maxOSR2T) {
		this.selfMaxOSR2T = maxOSR2T;
	}
	
	/**
	 * This sets Self Error Recovery Level parameter.
	 * @param errorRecoveryLevel Self Error Recovery Level parameter to be set
	 */
	public void setSelfErrorRecoveryLevel (int errorRecoveryLevel) {
		this.selfErrorRecoveryLevel = errorRecoveryLevel;
	}
	
	/**
	 * This sets Self Initial R2T parameter.
	 * @param initialR2T Self Initial R2T parameter to be set.
	 */
	public void setSelfInitialR2T (boolean initialR2T) {
		this.selfInitialR2T = initialR2T;
	}
	
	/**
	 * This sets Peer Maximum Burst Length.
	 * @param maxBurstLen Peer Maximum Burst Length to be set.
	 */
	public void setPeerMaxBurstLen (int maxBurstLen) {
		this.peerMaxBurstLen = maxBurstLen;
	}
	
	/**
	 * This sets Peer First Burst Size .
	 * @param firstBurstSize Peer First Burst Size to be set.
	 */
	public void setPeerFirstBurstSize (int firstBurstSize) {
		this.peerFirstBurstSize = firstBurstSize;
	}
	
	/**
	 * This sets Peer Default Time To Retain .
	 * @param defaultTime2Retain Peer Default Time To Retain to be set.
	 */
	public void setPeerDefaultTime2Retain (int defaultTime2Retain) {
		this.peerDefaultTime2Retain = defaultTime2Retain;
	}
	
	/**
	 * This sets Peer Default Time To Wait
	 * @param defaultTime2Wait Peer Default Time To Wait to be set.
	 */
	public void setPeerDefaultTime2Wait (int defaultTime2Wait) {
		this.peerDefaultTime2Wait = defaultTime2Wait;
	}
	
	/**
	 * This set Peer Max OSR2T .
	 * @param maxOSR2T Peer Max OSR2T to be set.
	 */
	public void setPeerMaxOSR2T (int maxOSR2T) {
		this.peerMaxOSR2T = maxOSR2T;
	}
	
	/**
	 * This sets Peer Error Recovery Level 
	 * @param errorRecoveryLevel Peer Error Recovery Level to be set.
	 */
	public void setPeerErrorRecoveryLevel (int errorRecoveryLevel) {
		this.peerErrorRecoveryLevel = errorRecoveryLevel;
	}
	
	/**
	 * This sets Peer Initial R2T 
	 * @param initialR2T Peer Initial R2T to be set.
	 */
	public void setPeerInitialR2T (boolean initialR2T) {
		this.peerInitialR2T = initialR2T;
	}
	
	/**
	 * This implements {@link Session#getSelfMaxBurstLen()}
	 */
	public int getSelfMaxBurstLen (){
		return selfMaxBurstLen;
	}
	
	/**
	 * This implements {@link Session#getSelfFirstBurstSize()}
	 */
	public int getSelfFirstBurstSize (){
		return selfFirstBurstSize;
	}
	
	/**
	 * This implements {@link Session#getSelfDefaultTime2Retain()}
	 */
	public int getSelfDefaultTime2Retain (){
		return selfDefaultTime2Retain;
	}
	
	/**
	 * This implements {@link Session#getSelfDefaultTime2Wait()}
	 */
	public int getSelfDefaultTime2Wait(){
		return selfDefaultTime2Wait;
	}
	
	/**
	 * This implements {@link Session#getSelfMaxOSR2T()}
	 */
	public int getSelfMaxOSR2T (){
		return selfMaxOSR2T;
	}
	
	/**
	 * This implements {@link Session#getSelfErrorRecoveryLevel()}
	 */
	public int getSelfErrorRecoveryLevel (){
		return selfErrorRecoveryLevel;
	}
	
	/**
	 * This implements {@link Session#getSelfInitialR2T()}
	 */
	public boolean getSelfInitialR2T (){
		return selfInitialR2T;
	}
	
	/**
	 * This implements {@link Session#getPeerMaxBurstLen()}
	 */
	public int getPeerMaxBurstLen() {
		return peerMaxBurstLen;
	}
	
	/**
	 * This implements {@link Session#getPeerFirstBurstSize()}
	 */
	public int getPeerFirstBurstSize (){
		return peerFirstBurstSize;
	}
	
	/**
	 * This implements {@link Session#getPeerDefaultTime2Retain()}
	 */
	public int getPeerDefaultTime2Retain (){
		return peerDefaultTime2Retain;
	}
	
	/**
	 * This implements {@link Session#getPeerDefaultTime2Wait()}
	 */
	public int getPeerDefaultTime2Wait(){
		return peerDefaultTime2Wait;
	}
	
	/**
	 * This implements {@link Session#getPeerMaxOSR2T()}
	 */
	public int getPeerMaxOSR2T (){
		return peerMaxOSR2T;
	}
	
	/**
	 * This implements {@link Session#getPeerErrorRecoveryLevel()}
	 */
	public int getPeerErrorRecoveryLevel (){
		return peerErrorRecoveryLevel;
	}
	
	/**
	 * This implements {@link Session#getPeerInitialR2T()}
	 */
	public boolean getPeerInitialR2T (){
		return peerInitialR2T;
	}
	
	
	/**
	 * Returns the iSCSI TCP connections of this session, fetching them
	 * again when refresh is set or when they have not been fetched yet.
	 */

	public Collection getIscsiTCPConnections(boolean refresh) {
		// The condition reduces to refresh || !isTCPConnectionsRetreived: a fetch happens on every
		// refresh, and otherwise only until one fetch has succeeded.
		if(refresh || (!refresh && !isTCPConnectionsRetreived)) {
			try {
				// An exception here is printed, recorded through addError and not rethrown, so the
				// caller still gets whatever tcpConnections held before, which can be stale or
				// null.
				SessionFactory.getTCPConnections(this);
				isTCPConnectionsRetreived = true;
			}catch (Exception ex){
				ex.printStackTrace();
				ErrorInfo info = new ErrorInfo(Session.class.getName(),"", false, ex);
				addError(info);
			}
		}
		return tcpConnections;
	}
	
	public void setIscsiTCPConnections(Collection connections) {
		tcpConnections = connections;
	}
	
	/**
	 * This implements {@link Session#clearStatisticsCounter()}
	 */
	
	public void clearStatisticsCounter() throws Exception  {
		try {
			// Unlike the connection fetch, a failure here is printed and then rethrown to the
			// caller, and nothing is recorded through addError.
			SessionFactory.getInstance().getSessionDao().clearStatisticsCounter(this);
		} catch (Exception ex){
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * This implements {@link com.obroren.dm.DomainObject#updateFrom(DomainObjectI)}
	 */
	public void updateFrom(DomainObjectI domainObject) {
		// Throws ClassCastException if the argument is not a Session. The TCP connection list and
		// its fetched flag are not copied, so this object keeps its own connections and fetch
		// state.
		Session session = (Session)domainObject;
		this.setInitiatorSessionID(session.getInitiatorSessionID());
		this.setTargetSessionID(session.getTargetSessionID());
		this.setInitiatorName(session.getInitiatorName());
		this.setTargetName(session.getTargetName());
		this.setInitiatorIP(session.getInitiatorIP());
		this.setAuthUser(session.getAuthUser());
		this.setConnectionsNum(session.getConnectionsNum());
		this.setSessionType(session.getSessionType());
		this.setFCTargetsNum(session.getFCTargetsNum());
		// The FC target collection is shared by reference with the source session, not copied.
		this.setFCTargetsForSession(session.getFCTargetsForSession());
		this.setPeerDefaultTime2Retain(session.getPeerDefaultTime2Retain());
		this.setPeerDefaultTime2Wait(session.getPeerDefaultTime2Wait());
		this.setPeerErrorRecoveryLevel(session.getPeerErrorRecoveryLevel());
		this.setPeerFirstBurstSize(session.getPeerFirstBurstSize());
		this.setPeerInitialR2T(session.getPeerInitialR2T());
		this.setPeerMaxBurstLen(session.getPeerMaxBurstLen());
		this.setPeerMaxOSR2T(session.getPeerMaxOSR2T());
		this.setSelfDefaultTime2Retain(session.getSelfDefaultTime2Retain());
		this.setSelfDefaultTime2Wait(session.getSelfDefaultTime2Wait());
		this.setSelfErrorRecoveryLevel(session.getSelfErrorRecoveryLevel());
		this.setSelfFirstBurstSize(session.getSelfFirstBurstSize());
		this.setSelfInitialR2T(session.getSelfInitialR2T());
		this.setSelfMaxBurstLen(session.getSelfMaxBurstLen());
		this.setSelfMaxOSR2T(session.getSelfMaxOSR2T());		
	}
	
	/**
	 * returns the key for the session object
	 */
	public Object getKey() {
		// Built as initiator session id, a dash, then target session id; for isid 5 and tsid 12
		// the key is "5-12".
		return new StringBuffer().append(this.getInitiatorSessionID()).append("-").append(this.getTargetSessionID()).toString();
	}
	
	 /**
	  * Covers every field that updateFrom copies, plus the FC target collection through its own
	  * toString; null fields print as "null". Changing any label, value or their order changes the
	  * result for every session.
	  */
	 public String toChecksumString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Session: ");
			buffer.append("InitiatorSessionID=");
			buffer.append(this.getInitiatorSessionID());
			buffer.append(", TargetSessionID=");
			buffer.append(this.getTargetSessionID());
			buffer.append(", InitiatorName=");
			buffer.append(this.getInitiatorName());
			buffer.append(", TargetName=");
			buffer.append(this.getTargetName());
			buffer.append(", InitiatorIP=");
			buffer.append(this.getInitiatorIP());
			buffer.append(", AuthUser=");
			buffer.append(this.getAuthUser());
			buffer.append(", ConnectionsNum=");
			buffer.append(this.getConnectionsNum());
			buffer.append(", SessionType=");
			buffer.append(this.getSessionType());
			buffer.append(", FCTargetsNum=");
			buffer.append(this.getFCTargetsNum());
			buffer.append(", FCTargets=");
			buffer.append(this.getFCTargetsForSession());
			buffer.append(", SelfDefaultTime2Retain");
			buffer.append(this.getSelfDefaultTime2Retain());
			buffer.append(", SelfDefaultTime2Wait");
			buffer.append(this.getSelfDefaultTime2Wait());
			buffer.append(", SelfErrorRecoveryLevel");
			buffer.append(this.getSelfErrorRecoveryLevel());
			buffer.append(", SelfFirstBurstSize");
			buffer.append(this.getSelfFirstBurstSize());
			buffer.append(", SelfInitialR2T");
			buffer.append(this.getSelfInitialR2T());
			buffer.append(", SelfMaxBurstLen");
			buffer.append(this.getSelfMaxBurstLen());
			buffer.append(", SelfMaxOSR2T");
			buffer.append(this.getSelfMaxOSR2T());
			buffer.append(", PeerDefaultTime2Retain");
			buffer.append(this.getPeerDefaultTime2Retain());
			buffer.append(", PeerDefaultTime2Wait");
			buffer.append(this.getPeerDefaultTime2Wait());
			buffer.append(", PeerErrorRecoveryLevel");
			buffer.append(this.getPeerErrorRecoveryLevel());
			buffer.append(", PeerFirstBurstSize");
			buffer.append(this.getPeerFirstBurstSize());
			buffer.append(", PeerInitialR2T");
			buffer.append(this.getPeerInitialR2T());
			buffer.append(", PeerMaxBurstLen");
			buffer.append(this.getPeerMaxBurstLen());
			buffer.append(", PeerMaxOSR2T");
			buffer.append(this.getPeerMaxOSR2T());
			
			return buffer.toString(); 
		}
	 
}
