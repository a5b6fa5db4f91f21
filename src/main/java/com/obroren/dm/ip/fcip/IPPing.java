/*
 * Describes a ping run from a GigE port between a source and a destination address, together with
 * its request settings and the results gathered for it. The constructor stores the port and both
 * addresses, then registers the slot, port number and both addresses as key op parameters.
 * setSrcIP and setDestIP register a new address under the same keys. Per-reply results go into a
 * list that exists only after initiateResultList runs, while the seven summary counters start at
 * -1 and are filled in one call by setSummaryResult.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.OperationalDataObject;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.List;

public class IPPing extends OperationalDataObject {
    
    private GigEPort gigePort;
    private IpAddress srcIP;
    private IpAddress destIP;
    private int ttl;
    private int qos;
    private int waitTime;
    private int packetSize;
    private int numberRequests;
    /**
     * The -1 start value marks each summary counter as not yet reported; clearSummaryResult puts
     * all seven back to it.
     */
    private int sentPackets = -1;
    private int receivedPackets = -1;
    private int lostPackets = -1;
    private int lostPctPackets = -1;
    private int minRTT = -1;
    private int maxRTT = -1;
    private int averageRTT = -1;
    // Operational results.
    private List<IPPingResult> results;

    public IPPing(GigEPort port, IpAddress srcIP, IpAddress destIP) {
		this.gigePort = port;
		this.srcIP = srcIP;
		this.destIP = destIP;
		// Runs after the fields are assigned because setKeyOpParameters reads the port and both
		// addresses; a null port fails here, since getSlotNumber calls into it.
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

	public int getAverageRTT() {
		return averageRTT;
	}

	public void setAverageRTT(int averageRTT) {
		this.averageRTT = averageRTT;
	}

	public int getLostPackets() {
		return lostPackets;
	}

	public void setLostPackets(int lostPackets) {
		this.lostPackets = lostPackets;
	}

	public int getLostPctPackets() {
		return lostPctPackets;
	}

	public void setLostPctPackets(int lostPctPackets) {
		this.lostPctPackets = lostPctPackets;
	}

	public int getMaxRTT() {
		return maxRTT;
	}

	public void setMaxRTT(int maxRTT) {
		this.maxRTT = maxRTT;
	}

	public int getMinRTT() {
		return minRTT;
	}

	public void setMinRTT(int minRTT) {
		this.minRTT = minRTT;
	}

	public int getNumberRequests() {
		return numberRequests;
	}

	public void setNumberRequests(int numberRequests) {
		this.numberRequests = numberRequests;
	}

	public int getReceivedPackets() {
		return receivedPackets;
	}

	public void setReceivedPackets(int receivedPackets) {
		this.receivedPackets = receivedPackets;
	}

	public int getSentPackets() {
		return sentPackets;
	}

	public void setSentPackets(int sentPackets) {
		this.sentPackets = sentPackets;
	}

	public int getTTL() {
		return ttl;
	}

	public void setTTL(int ttl) {
		this.ttl = ttl;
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
		// Only IPPingResult objects are accepted; null or any other type throws
		// IllegalArgumentException naming the rejected value.
		if (result != null && result instanceof IPPingResult)
			results.add((IPPingResult) result);
		else
			throw new IllegalArgumentException("Invalid argument type:" + result);
	}
	
	@Override
	public void clearResults() {
		results.clear();
	}

	@Override
	public List getResults() {
		// Returns a new list holding the same result objects, so a caller adding to or clearing it
		// leaves the stored list unchanged.
		List<IPPingResult> endResults = new ArrayList<>(results.size());
		endResults.addAll(results);
		return endResults;
	}

	@Override
	public void setSummaryResult(Object... args) {
        // Expects at least seven Integer arguments in this order: sent, received, lost, lost
        // percent, min RTT, max RTT and average RTT. A shorter array, another type or a null
        // element throws when it is read or unboxed.
        setSentPackets((Integer) args[0]);
        setReceivedPackets((Integer) args[1]);
        setLostPackets((Integer) args[2]);
        setLostPctPackets((Integer) args[3]);
        setMinRTT((Integer) args[4]);
        setMaxRTT((Integer) args[5]);
        setAverageRTT((Integer) args[6]);
	}

	@Override
	public void clearSummaryResult() {
        setSentPackets(-1);
        setReceivedPackets(-1);
        setLostPackets(-1);
        setLostPctPackets(-1);
        setMinRTT(-1);
        setMaxRTT(-1);
        setAverageRTT(-1);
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
