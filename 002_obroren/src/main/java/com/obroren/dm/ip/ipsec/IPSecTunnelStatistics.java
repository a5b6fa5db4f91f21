/*
 * Holds one snapshot of per-tunnel IPsec counters as plain long values, plus a reference to the
 * FCIP tunnel they belong to. The counters are filled through the setters and refreshed in bulk by
 * updateFrom. toChecksumString turns them into one comparable string.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.fcip.FCIPTunnel;

public class IPSecTunnelStatistics extends DomainObject {

	/**
	 * Stays null when the no-argument constructor is used until setTunnel is called.
	 */
	private FCIPTunnel tunnel;
	/**
	 * Every counter starts at zero, so counters that are never set read as 0 rather than as
	 * unknown.
	 */
	private long totalOutPackets =0;
	private long totalInPackets = 0;
	private long outDiscardPackets = 0;
	private long outByPassPackets = 0;
	private long totalCreateSAs = 0;
	private long totalMatchSAs = 0;
	private long totalSABundles = 0;
	private long totalMismatchSAs = 0;
	private long outEncryptFail = 0;
	private long outAuthFail = 0;
	private long inByPassPackets = 0;
	private long inDiscardPackets = 0;
	private long inUnknownProtocol = 0;
	private long inUnknownAlgorithm = 0;
	
	public IPSecTunnelStatistics() {
	}
	
	public IPSecTunnelStatistics(FCIPTunnel t) {
	this.setTunnel(t);	
	}
	
	public FCIPTunnel getTunnel() {
		return tunnel;
	}
	
	public void setTunnel(FCIPTunnel t ) {
		this.tunnel = t;
	}
	
	/**
	 * setTotalOutPackects and getTotalOutPackects, spelled this way, are the only accessors for
	 * totalOutPackets.
	 */
	public void setTotalOutPackects(long val) {
		this.totalOutPackets = val;
	}
	
	public void setTotalInPackets(long val) {
		this.totalInPackets = val;	
	}
	
	public void setOutDiscardPackets(long val) {
		this.outDiscardPackets = val;
	}
	
	public void setOutByPassPackets(long val) {
		this.outByPassPackets = val;	
	}
	
	public void setTotalCreateSAs(long val) {
		this.totalCreateSAs = val;
	}
	
	public void setTotalMatchSAs(long val) {
		this.totalMatchSAs = val;
	}
	
	public void setTotalSABundles(long val) {
		this.totalSABundles = val;
	}
	
	public void setTotalMismatchSAs(long val) {
		this.totalMismatchSAs = val;
	}
	
	public void setOutEncryptFail(long val) {
		this.outEncryptFail = val;
	}
	
	public void setOutAuthFail(long val) {
		this.outAuthFail = val;
	}
	
	public void setInByPassPackets(long val) {
		this.inByPassPackets = val;
	}
	
	public void setInDiscardPackets(long val) {
		this.inDiscardPackets = val;
	}
	
	public void setInUnknownProtocol(long val) {
		this.inUnknownProtocol = val;
	}

	
	public void setInUnknownAlgorithm(long val) {
		this.inUnknownAlgorithm = val;
	}

	public long getTotalOutPackects() {
		return totalOutPackets;
	}
	
	public long getTotalInPackets() {
		return totalInPackets;
	}
	
	public long getOutDiscardPackets() {
		return outDiscardPackets;
	}
	
	public long getOutByPassPackets() {
		return outByPassPackets;
	}
	
	public long getTotalCreateSAs() {
		return totalCreateSAs;
	}
	
	public long getTotalMatchSAs() {
		return totalMatchSAs;
	}
	
	public long getTotalSABundles() {
		return totalSABundles;
	}
	
	public long getTotalMismatchSAs() {
		return totalMismatchSAs;
	}
	
	public long getOutEncryptFail() {
		return outEncryptFail;
	}
	
	public long getOutAuthFail() {
		return outAuthFail;
	}

	public long getInByPassPackets() {
		return inByPassPackets;
	}
	
	public long getInDiscardPackets() {
		return inDiscardPackets;
	}
	
	public long getInUnknownProtocol() {
		return inUnknownProtocol;
	}
	
	public long getInUnknownAlgorithm() {
		return inUnknownAlgorithm;
	}
	
	/**
	 * Every instance returns the same empty key, so keys alone cannot tell two statistics objects
	 * apart.
	 */
	public Object getKey() {
		return "";
	}
	/**
	 * Only the fourteen counters feed this string; the tunnel is left out. Labels run straight
	 * into their values with no separator, so a new object yields "IPSecTunnelStats: ,
	 * TotalOutPackets0, TotalInPackets0, ...". Two objects for different tunnels with equal counts
	 * therefore give identical text.
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer("IPSecTunnelStats: ");		
		buffer.append(", TotalOutPackets").append(this.getTotalOutPackects())
    		.append(", TotalInPackets").append(this.getTotalInPackets())
    		.append(", OutDiscardPackets").append(this.getOutDiscardPackets())
    		.append(", OutByPassPackets").append(this.getOutByPassPackets())
    		.append(", TotalCreateSAs").append(this.getTotalCreateSAs())
    		.append(", TotalMatchSAs").append(this.getTotalMatchSAs())
    		.append(", TotalSABundles").append(this.getTotalSABundles())
    		.append(", TotalMismatchSAs").append(this.getTotalMismatchSAs())
    		.append(", OutEncryptFail").append(this.getOutEncryptFail())
    		.append(", OutAuthFail").append(this.getOutAuthFail())
    		.append(", InByPassPackets").append(this.getInByPassPackets())
    		.append(", inDiscardPackets").append(this.getInDiscardPackets())
    		.append(", inUnknownProtocol").append(this.getInUnknownProtocol())
    		.append(", inUnknownAlgorithm").append(this.getInUnknownAlgorithm());
		return buffer.toString();
	}

	/**
	 * Copies all fourteen counters from the other object but keeps this object's tunnel reference.
	 * The cast throws ClassCastException if the argument is any other domain type.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		IPSecTunnelStatistics tunnelStats = (IPSecTunnelStatistics) domainObject;
		this.setInByPassPackets(tunnelStats.getInByPassPackets());
		this.setInDiscardPackets(tunnelStats.getInDiscardPackets());
		this.setInUnknownAlgorithm(tunnelStats.getInUnknownAlgorithm());
		this.setInUnknownProtocol(tunnelStats.getInUnknownProtocol());
		this.setOutAuthFail(tunnelStats.getOutAuthFail());
	    this.setOutByPassPackets(tunnelStats.getOutByPassPackets());
	    this.setOutDiscardPackets(tunnelStats.getOutDiscardPackets());
	    this.setOutEncryptFail(tunnelStats.getOutEncryptFail());
	    this.setTotalCreateSAs(tunnelStats.getTotalCreateSAs());
	    this.setTotalInPackets(tunnelStats.getTotalInPackets());
	    this.setTotalMatchSAs(tunnelStats.getTotalMatchSAs());
	    this.setTotalMismatchSAs(tunnelStats.getTotalMismatchSAs());
	    this.setTotalOutPackects(tunnelStats.getTotalOutPackects());
	    this.setTotalSABundles(tunnelStats.getTotalSABundles());
			
	}
}
