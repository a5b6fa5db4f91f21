package com.obroren.web.net;

import com.obroren.web.common.InterruptionException;
import com.obroren.wtcommon.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * One HTTP request to a page of the switch: a GET when it has no body, a POST (form-urlencoded
 * unless a Content-Type header says otherwise) when it has one. The page is resolved against the
 * base URL given to send, so "switch.html?position=1" and a full URL both work.
 * <p>
 * A connection that fails gives a Response with status -1 and the exception; no exception is
 * thrown to the caller.
 */
public class Request {

	public static final int DEFAULT_TIMEOUT = 30000;
	public static final int DEFAULT_RETRIES = 2;
	private static final int RETRY_PAUSE = 1000;
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String FORM_CONTENT = "application/x-www-form-urlencoded";
	private static final String CHARSET = "UTF-8";

	/**
	 * Pages whose traffic is always written to the log, and pages whose traffic never is.
	 */
	private static List debugFiles = new ArrayList();
	private static List suppressFiles = new ArrayList();

	protected String file;
	protected Hashtable headers;
	protected String data;

	public Request(String file, Hashtable headers) {
		this(file, headers, null);
	}

	/**
	 * @param file the page, relative to the base URL
	 * @param headers request headers (copied), or null
	 * @param data the body; null makes the request a GET
	 */
	public Request(String file, Hashtable headers, String data) {
		this.file = file;
		this.headers = (headers == null) ? new Hashtable() : new Hashtable(headers);
		this.data = data;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public Response send(URL base) {
		return send(base, DEFAULT_TIMEOUT);
	}

	public Response sendWithRetry(URL base) {
		return sendWithRetry(base, DEFAULT_TIMEOUT, DEFAULT_RETRIES);
	}

	/**
	 * Sends, and sends again up to <tt>retries</tt> more times while the switch gives no reply.
	 * @throws InterruptionException the thread was interrupted while waiting to send again
	 */
	public Response sendWithRetry(URL base, int timeout, int retries) {
		Response response = send(base, timeout);
		for (int i = 0; i < retries && needsRetry(response); i++) {
			try {
				Thread.sleep(RETRY_PAUSE);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new InterruptionException("Interrupted while waiting for " + file);
			}
			response = send(base, timeout);
		}
		return response;
	}

	protected boolean needsRetry(Response response) {
		return response.getStatus() < 0;
	}

	/**
	 * The headers that go out with the request.
	 */
	protected Hashtable getHeaders() {
		return headers;
	}

	protected Response send(URL base, int timeout) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(base, file);
			log("request " + (data == null ? "GET " : "POST ") + url
					+ (data == null ? "" : "\n" + data));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			Hashtable h = getHeaders();
			for (Enumeration e = h.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				conn.setRequestProperty(key.toString(), String.valueOf(h.get(key)));
			}
			if (data != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (!h.containsKey(CONTENT_TYPE)) {
					conn.setRequestProperty(CONTENT_TYPE, FORM_CONTENT);
				}
				OutputStream out = conn.getOutputStream();
				out.write(data.getBytes(CHARSET));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
			String body = (in == null) ? "" : read(in);
			log("response " + status + " from " + url + "\n" + body);
			return new Response(this, status, body);
		} catch (IOException e) {
			log("no response for " + file + ": " + e);
			return new Response(this, -1, e);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		try {
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		return buf.toString(CHARSET);
	}

	private void log(String message) {
		String page = file;
		int q = page.indexOf('?');
		if (q >= 0) {
			page = page.substring(0, q);
		}
		page = page.substring(page.lastIndexOf('/') + 1);
		if (suppressFiles.contains(page)) {
			return;
		}
		if (debugFiles.contains(page)) {
			System.err.println(message);
		} else {
			Debug.print(message);
		}
	}

	public static List getDebugFiles() {
		return debugFiles;
	}

	public static void setDebugFiles(String[] files) {
		debugFiles = new ArrayList(Arrays.asList(files));
	}

	public static List getSuppressFiles() {
		return suppressFiles;
	}

	public static void setSuppressFiles(String[] files) {
		suppressFiles = new ArrayList(Arrays.asList(files));
	}
}
