package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * Holds one snapshot of iSCSI, FCP and non-FCP traffic counters for a port. Every counter has a
 * plain getter and setter. No setter checks its argument, so negative values are stored exactly as
 * given.
 */
public class ISCSIPortStats extends DomainObject {

	/**
	 * All counters start at 0, so an object whose setters were never called reads as zero traffic
	 * rather than as missing data.
	 */
	private long iscsiInPdu = 0;
	private long iscsiInOctet = 0;
	private long iscsiOutPdu = 0;
	private long iscsiOutOctet = 0;
	private long fcpInPdu = 0;
	private long fcpInOctet = 0;
	private long fcpOutPdu = 0;
	private long fcpOutOctet = 0;
	private long iscsiCmd = 0;
	private long iscsiR2t = 0;
	private long iscsiDataIn = 0;
	private long iscsiDataOut = 0;
	private long iscsiRsp = 0;
	private long fcpCmd = 0;
	private long fcDataIn = 0;
	private long fcDataOut = 0;
	private long fcXferRdy = 0;
	private long fcRsp = 0;
	private long iscsiErrorPdu = 0;
	private long fcErrorPdu = 0;
	private long iscsiSnack = 0;
	private long iscsiNopOut = 0;
	private long iscsiText = 0;
	private long iscsiLogout = 0;
	private long iscsiTaskMgmt = 0;
	private long iscsiTmRsp = 0;
	private long iscsiAbortTask = 0;
	private long iscsiAbortTaskSet = 0;
	private long iscsiClearAca = 0;
	private long iscsiClearTaskSet = 0;
	private long iscsiLunRst = 0;
	private long iscsiTgtRst = 0;
	private long iscsiTaskReassign = 0;
	private long nonFcpInPdu = 0;
	private long nonFcpInOctet = 0;
	private long nonFcpOutPdu = 0;
	private long nonFcpOutOctet = 0;
	/**
	 * activeSession is listed last here and in toChecksumString, but updateFrom copies it first.
	 * That order does not matter, because each setter touches only its own field.
	 */
	private long activeSession = 0;

	/**
	 * Getter method for ISCSIInPdu
	 * 
	 * @return long value of iscsiInPdu
	 */
	public long getISCSIInPdu() {
		return this.iscsiInPdu;
	}

	/**
	 * Getter method for ISCSIInOctet
	 * 
	 * @return long value of iscsiInOctet
	 */
	public long getISCSIInOctet() {
		return this.iscsiInOctet;
	}

	/**
	 * Getter method for ISCSIOutPdu
	 * 
	 * @return long value of iscsiOutPdu
	 */
	public long getISCSIOutPdu() {
		return this.iscsiOutPdu;
	}

	/**
	 * Getter method for ISCSIOutOctet
	 * 
	 * @return long value of iscsiOutOctet
	 */
	public long getISCSIOutOctet() {
		return this.iscsiOutOctet;
	}

	/**
	 * Getter method for FcpInPdu
	 * 
	 * @return long value of fcpInPdu
	 */
	public long getFcpInPdu() {
		return this.fcpInPdu;
	}

	/**
	 * Getter method for FcpInOctet
	 * 
	 * @return long value of fcpInOctet
	 */
	public long getFcpInOctet() {
		return this.fcpInOctet;
	}

	/**
	 * Getter method for FcpOutPdu
	 * 
	 * @return long value of fcpOutPdu
	 */
	public long getFcpOutPdu() {
		return this.fcpOutPdu;
	}

	/**
	 * Getter method for FcpOutOctet
	 * 
	 * @return long value of fcpOutOctet
	 */
	public long getFcpOutOctet() {
		return this.fcpOutOctet;
	}

	/**
	 * Getter method for ISCSICmd
	 * 
	 * @return long value of iscsiCmd
	 */
	public long getISCSICmd() {
		return this.iscsiCmd;
	}

	/**
	 * Getter method for ISCSIR2t
	 * 
	 * @return long value of iscsiR2t
	 */
	public long getISCSIR2t() {
		return this.iscsiR2t;
	}

	/**
	 * Getter method for ISCSIDataIn
	 * 
	 * @return long value of iscsiDataIn
	 */
	public long getISCSIDataIn() {
		return this.iscsiDataIn;
	}

	/**
	 * Getter method for ISCSIDataOut
	 * 
	 * @return long value of iscsiDataOut
	 */
	public long getISCSIDataOut() {
		return this.iscsiDataOut;
	}

	/**
	 * Getter method for ISCSIRsp
	 * 
	 * @return long value of iscsiRsp
	 */
	public long getISCSIRsp() {
		return this.iscsiRsp;
	}

	/**
	 * Getter method for FcpCmd
	 * 
	 * @return long value of fcpCmd
	 */
	public long getFcpCmd() {
		return this.fcpCmd;
	}

	/**
	 * Getter method for FcDataIn
	 * 
	 * @return long value of fcDataIn
	 */
	public long getFcDataIn() {
		return this.fcDataIn;
	}

	/**
	 * Getter method for FcDataOut
	 * 
	 * @return long value of fcDataOut
	 */
	public long getFcDataOut() {
		return this.fcDataOut;
	}

	/**
	 * Getter method for FcXferRdy
	 * 
	 * @return long value of fcXferRdy
	 */
	public long getFcXferRdy() {
		return this.fcXferRdy;
	}

	/**
	 * Getter method for FcRsp
	 * 
	 * @return long value of fcRsp
	 */
	public long getFcRsp() {
		return this.fcRsp;
	}

	/**
	 * Getter method for ISCSIErrorPdu
	 * 
	 * @return long value of iscsiErrorPdu
	 */
	public long getISCSIErrorPdu() {
		return this.iscsiErrorPdu;
	}

	/**
	 * Getter method for FcErrorPdu
	 * 
	 * @return long value of fcErrorPdu
	 */
	public long getFcErrorPdu() {
		return this.fcErrorPdu;
	}

	/**
	 * Getter method for ISCSISnack
	 * 
	 * @return long value of iscsiSnack
	 */
	public long getISCSISnack() {
		return this.iscsiSnack;
	}

	/**
	 * Getter method for ISCSINopOut
	 * 
	 * @return long value of iscsiNopOut
	 */
	public long getISCSINopOut() {
		return this.iscsiNopOut;
	}

	/**
	 * Getter method for ISCSIText
	 * 
	 * @return long value of iscsiText
	 */
	public long getISCSIText() {
		return this.iscsiText;
	}

	/**
	 * Getter method for ISCSILogout
	 * 
	 * @return long value of iscsiLogout
	 */
	public long getISCSILogout() {
		return this.iscsiLogout;
	}

	/**
	 * Getter method for ISCSITaskMgmt
	 * 
	 * @return long value of iscsiTaskMgmt
	 */
	public long getISCSITaskMgmt() {
		return this.iscsiTaskMgmt;
	}

	/**
	 * Getter method for ISCSITmRsp
	 * 
	 * @return long value of iscsiTmRsp
	 */
	public long getISCSITmRsp() {
		return this.iscsiTmRsp;
	}

	/**
	 * Getter method for ISCSIAbortTask
	 * 
	 * @return long value of iscsiAbortTask
	 */
	public long getISCSIAbortTask() {
		return this.iscsiAbortTask;
	}

	/**
	 * Getter method for ISCSIAbortTaskSet
	 * 
	 * @return long value of iscsiAbortTaskSet
	 */
	public long getISCSIAbortTaskSet() {
		return this.iscsiAbortTaskSet;
	}

	/**
	 * Getter method for ISCSIClearAca
	 * 
	 * @return long value of iscsiClearAca
	 */
	public long getISCSIClearAca() {
		return this.iscsiClearAca;
	}

	/**
	 * Getter method for ISCSIClearTaskSet
	 * 
	 * @return long value of iscsiClearTaskSet
	 */
	public long getISCSIClearTaskSet() {
		return this.iscsiClearTaskSet;
	}

	/**
	 * Getter method for ISCSILunRst
	 * 
	 * @return long value of iscsiLunRst
	 */
	public long getISCSILunRst() {
		return this.iscsiLunRst;
	}

	/**
	 * Getter method for ISCSITgtRst
	 * 
	 * @return long value of iscsiTgtRst
	 */
	public long getISCSITgtRst() {
		return this.iscsiTgtRst;
	}

	/**
	 * Getter method for ISCSITaskReassign
	 * 
	 * @return long value of iscsiTaskReassign
	 */
	public long getISCSITaskReassign() {
		return this.iscsiTaskReassign;
	}

	/**
	 * Getter method for NonFcpInPdu
	 * 
	 * @return long value of nonFcpInPdu
	 */
	public long getNonFcpInPdu() {
		return this.nonFcpInPdu;
	}

	/**
	 * Getter method for NonFcpInOctet
	 * 
	 * @return long value of nonFcpInOctet
	 */
	public long getNonFcpInOctet() {
		return this.nonFcpInOctet;
	}

	/**
	 * Getter method for NonFcpOutPdu
	 * 
	 * @return long value of nonFcpOutPdu
	 */
	public long getNonFcpOutPdu() {
		return this.nonFcpOutPdu;
	}

	/**
	 * Getter method for NonFcpOutOctet
	 * 
	 * @return long value of nonFcpOutOctet
	 */
	public long getNonFcpOutOctet() {
		return this.nonFcpOutOctet;
	}

	/**
	 * Getter method for ActiveSession
	 * 
	 * @return long value of activeSession
	 */
	public long getActiveSession() {
		return this.activeSession;
	}

	/**
	 * Setter method to set ISCSIInPdu
	 * 
	 * @param val
	 */
	public void setISCSIInPdu(long val) {
		this.iscsiInPdu = val;
	}

	/**
	 * Setter method to set ISCSIInOctet
	 * 
	 * @param val
	 */
	public void setISCSIInOctet(long val) {
		this.iscsiInOctet = val;
	}

	/**
	 * Setter method to set ISCSIOutPdu
	 * 
	 * @param val
	 */
	public void setISCSIOutPdu(long val) {
		this.iscsiOutPdu = val;
	}

	/**
	 * Setter method to set ISCSIOutOctet
	 * 
	 * @param val
	 */
	public void setISCSIOutOctet(long val) {
		this.iscsiOutOctet = val;
	}

	/**
	 * Setter method to set FcpInPdu
	 * 
	 * @param val
	 */
	public void setFcpInPdu(long val) {
		this.fcpInPdu = val;
	}

	/**
	 * Setter method to set FcpInOctet
	 * 
	 * @param val
	 */
	public void setFcpInOctet(long val) {
		this.fcpInOctet = val;
	}

	/**
	 * Setter method to set FcpOutPdu
	 * 
	 * @param val
	 */
	public void setFcpOutPdu(long val) {
		this.fcpOutPdu = val;
	}

	/**
	 * Setter method to set FcpOutOctet
	 * 
	 * @param val
	 */
	public void setFcpOutOctet(long val) {
		this.fcpOutOctet = val;
	}

	/**
	 * Setter method to set ISCSICmd
	 * 
	 * @param val
	 */
	public void setISCSICmd(long val) {
		this.iscsiCmd = val;
	}

	/**
	 * Setter method to set ISCSIR2t
	 * 
	 * @param val
	 */
	public void setISCSIR2t(long val) {
		this.iscsiR2t = val;
	}

	/**
	 * Setter method to set ISCSIDataIn
	 * 
	 * @param val
	 */
	public void setISCSIDataIn(long val) {
		this.iscsiDataIn = val;
	}

	/**
	 * Setter method to set ISCSIDataOut
	 * 
	 * @param val
	 */
	public void setISCSIDataOut(long val) {
		this.iscsiDataOut = val;
	}

	/**
	 * Setter method to set ISCSIRsp
	 * 
	 * @param val
	 */
	public void setISCSIRsp(long val) {
		this.iscsiRsp = val;
	}

	/**
	 * Setter method to set FcpCmd
	 * 
	 * @param val
	 */
	public void setFcpCmd(long val) {
		this.fcpCmd = val;
	}

	/**
	 * Setter method to set FcDataIn
	 * 
	 * @param val
	 */
	public void setFcDataIn(long val) {
		this.fcDataIn = val;
	}

	/**
	 * Setter method to set FcDataOut
	 * 
	 * @param val
	 */
	public void setFcDataOut(long val) {
		this.fcDataOut = val;
	}

	/**
	 * Setter method to set FcXferRdy
	 * 
	 * @param val
	 */
	public void setFcXferRdy(long val) {
		this.fcXferRdy = val;
	}

	/**
	 * Setter method to set FcRsp
	 * 
	 * @param val
	 */
	public void setFcRsp(long val) {
		this.fcRsp = val;
	}

	/**
	 * Setter method to set ISCSIErrorPdu
	 * 
	 * @param val
	 */
	public void setISCSIErrorPdu(long val) {
		this.iscsiErrorPdu = val;
	}

	/**
	 * Setter method to set FcErrorPdu
	 * 
	 * @param val
	 */
	public void setFcErrorPdu(long val) {
		this.fcErrorPdu = val;
	}

	/**
	 * Setter method to set ISCSISnack
	 * 
	 * @param val
	 */
	public void setISCSISnack(long val) {
		this.iscsiSnack = val;
	}

	/**
	 * Setter method to set ISCSINopOut
	 * 
	 * @param val
	 */
	public void setISCSINopOut(long val) {
		this.iscsiNopOut = val;
	}

	/**
	 * Setter method to set ISCSIText
	 * 
	 * @param val
	 */
	public void setISCSIText(long val) {
		this.iscsiText = val;
	}

	/**
	 * Setter method to set ISCSILogout
	 * 
	 * @param val
	 */
	public void setISCSILogout(long val) {
		this.iscsiLogout = val;
	}

	/**
	 * Setter method to set ISCSITaskMgmt
	 * 
	 * @param val
	 */
	public void setISCSITaskMgmt(long val) {
		this.iscsiTaskMgmt = val;
	}

	/**
	 * Setter method to set ISCSITmRsp
	 * 
	 * @param val
	 */
	public void setISCSITmRsp(long val) {
		this.iscsiTmRsp = val;
	}

	/**
	 * Setter method to set ISCSIAbortTask
	 * 
	 * @param val
	 */
	public void setISCSIAbortTask(long val) {
		this.iscsiAbortTask = val;
	}

	/**
	 * Setter method to set ISCSIAbortTaskSet
	 * 
	 * @param val
	 */
	public void setISCSIAbortTaskSet(long val) {
		this.iscsiAbortTaskSet = val;
	}

	/**
	 * Setter method to set ISCSIClearAca
	 * 
	 * @param val
	 */
	public void setISCSIClearAca(long val) {
		this.iscsiClearAca = val;
	}

	/**
	 * Setter method to set ISCSIClearTaskSet
	 * 
	 * @param val
	 */
	public void setISCSIClearTaskSet(long val) {
		this.iscsiClearTaskSet = val;
	}

	/**
	 * Setter method to set ISCSILunRst
	 * 
	 * @param val
	 */
	public void setISCSILunRst(long val) {
		this.iscsiLunRst = val;
	}

	/**
	 * Setter method to set ISCSITgtRst
	 * 
	 * @param val
	 */
	public void setISCSITgtRst(long val) {
		this.iscsiTgtRst = val;
	}

	/**
	 * Setter method to set ISCSITaskReassign
	 * 
	 * @param val
	 */
	public void setISCSITaskReassign(long val) {
		this.iscsiTaskReassign = val;
	}

	/**
	 * Setter method to set NonFcpInPdu
	 * 
	 * @param val
	 */
	public void setNonFcpInPdu(long val) {
		this.nonFcpInPdu = val;
	}

	/**
	 * Setter method to set NonFcpInOctet
	 * 
	 * @param val
	 */
	public void setNonFcpInOctet(long val) {
		this.nonFcpInOctet = val;
	}

	/**
	 * Setter method to set NonFcpOutPdu
	 * 
	 * @param val
	 */
	public void setNonFcpOutPdu(long val) {
		this.nonFcpOutPdu = val;
	}

	/**
	 * Setter method to set NonFcpOutOctet
	 * 
	 * @param val
	 */
	public void setNonFcpOutOctet(long val) {
		this.nonFcpOutOctet = val;
	}

	/**
	 * Setter method to set ActiveSession
	 * 
	 * @param val
	 */
	public void setActiveSession(long val) {
		this.activeSession = val;
	}

	/**
	 * Copies all 38 counters from another ISCSIPortStats onto this one, replacing the current
	 * values rather than adding to them. A counter added to this class must also be added here and
	 * in toChecksumString. Otherwise it keeps its old value after an update and is left out of the
	 * checksum string.
	 */
	public void updateFrom(DomainObjectI other) {
		// Anything other than an ISCSIPortStats throws ClassCastException here. Null passes the
		// cast and throws NullPointerException at the first getter. In both cases no field has
		// changed yet.
		ISCSIPortStats otherISCSIPortStats = (ISCSIPortStats) other;
		this.setActiveSession(otherISCSIPortStats.getActiveSession());
		this.setFcDataIn(otherISCSIPortStats.getFcDataIn());
		this.setFcDataOut(otherISCSIPortStats.getFcDataOut());
		this.setFcErrorPdu(otherISCSIPortStats.getFcErrorPdu());
		this.setFcpCmd(otherISCSIPortStats.getFcpCmd());
		this.setFcpInOctet(otherISCSIPortStats.getFcpInOctet());
		this.setFcpInPdu(otherISCSIPortStats.getFcpInPdu());
		this.setFcpOutOctet(otherISCSIPortStats.getFcpOutOctet());
		this.setFcpOutPdu(otherISCSIPortStats.getFcpOutPdu());
		this.setFcRsp(otherISCSIPortStats.getFcRsp());
		this.setFcXferRdy(otherISCSIPortStats.getFcXferRdy());
		this.setISCSIAbortTask(otherISCSIPortStats.getISCSIAbortTask());
		this.setISCSIAbortTaskSet(otherISCSIPortStats.getISCSIAbortTaskSet());
		this.setISCSIClearAca(otherISCSIPortStats.getISCSIClearAca());
		this.setISCSIClearTaskSet(otherISCSIPortStats.getISCSIClearTaskSet());
		this.setISCSICmd(otherISCSIPortStats.getISCSICmd());
		this.setISCSIDataIn(otherISCSIPortStats.getISCSIDataIn());
		this.setISCSIDataOut(otherISCSIPortStats.getISCSIDataOut());
		this.setISCSIErrorPdu(otherISCSIPortStats.getISCSIErrorPdu());
		this.setISCSIInOctet(otherISCSIPortStats.getISCSIInOctet());
		this.setISCSIInPdu(otherISCSIPortStats.getISCSIInPdu());
		this.setISCSILogout(otherISCSIPortStats.getISCSILogout());
		this.setISCSILunRst(otherISCSIPortStats.getISCSILunRst());
		this.setISCSINopOut(otherISCSIPortStats.getISCSINopOut());
		this.setISCSIOutOctet(otherISCSIPortStats.getISCSIOutOctet());
		this.setISCSIOutPdu(otherISCSIPortStats.getISCSIOutPdu());
		this.setISCSIR2t(otherISCSIPortStats.getISCSIR2t());
		this.setISCSIRsp(otherISCSIPortStats.getISCSIRsp());
		this.setISCSISnack(otherISCSIPortStats.getISCSISnack());
		this.setISCSITaskMgmt(otherISCSIPortStats.getISCSITaskMgmt());
		this.setISCSITaskReassign(otherISCSIPortStats.getISCSITaskReassign());
		this.setISCSIText(otherISCSIPortStats.getISCSIText());
		this.setISCSITgtRst(otherISCSIPortStats.getISCSITgtRst());
		this.setISCSITmRsp(otherISCSIPortStats.getISCSITmRsp());
		this.setNonFcpInOctet(otherISCSIPortStats.getNonFcpInOctet());
		this.setNonFcpInPdu(otherISCSIPortStats.getNonFcpInPdu());
		this.setNonFcpOutOctet(otherISCSIPortStats.getNonFcpOutOctet());
		this.setNonFcpOutPdu(otherISCSIPortStats.getNonFcpOutPdu());
	}

	/**
	 * Builds one string from every counter. Two objects with equal counters give equal strings.
	 * Renaming a label or reordering the appends changes the string even when the counters are
	 * unchanged.
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ISCSIPortStats: ");
		// Each label is followed directly by its value with no separator, and the prefix is
		// followed by a comma. So 12 in-PDUs and 4096 in-octets give "ISCSIPortStats: ,
		// ISCSIInPdu12, ISCSIInOctet4096, ...".
		buffer.append(", ISCSIInPdu").append(getISCSIInPdu())
			.append(", ISCSIInOctet").append(getISCSIInOctet())
			.append(", ISCSIOutPdu").append(getISCSIOutPdu())
			.append(", ISCSIOutOctet").append(getISCSIOutOctet())
			.append(", FcpInPdu").append(getFcpInPdu())
			.append(", FcpInOctet").append(getFcpInOctet())
			.append(", FcpOutPdu").append(getFcpOutPdu())
			.append(", FcpOutOctet").append(getFcpOutOctet())
			.append(", ISCSICmd").append(getISCSICmd())
			.append(", ISCSIR2t").append(getISCSIR2t())
			.append(", ISCSIDataIn").append(getISCSIDataIn())
			.append(", ISCSIDataOut").append(getISCSIDataOut())
			.append(", ISCSIRsp").append(getISCSIRsp())
			.append(", FcpCmd").append(getFcpCmd())
			.append(", FcDataIn").append(getFcDataIn())
			.append(", FcDataOut").append(getFcDataOut())
			.append(", FcXferRdy").append(getFcXferRdy())
			.append(", FcRsp").append(getFcRsp())
			.append(", ISCSIErrorPdu").append(getISCSIErrorPdu())
			.append(", FcErrorPdu").append(getFcErrorPdu())
			.append(", ISCSISnack").append(getISCSISnack())
			.append(", ISCSINopOut").append(getISCSINopOut())
			.append(", ISCSIText").append(getISCSIText())
			.append(", ISCSILogout").append(getISCSILogout())
			.append(", ISCSITaskMgmt").append(getISCSITaskMgmt())
			.append(", ISCSITmRsp").append(getISCSITmRsp())
			.append(", ISCSIAbortTask").append(getISCSIAbortTask())
			.append(", ISCSIAbortTaskSet").append(getISCSIAbortTaskSet())
			.append(", ISCSIClearAca").append(getISCSIClearAca())
			.append(", ISCSIClearTaskSet").append(getISCSIClearTaskSet())
			.append(", ISCSILunRst").append(getISCSILunRst())
			.append(", ISCSITgtRst").append(getISCSITgtRst())
			.append(", ISCSITaskReassign").append(getISCSITaskReassign())
			.append(", NonFcpInPdu").append(getNonFcpInPdu())
			.append(", NonFcpInOctet").append(getNonFcpInOctet())
			.append(", NonFcpOutPdu").append(getNonFcpOutPdu())
			.append(", NonFcpOutOctet").append(getNonFcpOutOctet())
			.append(", ActiveSession").append(getActiveSession());
		return buffer.toString();
	}

	/**
	 * The key uses no counter, so all instances return equal keys and a key lookup cannot tell two
	 * stats objects apart.
	 */
	@Override
	public Object getKey() {
		return "";
	}
	
}
