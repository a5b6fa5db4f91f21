/*
 * Stand-in for the JNLP API's javax.jnlp.BasicService (no served Maven artifact holds this API).
 * Only the members the program calls. Outside a JNLP client no instance is ever handed out:
 * ServiceManager.lookup throws UnavailableServiceException.
 */
package javax.jnlp;

import java.net.URL;

public interface BasicService {
    URL getCodeBase();

    boolean isWebBrowserSupported();

    boolean showDocument(URL url);
}
