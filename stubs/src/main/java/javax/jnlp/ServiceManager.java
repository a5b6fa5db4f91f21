/*
 * Stand-in for the JNLP API's javax.jnlp.ServiceManager, the JNLP client's service registry. A
 * program started from its own main runs as a JNLP client launches it when it is given the code
 * base that it was launched from as -Djnlp.codebase=<URL> (e.g. http://127.0.0.1:8080/): lookup
 * then hands out the BasicService stand-in of that code base. Without it, and for every other
 * service, lookup throws UnavailableServiceException, as it does outside a JNLP client.
 */
package javax.jnlp;

import java.net.MalformedURLException;
import java.net.URL;

public final class ServiceManager {
    private static final String CODE_BASE_PROPERTY = "jnlp.codebase";

    private ServiceManager() {
    }

    public static Object lookup(String name) throws UnavailableServiceException {
        String codeBase = System.getProperty(CODE_BASE_PROPERTY);
        if (codeBase == null || !BasicService.class.getName().equals(name)) {
            throw new UnavailableServiceException(name + " is only available under a JNLP client");
        }
        try {
            return new HostBasicService(new URL(codeBase));
        } catch (MalformedURLException e) {
            throw new UnavailableServiceException(CODE_BASE_PROPERTY + " is no URL: " + codeBase);
        }
    }
}
