package com.obroren.web.secsan;

import com.obroren.da.html.WLHtmlParser;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads text pages of the switch that the SecureSANManager is bound to, within its session.
 */
public class SecSANConnection {

	private SecureSANManager manager;

	public SecSANConnection() {
		this(SecureSANManager.getInstance());
	}

	public SecSANConnection(SecureSANManager manager) {
		this.manager = manager;
	}

	/**
	 * Puts the session's Admin Domain into the AdId header.
	 */
	public void addADToHeader(Hashtable headers) {
		if (manager.getADId() >= 0) {
			headers.put(SecureSANManager.AD_ID_HEADER, String.valueOf(manager.getADId()));
		}
	}

	/**
	 * GETs the page and returns its blocks (see WLHtmlParser).
	 * @param withAD whether the request names the session's Admin Domain
	 * @throws SecureSANException no answer, an error status, or no Web license
	 */
	public List doGet(boolean withAD, String page) throws SecureSANException {
		Hashtable headers = new Hashtable();
		if (withAD) {
			addADToHeader(headers);
		}
		Response response = new SecureRequest(page, headers).sendWithRetry(manager.getPeer());
		if (response.getStatus() < 0) {
			throw new SecureSANException("No response from the switch: " + response.getException());
		}
		if (!LicenseHandler.getInstance().hasWebLicense(response)) {
			throw new NoLicenseException(SecureSANConstants.ERR_MSGS[4]);
		}
		if (response.getException() instanceof SecureSANException) {
			throw (SecureSANException) response.getException();
		}
		if (response.getStatus() != HttpURLConnection.HTTP_OK) {
			throw new SecureSANException("HTTP " + response.getStatus());
		}
		return WLHtmlParser.parse(response.getData());
	}
}
