package com.obroren.da;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A URL-based data source, which can be used to retrieve/persist data objects.
 *
 */
public class UrlDataSource extends DataSource {

    private URL url;

    /**
     * @param url A string url.
     * @throws IllegalArgumentException On exception thrown by java.net.URL.
     * @throws NullArgumentException If url is null.
     */
    public UrlDataSource(String url) {
        if (url == null) {
            throw new NullArgumentException();
        }
        try {
            this.url = new URL(url);
        }
        catch (MalformedURLException e) {
            // A malformed URL becomes IllegalArgumentException with the URL string as its message.
            // The original exception is not attached.
            throw new IllegalArgumentException(url);
        }
    }

    /**
     * @param url A url.
     */
    public UrlDataSource(URL url) {
        // Unlike the String form, this does not check for null.
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    public String toString() {
        return "UrlDataSource: " + url;
    }
}
