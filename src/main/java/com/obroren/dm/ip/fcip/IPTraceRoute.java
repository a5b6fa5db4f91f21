/*
 * Describes a trace route from a GigE port between a source and a destination address, with its
 * optional settings and a list of per-hop results. It registers the slot, port number and both
 * addresses as key op parameters in the constructor, and registers an address again when it is
 * changed through its setter. Unlike the ping there is no summary, so both summary methods do
 * nothing, and all data lives in the result list created by initiateResultList.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.OperationalDataObject;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.List;

public class IPTraceRoute extends OperationalDataObject {
	
    /**
     * Marks a setting the caller has not given; all five optional settings start at this value.
     */
    public static final int UNSET_VALUE = -1;

	private GigEPort gigePort;

	private IpAddress srcIP;
    private IpAddress destIP;
    private int maxHops = UNSET_VALUE;
    private int firstTTL = UNSET_VALUE;
    private int qos = UNSET_VALUE;
    private int waitTime = UNSET_VALUE;
    private int packetSize = UNSET_VALUE;
    private List<IPTraceRouteResult> results;
    
    public IPTraceRoute(GigEPort port, IpAddress srcIP, IpAddress destIP) {
		this.gigePort = port;
		this.srcIP = srcIP;
		this.destIP = destIP;
		// Must follow the field assignments because it reads the port and addresses; the port has
		// no setter, so the slot and port number are fixed from here on.
		setKeyOpParameters();
	}

    public int getSlotNumber() {
    	return gigePort.getSlotNumber();
    }
    
    public int getPortNumber() {
    	return gigePort.getPortNumber();
    }

	public IpAddress getDestIP() {
		return destIP;
	}

	public void setDestIP(IpAddress destIP) {
		this.destIP = destIP;
        addOpParameter("DestIPAddress", destIP);
	}

	public IpAddress getSrcIP() {
		return srcIP;
	}

	public void setSrcIP(IpAddress srcIP) {
		this.srcIP = srcIP;
		addOpParameter("SourceIPAddress", srcIP);
	}

	public int getFirstTTL() {
		return firstTTL;
	}

	public void setFirstTTL(int firstTTL) {
		this.firstTTL = firstTTL;
	}

	public int getMaxHops() {
		return maxHops;
	}

	public void setMaxHops(int maxHops) {
		this.maxHops = maxHops;
	}

	public int getPacketSize() {
		return packetSize;
	}

	public void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}

	public int getQos() {
		return qos;
	}

	public void setQos(int qos) {
		this.qos = qos;
	}

	public int getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}

	@Override
	public void addResult(Object result) {
		if (result != null && result instanceof IPTraceRouteResult)
			results.add((IPTraceRouteResult) result);
		else
			throw new IllegalArgumentException("Invalid argument type:" + result);
	}

	@Override
	public void clearResults() {
		results.clear();
	}

	@Override
	public List getResults() {
		// Copies the list so callers cannot add to or remove from the stored hop results through
		// the returned list.
		List<IPTraceRouteResult> copyResults = new ArrayList<>(results.size());
		copyResults.addAll(results);
		return copyResults;
	}

	@Override
	public void setSummaryResult(Object... args) {
		// There is no summary result for this operation.
	}

	@Override
	public void clearSummaryResult() {
		// There is no summary result for this operation.
	}

	@Override
	public void setKeyOpParameters() {
        addOpParameter("SlotNumber", getSlotNumber());
        addOpParameter("GigEPortNumber", getPortNumber());
        addOpParameter("SourceIPAddress", getSrcIP());
        addOpParameter("DestIPAddress", getDestIP());
	}
	
	@Override
	protected void initiateResultList() {
		results = new ArrayList<>();
	}

}
