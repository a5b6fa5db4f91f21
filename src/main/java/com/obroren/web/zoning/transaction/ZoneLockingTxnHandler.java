/*
 * Transaction handler that sends the start action to the switch and commits local data to it with
 * the transaction id. The START_TXN action returns the switch's response body; every other action
 * goes to ZoneTxnHandler. Both requests go through the viewer's license-checked send, so
 * WebLicenseMissingException can propagate.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;

import java.net.URL;

/**
 * Transaction handler that starts and commits transactions on the switch.
 */

public class ZoneLockingTxnHandler extends ZoneTxnHandler{
	public ZoneLockingTxnHandler(URL baseURL, ZoneAdminViewer comm){
		super(baseURL, comm);
	}
	
	/**
	 * The superclass handles all actions except START_TXN and may throw
	 * ProtocolActionNotSupported.
	 */
	@Override
	public String doOperation(ZoneTransactionModel ztxn, ZoneTxnProtocol.TxnProtocolAction action) throws  ProtocolActionNotSupported, WebLicenseMissingException{
		String data = null;
		switch(action){
		case START_TXN:
			// Start a transaction on the switch
			SecureRequest req = new SecureRequest("gzoneinfo.htm?cmd=start",null,"");
			Response resp = comm.checkWebLicenseAndSendRequest(req, baseURL);
			data = resp.getData();
			break;
			
		default:
			data = super.doOperation(ztxn, action);
			
		}
		return data;
	}
	@Override
	public String commit(String data, ZoneTransactionModel ztxn) throws WebLicenseMissingException{

		// Commit the local transaction in the switch
		SecureRequest req = null;
		Response resp = null;
		// The transaction id from ztxn goes in the query string and the zone data as the body;
		// parameters and container come from the ZoneAdministration singleton.
		req = new SecureRequest("gzoneinfo.htm?cmd=commit&txnId="+ztxn.getTxnId(),ZoneAdministration.getInstance().getParameters(),data,ZoneAdministration.getContainer());
		resp=comm.checkWebLicenseAndSendRequest(req,baseURL);
		return resp.getData();
	}


}
