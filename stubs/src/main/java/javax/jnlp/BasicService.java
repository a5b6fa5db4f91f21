/*
 * Stand-in for the JNLP API's javax.jnlp.BasicService (no served Maven artifact holds this API).
 * Only the members the program calls. ServiceManager.lookup hands out HostBasicService when the
 * program is given the code base that it was launched from, and otherwise throws
 * UnavailableServiceException, as it does outside a JNLP client.
 */
package javax.jnlp;

import java.net.URL;

public interface BasicService {
    URL getCodeBase();

    boolean isWebBrowserSupported();

    boolean showDocument(URL url);
}
