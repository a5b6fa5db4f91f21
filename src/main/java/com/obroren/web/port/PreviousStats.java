/*
 * Holds a snapshot of a port's statistic counters, copied as strings from a PortStatisticModel at
 * construction, with one field per counter. It covers the general port counters, the octet
 * counters and the GigE counters. The getters return the captured strings unchanged, so a snapshot
 * keeps its values even after the model changes. Two static helpers work on such strings: getDelta
 * subtracts one reading from another, and convertToMega divides a count by one million. Each
 * helper falls back to an input string when it cannot parse.
 */
package com.obroren.web.port;

import com.obroren.web.switchview.PortStatisticModel;

public class PreviousStats {
    /**
     * Package-visible and, like every field here, assigned only in the constructor. The value is
     * whatever string the model returned, including null.
     */
    String m_InBytes = null;
    String m_OutBytes = null;
    String m_InFrames = null;
    String m_OutFrames = null;
    String m_FramesBusied = null;
    String m_FramesRej = null;
    String m_TotalError = null;
    String m_LossOfSynch = null;
    /* The octet counters, which the byte rows of the FCIP statistics show */
    private String m_InOctets = null;
    private String m_OutOctets = null;

	/* GigE Statistics */
		private String m_bytesTransmitted = null;
		private String m_bytesReceived= null;
		private String m_framesReceived= null;
		private String m_framesTransmitted= null;
		private String m_carrierLossErr= null;
		private String m_errorCollition= null;
		private String m_errorLength= null;
		private String m_errorCrc= null;
		private String m_errorDribbling= null;
		private String m_errorRunt= null;
		private String m_errorJabber= null;
		private String m_errorAbort= null;
		private String m_errorOverrun= null;
		private String m_errorFifoOverflow= null;	
		private String m_unicastFramesReceived= null;
		private String m_multicastFramesReceived= null;
		private String m_broadcastFramesReceived= null;
		private String m_unicastFramesTransmitted= null;
		private String m_multicastFramesTransmitted= null;
		private String m_broadcastFramesTransmitted= null;
		private String m_vlanFramesReceived= null;
		private String m_vlanFramesTransmitted= null;
		private String m_pauseFramesReceived= null;
		private String m_pauseFramesTransmitted= null;
		private String m_inCompressed= null;
		private String m_inUnCompressed= null;
		private String m_outCompressed= null;
		private String m_outUnCompressed= null;
		private String m_totalGigEErrors= null;


    /**
     * Reads every listed getter of the model once, in the order shown. A null model makes the
     * first call throw a NullPointerException. Nothing is parsed or checked, so numeric strings,
     * empty strings and nulls are all stored alike.
     */
    public PreviousStats(PortStatisticModel m_statsModel) {
        m_InBytes = m_statsModel.getStatWrx();
        m_OutBytes = m_statsModel.getStatWtx();
        m_InFrames = m_statsModel.getStatFrx();
        m_OutFrames = m_statsModel.getStatFtx();
        m_FramesBusied = m_statsModel.getSwFbsy();
        m_FramesRej = m_statsModel.getSwFrjt();
        m_TotalError = m_statsModel.getTotalError();
        m_LossOfSynch = m_statsModel.getSwLossOfSync();
        m_InOctets = m_statsModel.getInOctets();
        m_OutOctets = m_statsModel.getOutOctets();

 		/* GigE Statistics */
	
		m_bytesTransmitted = m_statsModel.getBytesTransmitted();
		m_bytesReceived= m_statsModel.getBytesReceived();
		m_framesReceived= m_statsModel.getFramesReceived();
		m_framesTransmitted= m_statsModel.getFramesTransmitted();
		m_carrierLossErr= m_statsModel.getCarrierLossErr();
		m_errorCollition= m_statsModel.getErrorCollition();
		m_errorLength= m_statsModel.getErrorLength();
		m_errorCrc= m_statsModel.getErrCrc();
	
		m_errorDribbling= m_statsModel.getErrorDribbling();
		m_errorRunt= m_statsModel.getErrorRunt();
		m_errorJabber= m_statsModel.getErrorJabber();
		m_errorAbort= m_statsModel.getErrorAbort();
		m_errorOverrun= m_statsModel.getErrorOverrun();
		m_errorFifoOverflow= m_statsModel.getErrorFifoOverflow();
		m_unicastFramesReceived= m_statsModel.getUnicastFramesReceived();
		m_multicastFramesReceived= m_statsModel.getMulticastFramesReceived();
		m_broadcastFramesReceived= m_statsModel.getBroadcastFramesReceived();
		m_unicastFramesTransmitted= m_statsModel.getUnicastFramesTransmitted();
		m_multicastFramesTransmitted= m_statsModel.getMulticastFramesTransmitted();
		m_broadcastFramesTransmitted= m_statsModel.getBroadcastFramesTransmitted();
		m_vlanFramesReceived= m_statsModel.getVlanFramesReceived();
		m_vlanFramesTransmitted= m_statsModel.getVlanFramesTransmitted();
		m_pauseFramesReceived= m_statsModel.getPauseFramesReceived();
		m_pauseFramesTransmitted= m_statsModel.getPauseFramesTransmitted();
		m_totalGigEErrors= m_statsModel.getGigETotalError();
		m_inCompressed= m_statsModel.getInCompressed();
		m_inUnCompressed= m_statsModel.getInUnCompressed();
		m_outCompressed= m_statsModel.getOutCompressed();
		m_outUnCompressed= m_statsModel.getOutUnCompressed();
		
	
    }

    /**
     * Returns the in-byte reading captured from getStatWrx at construction; it does not follow
     * later changes in the model.
     */
    public String getStatWrx() {
        return m_InBytes;
    }

    public String getStatWtx() {
        return m_OutBytes;
    }

    public String getInOctets() {
        return m_InOctets;
    }

    public String getOutOctets() {
        return m_OutOctets;
    }

    public String getStatFrx() {
        return m_InFrames;
    }

    public String getStatFtx() {
        return m_OutFrames;
    }

    public String getSwFbsy() {
        return m_FramesBusied;
    }

    public String getSwFrjt() {
        return m_FramesRej;
    }
	
    public String getTotalError() {
       return m_TotalError;
    }

    public String getSwLossOfSync() {
       return m_LossOfSynch;
    }

    /**
     * Divides by 1,000,000, not 1,048,576, so "2500000" gives "2.5" and " 3000000 " gives "3.0"
     * after trim. A non-numeric string is returned unchanged. A null argument fails in trim with a
     * NullPointerException, which the catch does not cover.
     */
    public static String convertToMega(String val) {
        String megaValue = val;
        try{
            double bytes  = Double.parseDouble(val.trim());
            bytes = bytes/1000000;
            megaValue = String.valueOf(bytes);
        }
        catch (NumberFormatException nfx) {
        }
        return megaValue;
    }

    /**
     * Returns current minus prev as a double string, so prev "100" and current "250" give "150.0".
     * Any failure, including a null or non-numeric argument, leaves delta as current, so an
     * unparsable prev yields the current value rather than a difference. A lower current reading
     * yields a negative result, which is returned as it is.
     */
    public static String getDelta(String  prev, String  current) {
       String delta = current;
       try {
               double prevDouble = Double.parseDouble(prev.trim());
               double currentDouble = Double.parseDouble(current.trim());
               double deltaDouble = currentDouble - prevDouble;
               delta = String.valueOf(deltaDouble);
       }
       catch (Exception e){
       }
       return delta;
   }

  	
	/**
	 * This getter and the GigE getters below return their captured strings in the same form and
	 * with the same nulls as the model gave.
	 */
	public String getBroadcastFramesReceived()
	{
	   return m_broadcastFramesReceived;
	}
	public String getBroadcastFramesTransmitted()
	{
	   return m_broadcastFramesTransmitted;
	}
	public String getBytesReceived()
	{
	   return m_bytesReceived;
	}
	public String getBytesTransmitted()
	{
	   return m_bytesTransmitted;
	}
	public String getCarrierLossErr()
	{
	   return m_carrierLossErr;
	}
	public String getErrorAbort()
	{
	   return m_errorAbort;
	}
	public String getErrorCollition()
	{
	   return m_errorCollition;
	}
	public String getErrorCrc()
	{
	   return m_errorCrc;
	}
	public String getErrorDribbling()
	{
	   return m_errorDribbling;
	}
	public String getErrorFifoOverflow()
	{
	   return m_errorFifoOverflow;
	}
	public String getErrorJabber()
	{
	   return m_errorJabber;
	}
	public String getErrorLength()
	{
	   return m_errorLength;
	}
	public String getErrorOverrun()
	{
	   return m_errorOverrun;
	}
	public String getErrorRunt()
	{
	   return m_errorRunt;
	}
	/**
	 * Returns the same field as getSwFbsy, so both names give the same captured value.
	 */
	public String getFramesBusied()
	{
	   return m_FramesBusied;
	}
	public String getFramesReceived()
	{
	   return m_framesReceived;
	}
	public String getFramesTransmitted()
	{
	   return m_framesTransmitted;
	}
	public String getMulticastFramesReceived()
	{
	   return m_multicastFramesReceived;
	}
	public String getMulticastFramesTransmitted()
	{
	   return m_multicastFramesTransmitted;
	}
	public String getPauseFramesReceived()
	{
	   return m_pauseFramesReceived;
	}
	public String getPauseFramesTransmitted()
	{
	   return m_pauseFramesTransmitted;
	}
	public String getUnicastFramesReceived()
	{
	   return m_unicastFramesReceived;
	}
	public String getUnicastFramesTransmitted()
	{
	   return m_unicastFramesTransmitted;
	}
	public String getVlanFramesReceived()
	{
	   return m_vlanFramesReceived;
	}
	public String getVlanFramesTransmitted()
	{
	   return m_vlanFramesTransmitted;
	}

	/**
	 * The compressed and uncompressed counters are captured only as raw strings; no ratio or
	 * comparison between them is computed in this class.
	 */
	public String getInCompressed()
	{
	   return m_inCompressed;
	}
	public String getInUnCompressed()
	{
	   return m_inUnCompressed;
	}
	public String getOutCompressed()
	{
	   return m_outCompressed;
	}
	public String getOutUnCompressed()
	{
	   return m_outUnCompressed;
	}
	
	
	/**
	 * Comes directly from the model's getGigETotalError and is not summed here from the individual
	 * GigE error fields.
	 */
	public String getTotalGigEErrors()
	{
	   return m_totalGigEErrors;
	}
	
	

    
}
