/*
 * Builds URLs for pages, either local to the client's launch URL or on a remote switch identified
 * by WWN, through a process-wide instance. initialize must run before getInstance or either static
 * getURL is used; until then the instance is null. For a remote switch, getTargetURL first tries
 * the launch protocol and then the other protocol. For each protocol, per-switch properties from
 * FabricConfiguration decide whether it is enabled, which port to use and, under HTTPS, which host
 * name to use. The firmware version from an optional FabricModel can veto HTTPS.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.switchexplorer.job.NetAdapter;

import java.net.MalformedURLException;
import java.net.URL;

public class SecuritySetting 
{
    // singleton class
    private static SecuritySetting s_instance = null;

    private URL m_launchURL;// the launch url for main window
    private String m_localwwn; // local wwn
    private FabricModel fabricModel = null;

    private static final String HTTP = "http"; // http
    private static final String HTTPS = "https"; // https

    private static final String HTTPCAP = "http.enabled"; // property value to
    // check for
    // http
    private static final String HTTPSCAP = "http.ssl.enabled"; // property
    // value to
    // check for
    // https
    private static final String HTTPPORT = "http.port"; // property value to
    // check for http
    // port
    private static final String HTTPSPORT = "http.ssl.port"; // property value
    // to check for
    // https port
    private static final String HTTPNAME = "http.lookupName";

    /**
     * Only this exact property value counts as enabled; any other value that is present disables
     * the protocol.
     */
    private static final String ENABLED = "1";

    // default values
    private static final boolean DEFAULT_HTTP_CAPABILITY = true;
    private static final boolean DEFAULT_HTTPS_CAPABILITY = false;

    private static final int DEFAULT_HTTP_PORT = 80;
    private static final int DEFAULT_HTTPS_PORT = 443;

    private SecuritySetting(URL host, String wwn) 
    {
        m_launchURL = host;
        m_localwwn = wwn;
    }
    
    public static SecuritySetting getInstance() 
    {
        return s_instance;
    }

    /**
     * Synchronized only for the assignment; getInstance and getURL read the field without locking.
     */
    public static synchronized void initialize(URL host, String wwn) 
    {
        s_instance = new SecuritySetting(host, wwn);
    }

    // for local page only
    public static URL getURL(String page) 
    {
        return s_instance.getTargetURL(null, null, page);
    }

    // for a given switch
    public static URL getURL(String wwn, String ip, String page) 
    {
        return s_instance.getTargetURL(wwn, ip, page);
    }

    /**
     * Returns null when neither protocol is enabled for the switch or when the URL cannot be
     * built; page must be non-null.
     */
    public URL getTargetURL(String wwn, String ip, String page) 
    {
        try 
        {
            // Makes the page an absolute path, so that for a local page it replaces the launch
            // URL's path instead of resolving against its directory.
            if (page.indexOf('/') != 0)
                page = "/" + page;

            // in case of local -- it should be relative to main client
            // window launch url
            if (wwn == null || wwn.equals(m_localwwn)) 
            {
                URL url = new URL(m_launchURL, page);
                Debug.log.println("getURL for local : " + url);
                return url;
            }

            // else this will be for remote switch -- so set the protocol
            String protocol = m_launchURL.getProtocol();

            URL url = getURLProtocol(wwn, protocol, ip, page);
            if (url == null) 
            {
                url = getURLProtocol(wwn, toggleProtocol(protocol), ip, page);
            }

            Debug.log.println("getURL : " + url);
            return url;
        } catch (MalformedURLException me) 
        {
            System.out.println("Unable to construct URL: " + me.getMessage());
            return null;
        }
    }

    private URL getURLProtocol(String wwn, String protocol, String ip, String page) throws MalformedURLException 
    {
        URL retURL = null;

        if (isProtocolEnabled(wwn, protocol)) 
        {
            int port = getPort(wwn, protocol);
            
            if (isDefaultPort(protocol, port)) 
            {
                retURL = new URL(protocol, getHost(wwn, ip), page);
            }
            else 
                retURL = new URL(protocol, getHost(wwn, ip), port, page);
        }
       
        return retURL;
    }

    // whatever be the main page is launched with
    public boolean isCurrentProtocolHTTP() 
    {
        return isCurrentProtocol(HTTP);
    }

    // whatever be the main page is launched with
    public boolean isCurrentProtocolHTTPS() 
    {
        return isCurrentProtocol(HTTPS);
    }

    // whatever be the main page is launched with
    public boolean isCurrentProtocol(String protocol) 
    {
        return m_launchURL.getProtocol().equalsIgnoreCase(protocol);
    }

    /**
     * Any protocol other than http, including https, maps to http.
     */
    private String toggleProtocol(String protocol) 
    {
        String ret = HTTP;
        if (protocol.equalsIgnoreCase(HTTP))
            ret = HTTPS;

        return ret;
    }

    /**
     * Every protocol except https is checked against port 80.
     */
    private boolean isDefaultPort(String protocol, int port) 
    {
        boolean isdef = true;

        if (protocol.equalsIgnoreCase(HTTPS)) 
        {
            if (port != DEFAULT_HTTPS_PORT)
                isdef = false;
        } else if (port != DEFAULT_HTTP_PORT)
            isdef = false;

        return isdef;
    }

    // this is real test for given protocol
    private boolean isProtocolEnabled(String wwn, String protocol) 
    {
        boolean enabled = false;

        SwitchInfo swInfo = null;
        // Without a fabric model no firmware check is possible, so HTTPS then depends only on
        // isHTTPSenabled.
        if (fabricModel != null) {
            swInfo = fabricModel.getSwitchInfo(wwn);            
        }
        // Protocols other than http and https are never enabled.
        if (protocol.equalsIgnoreCase(HTTP)) {
            enabled = isHTTPenabled(wwn);
        }
        else if (HTTPS.equalsIgnoreCase(protocol)) {
            // HTTPS is not used for switches with firmware v2.x through v4.2
            if (swInfo != null && 
                    ((swInfo.getFWVersion().startsWith("v2")) ||
                    (swInfo.getFWVersion().startsWith("v3")) ||
                    (swInfo.getFWVersion().startsWith("v4.0")) ||
                    (swInfo.getFWVersion().startsWith("v4.1")) ||
                    (swInfo.getFWVersion().startsWith("v4.2")))) {                
                return false;
            }
            enabled = isHTTPSenabled(wwn);
        }
           
        return enabled;
    }

    // gets port for given protocol
    public int getPort(String wwn, String protocol) 
    {
    	// Any protocol other than http takes the HTTPS port.
    	int port = DEFAULT_HTTP_PORT;
    	
        if (protocol.equalsIgnoreCase(HTTP))    	
        	port = getHTTPPort(wwn);        	
        else
        	port = getHTTPSPort(wwn);
        
        return port;
    }

    // get host name or ip
    public String getHost(String wwn, String ip) 
    {
        // The IP is returned unchanged unless every lookup condition below holds.
        String host = ip;
        // the lookup name is used only under HTTPS
        if (isCurrentProtocolHTTPS() && isHTTPSenabled(wwn)) 
        {
            String pval = FabricConfiguration.getProperty(wwn, HTTPNAME);

            // The lookup name replaces the IP only if NetAdapter.getHostIP for that name returns
            // the same IP string.
            if(pval != null && host.equals(NetAdapter.getHostIP(pval)))
            	host = pval;
        }
        return host;
    }

    public boolean isHTTPenabled(String wwn) 
    {
        boolean isEnabled = DEFAULT_HTTP_CAPABILITY;

        String pval = FabricConfiguration.getProperty(wwn, HTTPCAP);
        if (pval != null)
            isEnabled = pval.equals(ENABLED);

        return isEnabled;
    }

    public boolean isHTTPSenabled(String wwn) 
    {
        boolean isEnabled = DEFAULT_HTTPS_CAPABILITY;

        // Launching over https turns the default on, but an explicit property below overrides it
        // either way.
        if (m_launchURL.getProtocol().equalsIgnoreCase(HTTPS))
            isEnabled = true;

        String pval = FabricConfiguration.getProperty(wwn, HTTPSCAP);
        if (pval != null)
            isEnabled = pval.equals(ENABLED);

        return isEnabled;
    }

    public int getHTTPPort(String wwn) 
    {
        String pval = FabricConfiguration.getProperty(wwn, HTTPPORT);
        return parseInt(pval, DEFAULT_HTTP_PORT);
    }

    public int getHTTPSPort(String wwn) 
    {
        String pval = FabricConfiguration.getProperty(wwn, HTTPSPORT);
        return parseInt(pval, DEFAULT_HTTPS_PORT);
    }

    /**
     * Returns val for a null string and also for an unparseable one (after printing the stack
     * trace): with val 80, "abc" gives 80.
     */
    private int parseInt(String s, int val) 
    {
        int retval = val;
        try 
        {
            if (s != null)
                retval = Integer.parseInt(s);
        } catch (NumberFormatException nex) 
        {
            nex.printStackTrace();
            retval = val;
        }
        return retval;
    }
    
    public void setFabricModel(FabricModel model) {
        this.fabricModel = model;
    }
    
    public FabricModel getFabricModel() {
        return fabricModel;
    }
}
