/*
 * Stand-in for a JNLP client's BasicService, handed out by ServiceManager.lookup: the code base
 * that the program was launched from, and documents shown by the desktop's browser where there is
 * one, else printed (host.DesktopBrowser).
 */
package javax.jnlp;

import host.DesktopBrowser;

import java.net.URL;

final class HostBasicService implements BasicService {
    private final URL codeBase;

    HostBasicService(URL codeBase) {
        this.codeBase = codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public boolean isWebBrowserSupported() {
        return DesktopBrowser.isSupported();
    }

    public boolean showDocument(URL url) {
        return DesktopBrowser.show(url);
    }
}
