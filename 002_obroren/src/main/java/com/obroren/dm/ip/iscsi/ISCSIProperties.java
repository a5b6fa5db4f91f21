package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * Negotiation settings for the iSCSI service on one slot and port. Slot and port are set only by
 * the constructor and have no setters, so an instance's key never changes.
 */
public class ISCSIProperties extends DomainObject {

	/**
	 * -1 marks a numeric setting that has not been set. The booleans default to false, so for them
	 * an unset value cannot be told apart from a disabled one.
	 */
	private int noOfISCSISessions = -1;
	private int errorRecoveryLevel = -1;
	private int tcpConnections = -1;
	private boolean headerDigest = false;
	private boolean dataDigest = false;
	private boolean immediateData = false;
	private int firstBurstLength = -1;
	private int portNumber = -1;
	private int slotNumber = -1;

	/**
	 * Declares Exception, so every caller must catch or rethrow it.
	 */
	public ISCSIProperties(int slotNumber, int portNumber) throws Exception {
		super();
		this.slotNumber = slotNumber;
		this.portNumber = portNumber;
	}

	/**
	 * Getter method for getDataDigest
	 * 
	 * @return boolean value indicating data digest enable or disable
	 */
	public boolean isDataDigestEnabled() {
		return this.dataDigest;
	}

	/**
	 * Setter method to set the dataDigest
	 * 
	 * @param dataDigest
	 */
	public void setDataDigest(boolean dataDigest) {
		this.dataDigest = dataDigest;
	}

	/**
	 * Getter method for error Recovery Level
	 * 
	 * @return ErrorRecoveryLevel
	 */
	public int getErrorRecoveryLevel() {
		return this.errorRecoveryLevel;
	}

	/**
	 * Setter method for Error Recovery Level
	 * 
	 * @param errorRecoveryLevel
	 */
	public void setErrorRecoveryLevel(int errorRecoveryLevel) {
		this.errorRecoveryLevel = errorRecoveryLevel;
	}

	/**
	 * Getter method for First Burst Length
	 * 
	 * @return int value of FirstBurstLength
	 */
	public int getFirstBurstLength() {
		return this.firstBurstLength;
	}

	/**
	 * Setter method to set First Burst Length
	 * 
	 * @param firstBurstLength
	 */
	public void setFirstBurstLength(int firstBurstLength) {
		this.firstBurstLength = firstBurstLength;
	}

	/**
	 * Method to get the HeaderDigest Status
	 * 
	 * @return boolean value indicating header digest status
	 */
	public boolean isHeaderDigestEnabled() {
		return this.headerDigest;
	}

	/**
	 * Setter method to set HeaderDigest
	 * 
	 * @param headerDigest
	 */
	public void setHeaderDigest(boolean headerDigest) {
		this.headerDigest = headerDigest;
	}

	/**
	 * Method to get the ImmediateData status
	 * 
	 * @return boolean value indicating immediate data enable or disable
	 */
	public boolean isImmediateDataEnabled() {
		return this.immediateData;
	}

	/**
	 * Setter method to set immediateData
	 * 
	 * @param immediateData
	 */
	public void setImmediateData(boolean immediateData) {
		this.immediateData = immediateData;
	}

	/**
	 * Getter method to get the total no. of iSCSI sessions allowed
	 * 
	 * @return integer value of no. of iSCSI sessions allowed
	 */
	public int getNoOfISCSISessions() {
		return this.noOfISCSISessions;
	}

	/**
	 * Setter method to set the no. of sessions allowed
	 * 
	 * @param noOfISCSISessions
	 */
	public void setNoOfIscsiSessions(int noOfISCSISessions) {
		this.noOfISCSISessions = noOfISCSISessions;
	}

	/**
	 * Getter method to get tcp Connections Per session
	 * 
	 * @return integer value of TCP connections
	 */
	public int getTcpConnections() {
		return this.tcpConnections;
	}

	/**
	 * Setter method to set TCP Connections
	 * 
	 * @param tcpConnections
	 */
	public void setTcpConnections(int tcpConnections) {
		this.tcpConnections = tcpConnections;
	}

	/**
	 * @return portNumber
	 */
	public int getPortNumber() {
		return this.portNumber;
	}

	/**
	 * @return slotNumber
	 */
	public int getSlotNumber() {
		return this.slotNumber;
	}

	/**
	 * Method to get Unique objectID
	 * 
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey() {
		// The key is slot and port joined by a colon; for example, slot 2 and port 5 give "2:5".
		StringBuffer key = new StringBuffer();
		key.append(this.slotNumber);
		key.append(":");
		key.append(this.portNumber);
		return key.toString();

	}

	/**
	 * Pairs are appended with no separator between them, so 4 sessions and level 0 start "No Of
	 * ISCSISessions=4Error Recovery Level=0". Slot and port are left out; they appear in the key
	 * instead.
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("No Of ISCSISessions=").append(this.noOfISCSISessions);
		buffer.append("Error Recovery Level=").append(this.errorRecoveryLevel);
		buffer.append("TCPConnections=").append(this.tcpConnections);
		buffer.append("Header Digest").append(this.headerDigest);
		buffer.append("Data Digest").append(this.dataDigest);
		buffer.append("Immediate Data=").append(this.immediateData);
		buffer.append("firstBurstLength").append(this.firstBurstLength);

		return buffer.toString();
	}
	

	/**
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
		// Copies every setting except slot and port, so this object keeps its own key. Anything
		// other than an ISCSIProperties throws ClassCastException here, before any field changes.
		ISCSIProperties otherISCSIProperties = (ISCSIProperties) other;
		this.setNoOfIscsiSessions(otherISCSIProperties.getNoOfISCSISessions());
		this.setErrorRecoveryLevel(otherISCSIProperties
				.getErrorRecoveryLevel());
		this.setTcpConnections(otherISCSIProperties.getTcpConnections());
		this.setHeaderDigest(otherISCSIProperties.isHeaderDigestEnabled());
		this.setDataDigest(otherISCSIProperties.isDataDigestEnabled());
		this.setImmediateData(otherISCSIProperties.isImmediateDataEnabled());
		this.setFirstBurstLength(otherISCSIProperties.getFirstBurstLength());
	}

}
