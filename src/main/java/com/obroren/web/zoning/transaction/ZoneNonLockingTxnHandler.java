/*
 * Transaction handler that never contacts the switch to start a transaction: START_TXN returns
 * null. All other actions, and commit, come from ZoneTxnHandler.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.ZoneAdminViewer;

import java.net.URL;

/**
 * Transaction handler that does not start a transaction on the switch.
 */
public class ZoneNonLockingTxnHandler extends ZoneTxnHandler{
	
	public ZoneNonLockingTxnHandler(URL baseURL, ZoneAdminViewer comm){
		super(baseURL, comm);
	}
	
	@Override
	public String doOperation(ZoneTransactionModel ztxn, ZoneTxnProtocol.TxnProtocolAction action) throws ProtocolActionNotSupported, WebLicenseMissingException{
		String data = null;
		// Callers get null for START_TXN instead of response data.
		switch(action){
		case START_TXN:
			return null;
		default:
			data = super.doOperation(ztxn, action);
		}
		return data;
	}
}
