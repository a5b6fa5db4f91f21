package com.obroren.web.zoning;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;

/**
 * The way zoning talks to the switch: every request goes through the hosting module, which sends
 * it and checks that the switch still holds its Web license.
 */
public interface ZoneAdminViewer
{
    /**
     * Sends the request to the fabric's base URL.
     * @throws WebLicenseMissingException if the switch says its Web license is gone
     */
    public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException;

    /**
     * Sends the request to the given base URL.
     * @throws WebLicenseMissingException if the switch says its Web license is gone
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL) throws WebLicenseMissingException;

    /**
     * Sends the request to the fabric's base URL.
     * @throws WebLicenseMissingException if the switch says its Web license is gone
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException;
}
