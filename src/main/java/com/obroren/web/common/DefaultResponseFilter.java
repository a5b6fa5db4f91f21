package com.obroren.web.common;

import java.net.HttpURLConnection;

import com.obroren.da.ResponseFilter;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.IsBusyException;

/**
 * 
 * Check for Switch HA, the web license and a busy switch.  We convert a negative HTTP Status into an exception.
 * 
 */
public class DefaultResponseFilter implements ResponseFilter
{

	/**
	 * @see com.obroren.da.ResponseFilter#handleResponse(Response)
	 */
	public void handleResponse(Response response) throws Exception
	{
		// A negative status means no HTTP reply came back; the HA check must run before the
		// generic failure is thrown.
		if ( response.getStatus() < 0)
		{
			SwitchHAMonitor.checkSwitchStatus(response);
			throw new Exception("Connection failed");
		}

		// The license check runs only once a status was received.
		if (!LicenseHandler.getInstance().hasWebLicense(response))
			throw new Exception("Web License is absent on switch");

		// Any other non-OK status passes without an exception.
		if (response.getStatus() != HttpURLConnection.HTTP_OK &&
        		response.getException() instanceof IsBusyException)
			throw new Exception(response.getException().getMessage());
	}

}
