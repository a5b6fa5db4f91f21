/*
 * Stand-in for the browser of the host that launches the program (a JNLP client, or the browser
 * that holds an applet), shared by the BasicService of javax.jnlp.ServiceManager and by
 * AppletHost: a document goes to the desktop's browser (java.awt.Desktop) where there is one;
 * otherwise, or when that browser refuses it, its URL is printed on standard output.
 */
package host;

import java.awt.Desktop;
import java.net.URL;

public final class DesktopBrowser {
    private DesktopBrowser() {
    }

    /**
     * Whether the desktop has a browser that documents can be handed to.
     */
    public static boolean isSupported() {
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
    }

    /**
     * Hands the URL to the desktop's browser, or prints it where there is none.
     *
     * @return whether the browser took the document
     */
    public static boolean show(URL url) {
        if (isSupported()) {
            try {
                Desktop.getDesktop().browse(url.toURI());
                return true;
            } catch (Exception e) {
                System.err.println("The desktop's browser could not show " + url + ": " + e);
            }
        }
        System.out.println("Document to show: " + url);
        return false;
    }
}
