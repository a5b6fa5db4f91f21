/*
 * Interface for running zone transaction actions against a transaction model: doOperation takes
 * one of the four actions, and the two commit variants send a zone information string; each
 * returns a String and may fail for a missing web license.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;

public interface ZoneTxnProtocol {
	
	public enum TxnProtocolAction {
		START_TXN("Start transaction"), COMMIT_TXN("Commit transaction"), ABORT_TXN("Abort transaction"), MONITOR_TXN("Monitor transaction");
		
		private String description;
		TxnProtocolAction(String desc) {
			description = desc;
		}
		public String getDescription() {
			return description;
		}
	}
	
	/**
	 * Implementations signal an action they do not handle by throwing ProtocolActionNotSupported.
	 */
	public String doOperation(ZoneTransactionModel ztxnmodel, TxnProtocolAction action) throws ProtocolActionNotSupported, WebLicenseMissingException;
	public String commit(String zoneInfo, ZoneTransactionModel ztxnmodel) throws WebLicenseMissingException;
	public String commitTIZone(String zoneInfo, ZoneTransactionModel ztxnmodel) throws WebLicenseMissingException;
}
