package com.obroren.da;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecSANConnection;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.Debug;

import java.util.Hashtable;

/**
 * A transport mechanism for data objects that uses URLs.
 *
 */
public class UrlTransport implements ObrorenTransport {

    private UrlDataSource ds;
    private ResponseFilter responseFilter;
    private boolean fakeResponse = false;	// turn on for testing
    /**
     * The file used when no file is named, as in the one-argument sendNReceive.
     */
    private final String CAL_XML_FILE = "cal.xml";

    /**
     * @param ds Data source from which to retrieve data objects.
     * @throws NullArgumentException If data source is null.
     */
    public UrlTransport(DataSource ds) {
        this(ds, null);
    }

    /**
     * @param ds Data source from which to retrieve data objects.
     * @throws NullArgumentException If data source is null.
     */
    public UrlTransport(DataSource ds, ResponseFilter responseFilter) {
        init(ds, responseFilter);
    }

    private void init(DataSource ds, ResponseFilter responseFilter) {
        if (ds == null) {
            throw new NullArgumentException("ds");
        }
        // Only a UrlDataSource is accepted. Any other DataSource throws ClassCastException.
        this.ds = (UrlDataSource) ds;
        this.responseFilter = responseFilter;
    }

    /**
     * @param request Request string.
     * @return Response string.
     * @throws DataException
     * @throws TransportException if network connection cannot be established or is lost.
     */
    public String sendNReceive(String request)
        throws DataException, SecurityException, TransportException, OperationException {
        return sendNReceive(CAL_XML_FILE, request);  // opaque to user of Transport.
    }

    public String sendNReceive(String file, String request)
        throws DataException, SecurityException, TransportException, OperationException {
        Response response;
        String data;
        Exception e;

        // A null request is refused only for the default file. Other files accept it.
        if ((request == null) && file.equals(CAL_XML_FILE)) {
            throw new NullArgumentException();
        }

        Debug.print("DA",
                    "****sending request for file " + ds.getUrl() + "/" + file + ":\n" + request);

        if (!fakeResponse) {
        Hashtable headers = new Hashtable();
        SecureSANManager ssm = SecureSANManager.getInstance();
        SecSANConnection ssc = new SecSANConnection(ssm);
        // The AD header is added to every request.
        ssc.addADToHeader(headers);
        SecureRequest secureRequest = new SecureRequest(file, headers, request);
        response = secureRequest.sendWithRetry(ds.getUrl());
            if (response == null) {
                Debug.print("DA", "Received null or empty response");
                throw new NullDataException();
            }
        } else {
            // With fakeResponse on, no network call is made.
            response = new Response(new Request("", null), -1, (Exception)null);
        }

        Debug.print("DA", "****received response:\n" + response);

        e = response.getException();
        // An exception carried in the response becomes a TransportException before the filter
        // runs.
        if (e != null) {
        	e.printStackTrace();
            throw new TransportException(e);
        }

        // run ResponseFilter
        if (responseFilter != null) {
            try {
                // Any exception from the filter is wrapped as a TransportException before the data
                // is checked.
                responseFilter.handleResponse(response);
            } catch (Exception ex) {
                throw new TransportException(ex);
            }
        }

        data = response.getData();
        // Blank or whitespace-only data is treated like a null response and throws
        // NullDataException.
        if (data == null || data.trim().length() == 0) {
            Debug.print("DA", "Received no data in response: " + response);
            throw new NullDataException();
        }

        return data;
    }

    public DataSource getDataSource() {
        return ds;
    }
}
