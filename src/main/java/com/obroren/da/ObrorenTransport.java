package com.obroren.da;

/**
 * Carries request strings to the switch and brings back its answers.
 *
 * @see UrlTransport
 */
public interface ObrorenTransport {

    /**
     * Sends a CAL request to the default file.
     */
    public String sendNReceive(String request)
        throws DataException, SecurityException, TransportException, OperationException;

    /**
     * Sends the request to the named file; a null request is a GET.
     */
    public String sendNReceive(String file, String request)
        throws DataException, SecurityException, TransportException, OperationException;

    public DataSource getDataSource();
}
