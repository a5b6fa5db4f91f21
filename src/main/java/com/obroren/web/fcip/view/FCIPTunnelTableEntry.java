package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.fcip.FCIPTunnel;

/**
	This is used to track created/modified tunnels. 
*/
class FCIPTunnelTableEntry implements FCIPCfgTableEntry {
	/**
	 * A clone taken at construction, kept as the baseline for getOldData.
	 */
	public FCIPTunnel origTunnel = null;
	/**
	 * Starts as the same object as origTunnel, so new and old data are identical until workTunnel
	 * is replaced.
	 */
	public FCIPTunnel workTunnel = null;
	public DataObjectStatus status = DataObjectStatus.Init;
	
	/**
		Ctor
		@param tunnel Tunnel to track
	*/
	public FCIPTunnelTableEntry(FCIPTunnel tunnel) {
		// With a null tunnel both fields stay null and status stays Init. getDataObjectType then
		// throws.
		if (tunnel != null) {
			origTunnel = (FCIPTunnel)tunnel.clone();
			workTunnel = origTunnel;
			status = DataObjectStatus.Exist;
		}
	}

	/**
		@return Class of the tracked object.
	*/
	public Class getDataObjectType () {
		return origTunnel.getClass();
	}

	/** 
		@return Current status of tracked object. 
	*/
	public DataObjectStatus getEntryStatus () {
		return status;
	}

	/**
		@return New value of tunnel.
	*/
	public Object getNewData () {
		return workTunnel;
	}

	/**
		@return Original value of tunnel.
	*/
	public Object getOldData () {
		return origTunnel;
	}	
	
}
