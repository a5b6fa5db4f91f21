/*
 * Sends zone transaction requests to the switch through the shared viewer and returns the raw
 * response text, which ZoneTransaction passes to its transition logic to parse. This base
 * doOperation handles only abort and monitor, each identified by the transaction id; any other
 * action raises ProtocolActionNotSupported, which ZoneTransaction turns into
 * ZoneTxnActionNotSupportedException. Both commit methods post the caller's data to gzoneinfo.htm
 * with the administration parameters and container. They differ only in the commitTIZones command.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;

import java.net.URL;
import java.net.URLEncoder;

public abstract class ZoneTxnHandler implements ZoneTxnProtocol {
	URL baseURL;
	ZoneAdminViewer comm;

	public ZoneTxnHandler(URL baseURL, ZoneAdminViewer comm) {
		this.baseURL = baseURL;
		this.comm = comm;
	}

	public String doOperation(ZoneTransactionModel ztxn, TxnProtocolAction action) throws ProtocolActionNotSupported, WebLicenseMissingException {
		String data = null;
		switch (action) {
		case ABORT_TXN:
			// The id goes in the transtoken form field. Unlike the monitor and commit requests,
			// abort is sent without baseURL.
			String sendData = "transtoken=" + 
			URLEncoder.encode(String.valueOf(ztxn.getTxnId()));

			SecureRequest req = new SecureRequest(
					"AbortZoneTrans.html", null, sendData);

			Response resp = comm.checkWebLicenseAndSendRequest(req);
			data = resp.getData();
			break;

		case MONITOR_TXN:
			// Monitor carries the id in the query string; ZoneTransaction's monitor thread reaches
			// this case about every ten seconds.
			req = new SecureRequest("gzoneinfo.htm?txnId=" + ztxn.getTxnId(),
					null);
			resp = comm.checkWebLicenseAndSendRequest(req, baseURL);

			data = resp.getData();
			break;

		default:
			throw new ProtocolActionNotSupported(action);
		}
		return data;

	}

	public String commit(String data, ZoneTransactionModel ztxn) throws WebLicenseMissingException {
		SecureRequest req = null;
		Response resp = null;

		req = new SecureRequest("gzoneinfo.htm", 
				ZoneAdministration.getInstance().getParameters(), data, 
				ZoneAdministration.getContainer());

		resp = comm.checkWebLicenseAndSendRequest(req, baseURL);

		return resp.getData();
	}

	public String commitTIZone(String data, ZoneTransactionModel ztxn) throws WebLicenseMissingException {
		SecureRequest req = null;
		Response resp = null;

		req = new SecureRequest("gzoneinfo.htm?cmd=commitTIZones", 
				ZoneAdministration.getInstance().getParameters(), data, 
				ZoneAdministration.getContainer());

		resp = comm.checkWebLicenseAndSendRequest(req, baseURL);

		return resp.getData();
	}


}
