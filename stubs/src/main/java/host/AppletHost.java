/*
 * Stand-in for the browser that hosts an applet (java.applet.AppletStub and AppletContext), given
 * to its applet by a program's main that shows the applet in a window of its own. Documents that
 * the applet asks to show go to DesktopBrowser, whatever the target window. No page holds the
 * applet, so it has no document base; its code base is where its classes were loaded from. The
 * window's layout sizes the applet. Only the members that the applets call.
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
    private final Applet applet;

    public AppletHost(Applet applet) {
        this.applet = applet;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return applet.getClass().getProtectionDomain().getCodeSource().getLocation();
    }

    public void appletResize(int width, int height) {
    }

    public void showDocument(URL url) {
        DesktopBrowser.show(url);
    }

    public void showDocument(URL url, String target) {
        DesktopBrowser.show(url);
    }

    // Not called by the applets: their parameters come from their main, not from a page.

    public String getParameter(String name) {
        throw new UnsupportedOperationException();
    }

    public boolean isActive() {
        throw new UnsupportedOperationException();
    }

    public AudioClip getAudioClip(URL url) {
        throw new UnsupportedOperationException();
    }

    public Image getImage(URL url) {
        throw new UnsupportedOperationException();
    }

    public Applet getApplet(String name) {
        throw new UnsupportedOperationException();
    }

    public Enumeration<Applet> getApplets() {
        throw new UnsupportedOperationException();
    }

    public void showStatus(String status) {
        throw new UnsupportedOperationException();
    }

    public void setStream(String key, InputStream stream) {
        throw new UnsupportedOperationException();
    }

    public InputStream getStream(String key) {
        throw new UnsupportedOperationException();
    }

    public Iterator<String> getStreamKeys() {
        throw new UnsupportedOperationException();
    }
}
