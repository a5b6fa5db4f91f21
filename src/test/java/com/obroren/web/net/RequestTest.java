/*
 * Checks how Request chooses between GET and POST and what its Response reports, using a one-page
 * local HTTP server that records each request it gets. The first test sends with no body and then
 * with one, and reads the method, headers and body the server recorded. The second test stops a
 * server before sending to it, so the connection is refused.
 */
package com.obroren.web.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ConnectException;
import java.net.URL;
import java.util.Hashtable;

import org.junit.Test;

/** Requests to a switch page: GET, form POST, and a switch that does not answer. */
public class RequestTest {

    @Test
    public void aBodyMakesAFormPostAndNoBodyAGet() throws Exception {
        OnePageServer page = new OnePageServer("--BEGIN X\na=1\n--END X\n");
        try {
            // Headers go in as a raw Hashtable, and AdId must reach the server unchanged.
            Hashtable headers = new Hashtable();
            headers.put("AdId", "3");
            Response get = new Request("switch.html?position=1", headers).send(page.getURL());
            assertEquals(200, get.getStatus());
            assertEquals("--BEGIN X\na=1\n--END X\n", get.getData());
            assertEquals("GET", page.method);
            assertEquals("3", page.headers.getFirst("AdId"));

            // The third argument is the form body, which turns the request into a POST with the
            // form content type.
            new Request("PortSetting.html", null, "state=0").send(page.getURL());
            assertEquals("POST", page.method);
            assertEquals("state=0", page.requestBody);
            assertEquals("application/x-www-form-urlencoded", page.headers.getFirst("Content-Type"));
        } finally {
            page.stop();
        }
    }

    @Test
    public void aFailedConnectionGivesANegativeStatusAndTheException() throws Exception {
        OnePageServer gone = new OnePageServer("");
        URL url = gone.getURL();
        // Stopping the server before sending frees its port, so nothing answers the connect.
        gone.stop();
        // A refused connection comes back as a Response, not as a thrown exception.
        Response response = new Request("switch.html", null).sendWithRetry(url, 2000, 1);
        assertTrue(response.getStatus() < 0);
        assertTrue(String.valueOf(response.getException()), response.getException() instanceof ConnectException);
        // On failure there is no data at all: getData is null, not an empty string.
        assertNull(response.getData());
    }
}
