/*
 * Stand-in for the JNLP API's javax.jnlp.ServiceManager. The program is started from its own
 * main, not by a JNLP client, so no JNLP service is available: lookup always throws
 * UnavailableServiceException, as it does outside a JNLP client.
 */
package javax.jnlp;

public final class ServiceManager {
    private ServiceManager() {
    }

    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException(name + " is only available under a JNLP client");
    }
}
