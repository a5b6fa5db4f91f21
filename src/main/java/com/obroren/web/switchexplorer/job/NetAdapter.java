package com.obroren.web.switchexplorer.job;

import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * Fetches the pages the Switch Explorer polls, and compares switch addresses.
 */
public class NetAdapter {
    private static boolean highAvailability = false;

    private NetAdapter() {
    }

    /**
     * With high availability on, a request the switch does not answer is sent again, so a poll
     * survives a CP failover.
     */
    public static void setHighAvailability(boolean on) {
        highAvailability = on;
    }

    /**
     * GETs the page at url. Returns null when the switch answers with another status than 200.
     *
     * @throws DataUnavailableException when the switch gives no reply at all
     */
    public static InputStream getInputStream(URL url) throws DataUnavailableException {
        SecureRequest request = new SecureRequest(url.toString(), null);
        Response response = highAvailability ? request.sendWithRetry(url) : request.send(url);
        if (response.getStatus() < 0) {
            Exception ex = response.getException();
            throw new DataUnavailableException("Unable to contact " + url.getHost()
                    + (ex == null ? "" : ": " + ex.getMessage()));
        }
        if (response.getStatus() != HttpURLConnection.HTTP_OK || response.getData() == null) {
            return null;
        }
        return new ByteArrayInputStream(response.getData().getBytes());
    }

    /**
     * The address host stands for; host itself when it cannot be resolved.
     */
    public static String getHostIP(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception ex) {
            return host;
        }
    }

    /**
     * Whether the two name the same address, e.g. two spellings of one IPv6 address. An empty or
     * null address equals nothing.
     */
    public static boolean areIPEqual(String ip1, String ip2) {
        if (ip1 == null || ip2 == null || ip1.trim().length() == 0 || ip2.trim().length() == 0) {
            return false;
        }
        ip1 = ip1.trim();
        ip2 = ip2.trim();
        if (ip1.equalsIgnoreCase(ip2)) {
            return true;
        }
        try {
            return InetAddress.getByName(ip1).equals(InetAddress.getByName(ip2));
        } catch (Exception ex) {
            return false;
        }
    }
}
