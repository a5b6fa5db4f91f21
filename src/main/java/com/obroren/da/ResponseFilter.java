package com.obroren.da;

import com.obroren.web.net.Response;

/**
 * Looks at each raw response before its data is used. An exception refuses the response.
 */
public interface ResponseFilter {

    public void handleResponse(Response response) throws Exception;
}
