/*
 * Caches per-switch meta information (minimum JVM version, proxy support, icon name, right-frame
 * support) keyed by IP. Callers register IPs with addSwitchInfo, then pollMetaInfo fetches
 * metaInfo.html for all of them in one request through the proxy host's redirect.html, splits the
 * reply per IP with Pages and parses each part as properties. Each parsed part becomes a MetaInfo
 * stored once per IP, which getInstance and isMetaInfoAvailable look up by a URL's host.
 * isLicensePresent separately reads a license page and reports whether the license is on and not
 * marked disabled.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.util.PropertiesParser;
import com.obroren.web.switchexplorer.job.DataUnavailableException;
import com.obroren.web.switchexplorer.job.NetAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class holds the meta information of each switch, such as the
 * supported minimum JVM version, proxy support, icon and right frame support.
 */
public class MetaInfo 
{
    private static final String SUPPORTEDMINJVMVERSION = "supportedMinJVMVersion";
    private static final String SUPPORTSPROXY = "supportsProxy";
    private static final String SWITCHICONNAME = "switchIconName";
    private static final String SUPPORTSRIGHTFRAME = "supportsRightFrame";

	private static final String FIRMWAREVERSION = "firmwareVersion";
	
	private static final String WEBLICENSE = "checkWebLicense";
	private static final String ISEXCEEDED = "isExceeded";
	private static final String EXPIREDMSG = "WEBTOOLS HAS BEEN DISABLED.";
	
    /**
     * IP to MetaInfo; an entry is added only when absent, so later polls never replace it.
     */
    private static Hashtable metaInfos = new Hashtable();
    /**
     * IPs to poll, added without a duplicate check, so an IP registered twice appears twice in the
     * request.
     */
    private static ArrayList IPs = new ArrayList();
    /**
     * Set to true after the first poll that finishes its loop without an exception, and never set
     * back to false.
     */
    private static boolean infoAvailable = false;

    private String supportedMinJVMVersion;
    private boolean supportsProxy;
    private String switchIconName;
    private boolean supportsRightFrame;
    

    /**
     * Constructor of the class.
     *
     * @param supportedMinJVMVersion -
     *             String representing the minimum JVM version
     *             supported by the switch.
     */
    protected MetaInfo(String supportedMinJVMVersion, boolean supportsProxy, 
                       String switchIconName, boolean supportsRightFrame)
    {
        this.supportedMinJVMVersion = supportedMinJVMVersion;
        this.supportsProxy = supportsProxy;
        this.switchIconName = switchIconName;
        this.supportsRightFrame = supportsRightFrame;
    }

    public synchronized static void addSwitchInfo(SwitchInfo switchInfo) 
    {
        IPs.add(switchInfo.getConnectionIP());
    }
    

    public static boolean isInfoAvailable() {
    	return infoAvailable;
    }

    public static void pollMetaInfo(URL proxy) {
        StringBuffer IPAddresses = new StringBuffer();
        for (int i=0; i<IPs.size(); i++) 
        {
            String ip = (String) IPs.get(i);
            if (i!=0) 
            {
                IPAddresses.append(",");
            }
            IPAddresses.append(ip);
        }
        
        // no switch to poll 
        if (IPs.size() == 0) 
        {
        	// With no IPs no request is made and infoAvailable keeps its current value.
        	return;
        }
        
        try 
        {
            long startTime = new Date().getTime();
            // Only the proxy's host is used, dropping its port and path; redirect.html receives
            // every IP and the page name, so one round trip serves all switches.
            URL url = new URL("http://"+ proxy.getHost()  +
                              "/redirect.html?HOST_IP=" + IPAddresses.toString() + 
                              "&PAGE=" + "metaInfo.html");
            System.out.println("Polling page : " + url);
            URLConnection urlconn = url.openConnection();
            // Request properties must be set before the stream opens the connection; URLConnection
            // rejects them once connected.
            urlconn.setRequestProperty("cookie", "dummy");
            InputStream is = urlconn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            Pages pages = new Pages(isr);
            
            long elapsedTime = new Date().getTime() - startTime;
            for (int i=0; i<IPs.size(); i++)
            {
                String ip = (String) IPs.get(i);
                // A null page means the combined reply had no section for this IP; it is only
                // logged and no entry is created for it.
                StringBuffer page = pages.getPage(ip);
                if (page != null)
                {
                    ByteArrayInputStream bais = new ByteArrayInputStream(page.toString().getBytes());
                    MetaInfo.update(ip, bais);                
                }
                else
                {
                    System.out.println("Page null for IP in GroupSwitchModelPoller: " + ip);
                }
            }
            infoAvailable = true;
        } 
        catch (Exception ex) 
        {
            // Any failure, including a null proxy from proxy.getHost(), is printed and swallowed,
            // so callers see only that infoAvailable did not change.
            ex.printStackTrace();
        }
    }

    public synchronized static MetaInfo getInstance(URL switchUrl)
    {
        // The lookup uses the URL's host, so it must be the same IP string that was polled;
        // returns null when no entry exists.
        return (MetaInfo)metaInfos.get(switchUrl.getHost());
    }

    public synchronized static boolean isMetaInfoAvailable(URL switchUrl)
    {
        if(metaInfos.containsKey(switchUrl.getHost())) {
            return true;
        }
        return false;
                
    }


    /**
     * This method creates the MetaInfo for the given IP address.
     * The IP and meta info are than cached so that everytime we do 
     * not have to make this expensive connection.
     *
     * @param is InputStream from which properties would be read.
     */
    private static void update(String ip, InputStream is)
    {
        Properties prop = new Properties();
        try
        {
            prop.load(is);
            String jvmVersion = prop.getProperty(MetaInfo.SUPPORTEDMINJVMVERSION);
            String proxyStr = prop.getProperty(MetaInfo.SUPPORTSPROXY);
            boolean proxy;
            // Only a case-insensitive "true" counts; a missing key or any other value gives false.
            if (proxyStr != null && proxyStr.equalsIgnoreCase("true"))
            {
                proxy = true;
            }
            else
            {
                proxy = false;
            }

            String icon = prop.getProperty(MetaInfo.SWITCHICONNAME);
            String supportsRightFrameStr = prop.getProperty(MetaInfo.SUPPORTSRIGHTFRAME);
            boolean rightFrame;
            if (supportsRightFrameStr != null && supportsRightFrameStr.equalsIgnoreCase("true"))
            {
                rightFrame = true;
            }
            else
            {
                rightFrame = false;
            }
            
            // All values are read first, but a section without supportedMinJVMVersion creates no
            // entry at all.
            if (jvmVersion == null)
            {
                return;
            }
            	
            
            createMetaInfo(ip, jvmVersion, proxy, icon, rightFrame);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
    
    private synchronized static void createMetaInfo(String ip, String supportedMinJVMVersion, 
                                                    boolean supportsProxy, String switchIconName,
                                                    boolean supportsRightFrame)                   
    {
        MetaInfo metaInfo = new MetaInfo(supportedMinJVMVersion, supportsProxy, switchIconName,
                                         supportsRightFrame);
        // The first entry for an IP wins; a later one is built and then discarded.
        if (!metaInfos.containsKey(ip))
        {
            metaInfos.put(ip, metaInfo);
        }
    }

    public String getSupportedMinJVMVersion()
    {
        return supportedMinJVMVersion;
    }

    public boolean getSupportsProxy()
    {
        return supportsProxy;
    }

    public String getSwitchIconName()
    {
        return switchIconName;
    }

    public boolean getSupportsRightFrame()
    {
        return supportsRightFrame;
    }    

    // checks whether the web license is present and not exceeded
    public static boolean isLicensePresent(URL licenseCheckUrl) throws DataUnavailableException
    {
    	boolean ret = false;        
        try {			
			InputStream is = NetAdapter.getInputStream(licenseCheckUrl);
			PropertiesParser parser = new PropertiesParser(is);	
			Iterator i = parser.iterator();
			if (i.hasNext()) {
				Properties p = (Properties)i.next();
				// Only the first properties block is examined, and missing keys default to
				// "false".
				String flag = p.getProperty(MetaInfo.WEBLICENSE, "false");
				String flag2 = p.getProperty(MetaInfo.ISEXCEEDED, "false");
				// On only when checkWebLicense is "true" and isExceeded does not contain the
				// disabled message in any case; e.g. isExceeded "WebTools has been disabled."
				// upper-cases to contain it and gives false.
				ret = flag.equalsIgnoreCase("true") && !(flag2.toUpperCase().indexOf(EXPIREDMSG) != -1);
			}	
		} catch (DataUnavailableException duex) {
			// DataUnavailableException reaches the caller, while any other failure is dropped and
			// the method returns false.
			throw duex;
		} catch (Exception ex) {
		}       
        return ret;
    }    
}
