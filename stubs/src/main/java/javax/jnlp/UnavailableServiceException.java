/*
 * Stand-in for the JNLP API's javax.jnlp.UnavailableServiceException: thrown by
 * ServiceManager.lookup when the program does not run under a JNLP client.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception {
    public UnavailableServiceException(String message) {
        super(message);
    }
}
