package com.obroren.dm.ip.iscsi;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDao;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.Collection;

/**
 * Represents ISCSI TCP Connections.
 */
public class ISCSITCPConnection extends DomainObject {

    /**
     * Every field except the stats cache holds the Java default (0, false or null) until it is
     * set.
     */
    private int connectionID;
	private Session session;
	private String initiatorName;
	private String targetName;
	private long isid;
	private int tcpPortNum;
	private boolean leadingConn;
	private int slot;
	private int switchPort;
	private boolean selfHeaderDigest;
	private boolean selfDataDigest;
	private boolean selfImmediateData;
	private long selfMaxRecvDSLen;
	private boolean peerHeaderDigest;
	private boolean peerDataDigest;
	private boolean peerImmediateData;
	private long peerMaxRecvDSLen;
    /**
     * Raw collection of stats cached by getISCSIPortStats. Null means the stats have not been
     * loaded yet.
     */
    private Collection iscsiPortStats;
   
    public ISCSITCPConnection() {
    }
    
    /**
     * Stores the given Session reference as it is, and null is accepted.
     */
    public ISCSITCPConnection(Session session) {
        this.session = session;
    }
    
    public void setSession(Session session) {
        this.session = session;
    }
    
    public Session getSession() {
        return session;
    }
    
    /**
     * Replaces the cache. Passing null makes the next getISCSIPortStats call fetch the stats
     * again.
     */
    public void setISCSIPortStats(Collection iscsiPortStats) {
        this.iscsiPortStats = iscsiPortStats;
    }
    
    /**
     * Returns the cached stats, or fetches them for this connection. A fetch reads the SessionInfo
     * context and URL at call time, so the result follows whichever session is current then.
     */
    public Collection getISCSIPortStats(boolean refresh) throws Exception {
        // Reuses the cached stats unless a refresh is asked for
        if(refresh || (iscsiPortStats == null)) {
            // A new DAO is built on every fetch. Nothing from the fetch is kept between calls
            // except the returned collection.
            ISCSIPortStatsDao iscsiPortStatsDao = new ISCSIPortStatsDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
            // If the fetch throws, the exception propagates and the previous cache stays as it
            // was. If the fetch returns null, the next call fetches again.
            iscsiPortStats = iscsiPortStatsDao.getStatsForTCPConnection(this);
        }
        return iscsiPortStats;
    }

	/**
	 * Setter method for the initiator name
	 * 
	 * @param iqnName
	 */
	public void setInitiatorName(String iqnName) {
		this.initiatorName = iqnName;
	}

	/**
	 * Getter method for InitiatorName
	 * 
	 * @return String value of iqnName
	 */
	public String getInitiatorName() {
		return this.initiatorName;
	}

	/**
	 * Setter method for Target Name
	 * 
	 * @param iqnName
	 */
	public void setTargetName(String iqnName) {
		this.targetName = iqnName;
	}

	/**
	 * getter method for Target Name
	 * 
	 * @return String value of iqnName
	 */
	public String getTargetName() {
		return this.targetName;
	}

	/**
	 * Setter method for ISID
	 * 
	 * @param id
	 */
	public void setISID(long id) {
		this.isid = id;
	}

	/**
	 * Getter method for ISID
	 */
	public long getISID() {
		return this.isid;
	}

	/**
	 * Setter method for connectionID
	 * 
	 * @param id
	 *            of the iSCSI connection
	 */
	public void setConnectionID(int id) {
		this.connectionID = id;
	}

	/**
	 * Getter method for connection ID
	 * 
	 * @return connectionID
	 */
	public int getConnectionID() {
		return this.connectionID;
	}

	/**
	 * Setter method to set TCP Port number
	 * 
	 * @param tcpPortNum
	 *            TCP Port Number
	 */
	public void setTCPPort(int tcpPortNum) {
		this.tcpPortNum = tcpPortNum;
	}

	/**
	 * getter method for TCP Port Number
	 * 
	 * @return TCP Port Number
	 */
	public int getTCPPort() {
		return this.tcpPortNum;
	}

	/**
	 * Setting Leading Connection status
	 * 
	 * @param leadingConn
	 */
	public void setLeadingConn(boolean leadingConn) {
		this.leadingConn = leadingConn;
	}

	public boolean getLeadingConn() {
		return this.leadingConn;
	}

	/**
	 * Setter method to set slotNumber
	 * 
	 * @param slot
	 */
	public void setSlotNum(int slot) {
		this.slot = slot;
	}

	/**
	 * Getter method to get Slot number
	 * 
	 * @return Slot Number of int type
	 */
	public int getSlotNum() {
		return this.slot;
	}

	/**
	 * Setter method to set Switch Port Number
	 * 
	 * @param port
	 */
	public void setSwitchPortNum(int port) {
		this.switchPort = port;
	}

	/**
	 * Getter method to get SwitchPort Number
	 * 
	 * @return Switch Port number integer value
	 */
	public int getSwitchPortNum() {
		return this.switchPort;
	}

	/**
	 * Setter method to set Self Header Digest
	 * 
	 * @param headerDigest
	 */
	public void setSelfHeaderDigest(boolean headerDigest) {
		this.selfHeaderDigest = headerDigest;
	}

	/**
	 * Getter method for self header digest status
	 * 
	 * @return selfHeaderDigest
	 */
	public boolean getSelfHeaderDigest() {
		return this.selfHeaderDigest;
	}

	/**
	 * Setter method to set data digest
	 * 
	 * @param dataDigest
	 */
	public void setSelfDataDigest(boolean dataDigest) {
		this.selfDataDigest = dataDigest;
	}

	/**
	 * Getter method to get self data digest
	 * 
	 * @return selfDataDigest
	 */
	public boolean getSelfDataDigest() {
		return this.selfDataDigest;
	}

	/**
	 * Setter method to set Self Immediate Data
	 * 
	 * @param immediateData
	 */
	public void setSelfImmediateData(boolean immediateData) {
		this.selfImmediateData = immediateData;
	}

	/**
	 * Getter method to get Self Immediate Data
	 * 
	 * @return selfImmediateData
	 */
	public boolean getSelfImmediateData() {
		return this.selfImmediateData;
	}

	/**
	 * Setter method to set Self Max Receive DS Length
	 * 
	 * @param maxRecvDSLen
	 */
	public void setSelfMaxRecvDSLen(long maxRecvDSLen) {
		this.selfMaxRecvDSLen = maxRecvDSLen;
	}

	/**
	 * Getter method to get Self MaxRecvDSLen
	 * 
	 * @return SelfMaxRecvDSLen
	 */
	public long getSelfMaxRecvDSLen() {
		return this.selfMaxRecvDSLen;
	}

	/**
	 * Setter Method for Peer Header Digest status
	 * 
	 * @param headerDigest
	 */
	public void setPeerHeaderDigest(boolean headerDigest) {
		this.peerHeaderDigest = headerDigest;
	}

	/**
	 * Getter Method for Peer Header Digest
	 * 
	 * @return PeerHeaderDigest
	 */
	public boolean getPeerHeaderDigest() {
		return this.peerHeaderDigest;
	}

	/**
	 * setter Method for Peer data Digest
	 * 
	 * @param dataDigest
	 */
	public void setPeerDataDigest(boolean dataDigest) {
		this.peerDataDigest = dataDigest;
	}

	/**
	 * Getter method for Peer data Digest
	 * 
	 * @return PeerDataDigest
	 */
	public boolean getPeerDataDigest() {
		return this.peerDataDigest;
	}

	/**
	 * setter Method for peer Immediate data
	 * 
	 * @param immediateData
	 */
	public void setPeerImmediateData(boolean immediateData) {
		this.peerImmediateData = immediateData;
	}

	/**
	 * Getter method for Peer Immediate data
	 * 
	 * @return PeerImmediateData
	 */
	public boolean getPeerImmediateData() {
		return this.peerImmediateData;
	}

	/**
	 * setter method for Peer Max Recieve DS Len
	 * 
	 * @param maxRecvDSLen
	 */
	public void setPeerMaxRecvDSLen(long maxRecvDSLen) {
		this.peerMaxRecvDSLen = maxRecvDSLen;
	}

	/**
	 * Getter Method for PeerMaxRecvDSLen
	 * 
	 * @return PeerMaxRecvDSLen
	 */
	public long getPeerMaxRecvDSLen() {
		return this.peerMaxRecvDSLen;
	}

	/**
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
		// Copies every field, including the Session reference, so both objects then share one
		// Session. The cached stats are not copied, so this object keeps its own until refreshed.
		// Anything other than an ISCSITCPConnection throws ClassCastException here, before any
		// field changes.
		ISCSITCPConnection otherISCSITCPConnection = (ISCSITCPConnection) other;
		this.setSession(otherISCSITCPConnection.getSession());
		this.setConnectionID(otherISCSITCPConnection.getConnectionID());
		this.setISID(otherISCSITCPConnection.getISID());
		this.setInitiatorName(otherISCSITCPConnection.getInitiatorName());
		this.setTargetName(otherISCSITCPConnection.getTargetName());
		this.setLeadingConn(otherISCSITCPConnection.getLeadingConn());
		this.setPeerDataDigest(otherISCSITCPConnection.getPeerDataDigest());
		this.setPeerHeaderDigest(otherISCSITCPConnection
				.getPeerHeaderDigest());
		this.setPeerImmediateData(otherISCSITCPConnection
				.getPeerImmediateData());
		this.setPeerMaxRecvDSLen(otherISCSITCPConnection
				.getPeerMaxRecvDSLen());
		this.setSelfDataDigest(otherISCSITCPConnection.getSelfDataDigest());
		this.setSelfHeaderDigest(otherISCSITCPConnection
				.getSelfHeaderDigest());
		this.setSelfImmediateData(otherISCSITCPConnection
				.getSelfImmediateData());
		this.setSelfMaxRecvDSLen(otherISCSITCPConnection
				.getSelfMaxRecvDSLen());
		this.setSlotNum(otherISCSITCPConnection.getSlotNum());
		this.setSwitchPortNum(otherISCSITCPConnection.getSwitchPortNum());
		this.setTCPPort(otherISCSITCPConnection.getTCPPort());

	}

	/**
	 * Covers every copied field except the Session. Each value follows "=" and pairs are separated
	 * by ", ", for example "TCPConnection: ISID=1, ConnectionID=0, ...".
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("TCPConnection: ");
		buffer.append("ISID=").append(getISID())
			.append(", ConnectionID=").append(getConnectionID())
			.append(", InitiatorName=").append(getInitiatorName())
			.append(", TargetName=").append(getTargetName())
			.append(", TCPPort=").append(getTCPPort())
			.append(", Slot=").append(getSlotNum())
			.append(", SwitchPort=").append(getSwitchPortNum())
			.append(", LeadingConn=").append(getLeadingConn())
			.append(", SelfHeaderDigest=").append(getSelfHeaderDigest())
			.append(", SelfDataDigest=").append(getSelfDataDigest())
			.append(", SelfImmediateData=").append(getSelfImmediateData())
			.append(", SelfMaxRecvDSLen=").append(getSelfMaxRecvDSLen())
			.append(", PeerHeaderDigest=").append(getPeerHeaderDigest())
			.append(", PeerDataDigest=").append(getPeerDataDigest())
			.append(", PeerImmediateData=").append(getPeerImmediateData())
			.append(", PeerMaxRecvDSLen=").append(getPeerMaxRecvDSLen());
		return buffer.toString();
	}

	/**
	 * Method to get the Unique Object ID
	 * 
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey() {
		// The key joins ISID, connection ID, initiator name and target name with "_". For example,
		// ISID 5 and connection 1 give "5_1_" followed by the two names. A null name appears as
		// the text "null".
		StringBuffer key = new StringBuffer();
		key.append(getISID()).append("_").append(getConnectionID()).append(
		"_").append(getInitiatorName()).append("_").append(getTargetName());
		return key.toString();
	}

}
