package com.obroren.web.net;

/**
 * The answer to a Request. A status below 0 means the switch gave no HTTP reply at all; then
 * getException tells why and getData is null.
 */
public class Response {

	private Request request;
	private int status;
	private String data;
	private Exception exception;

	public Response(Request request, int status, String data) {
		this(request, status, data, null);
	}

	public Response(Request request, int status, Exception exception) {
		this(request, status, null, exception);
	}

	public Response(Request request, int status, String data, Exception exception) {
		this.request = request;
		this.status = status;
		this.data = data;
		this.exception = exception;
	}

	public int getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public Exception getException() {
		return exception;
	}

	public String toString() {
		return (request == null ? "" : request.file + ": ") + "status=" + status
				+ (exception == null ? "" : ", exception=" + exception)
				+ (data == null ? "" : "\n" + data);
	}
}
