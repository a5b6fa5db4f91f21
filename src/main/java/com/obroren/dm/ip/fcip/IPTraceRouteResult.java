package com.obroren.dm.ip.fcip;

import com.obroren.da.NullArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * Result for one hop, which may list several responding hosts, or an error entry instead.
 */
public class IPTraceRouteResult  {
	
	/** A single host of a hop (IP address and RTT) */ 
    class HopNode {
    	public String ipAddress;
    	public int rtt;
    }
    
    private int hopNumber;
    private final List<HopNode> nodes = new ArrayList<HopNode>();

    private String errorMsg = null;
    
    /** When true, the corresponding test finished with an error */
    private boolean error = false;  
    
    public IPTraceRouteResult(int hopnum) {
    	this.hopNumber = hopnum;
    }

    /** Constructor for the result with an error string */
    public IPTraceRouteResult(String error) {
    	this.error = true;
    	errorMsg = error;
    }
    /** 
     * Add host for one hop to the list 
     * @param ipAddress of host of ONE hop
     * @param rtt Round Trip Time
     */
    public void addHost(String ipAddress, int rtt) {
    	if (ipAddress == null) {
    		throw new NullArgumentException();
    	}
    	HopNode hopEntry = new HopNode();
    	hopEntry.ipAddress = ipAddress;
    	hopEntry.rtt = rtt;
    	nodes.add(hopEntry);
    }
    
    public int getHostSize() {
    	return nodes.size();
    }
    
    /**
     * index must be in 0..getHostSize()-1, otherwise IndexOutOfBoundsException is thrown.
     */
    public String getHostIPAddress(int index) {
    	return nodes.get(index).ipAddress;
    }

    public int getHostRTT(int index) {
    	return nodes.get(index).rtt;
    }
    
    /** 
     * Indicate whether there is an error from the trace route
     * @return boolean
     */
    public boolean hasError() {
    	return error;
    }
    
    public void setError(boolean error) {
    	this.error = error;
    }
    
    public String getErrorMsg() {
    	return errorMsg;
    }
    
    public void setErrorMsg(String msg) {
    	this.errorMsg = msg;
    }

	public int getHopNumber() {
		return hopNumber;
	}

	public void setHopNumber(int hopNumber) {
		this.hopNumber = hopNumber;
	}
}
