package com.obroren.web.net;

/**
 * Receives the Response of a Request sent on its behalf.
 */
public interface ResponseReceiver {

	public void setRequest(Request req);

	public void responseReceive(Response res);

	public Response getResponse();
}
