/*
 * Holds the outcome of one IP perf test. The numeric constructor fills in the five measurements.
 * The string constructor instead stores an error message and raises the error flag, leaving every
 * measurement at zero. Callers should therefore check hasError before reading the measurements.
 * toString prints both kinds of field on one line.
 */
package com.obroren.dm.ip.fcip;

/**
 * A container class for a single IP tunnel perf test result.
 */
public class IPPerfResult {
    /* attributes returned from an IP perf test result. */
    private int pmtu;
    private int lossPackets;
    private long availableBandwidth;
    private long weightedBandwidth;
    private int delay;
    
    /**
     * Stays null for a measured result; the error constructor always sets it to a non-null
     * message, though setErrorMsg can change it later.
     */
    private String errorMsg = null;
    
    /** When true, the corresponding test finished with an error */
    private boolean error = false;  
    
    public IPPerfResult(long abw, long wbw, int lost, int delay, int pmtu) {
    	this.availableBandwidth = abw;
    	this.weightedBandwidth = wbw;
    	this.lossPackets = lost;
    	this.delay = delay;
    	this.pmtu = pmtu;
    }
    
    /**
     * Rejecting null keeps the rule that a result built as an error always carries a message,
     * while the numeric fields keep their default of zero.
     */
    public IPPerfResult(String errMsg ) {
    	if (errMsg == null)
    		throw new IllegalArgumentException("Error message cannot be null");
    	this.errorMsg = errMsg;
    	error = true;
    }

    public long getAvailableBandwidth() {
        return availableBandwidth;
    }

    public void setAvaliableBandwidth(int bandwidth) {
    		this.availableBandwidth = bandwidth;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getLossPackets() {
        return lossPackets;
    }

    public void setLossPackets(int lossPackets) {
        this.lossPackets = lossPackets;
    }

    public int getPmtu() {
        return pmtu;
    }

    public void setPmtu(int pmtu) {
        this.pmtu = pmtu;
    }

    public long getWeightedBandwidth() {
        return weightedBandwidth;
    }

    public void setWeightedBandwidth(int weightedBandwidth) {
    		this.weightedBandwidth = weightedBandwidth;
    }
    
    /** 
     * Indicate whether there is an error from the perf test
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
    
    @Override
    public String toString() {
		StringBuilder sb = new StringBuilder(128);
		
		sb.append("[result=");
		sb.append("PMTU=");
		sb.append(pmtu);
		sb.append(", LossPct=");
		sb.append(lossPackets);
		sb.append(", BW=");
		sb.append(availableBandwidth);
		sb.append(", WBW=");
		sb.append(weightedBandwidth);
		sb.append(", Error=");
		// Prints the text null for a measured result, because errorMsg is only set on the error
		// path or through setErrorMsg.
		sb.append(errorMsg);
		sb.append(", HasError=");
		sb.append(error);
		
		return sb.toString();
    }
}
