/*
 * Holds the web tools system settings of a switch: login, basic user, out-of-box, license check
 * and fabric event flags, plus initiator and target port lists kept as strings. updateFromPeer
 * fills every field in one pass by calling doGetHtml for the settings page on the peer URL,
 * reading keys from the returned map and storing them through the setters. doGetHtml sends the
 * request with retry, checks the response for a web license, then parses the response data into
 * maps. The setters can also be called directly, and nothing checks that an update has run before
 * the getters are read.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class WTSysConfig
{	
    /**
     * Until updateFromPeer or a setter runs, each flag holds the Java default of false.
     */
    protected boolean upfrontLoginEnabled; // upfrontlogin
    protected boolean basicUserEnabled; // basicuser
    protected boolean outOfBox; // outofboxcfg
    protected boolean licenseCheckEnabled; // license check
    protected boolean fabricEventEnabled; // fabric event        
    
    // i-ports and t-ports as strings
    protected String initiatorPortsString;
    /**
     * Stores an empty string when the peer reports "none", so callers never see the literal
     * "none".
     */
    protected String targetPortsString;
    
    public boolean isFabricEventEnabled() {
        return fabricEventEnabled;
    }
    
    public void setFabricEventEnabled(boolean fabricEventEnabled) {
        this.fabricEventEnabled = fabricEventEnabled;
    }
    
    public boolean isLicenseCheckEnabled() {
        return licenseCheckEnabled;
    }
    
    public void setLicenseCheckEnabled(boolean licenseCheckEnabled) {
        this.licenseCheckEnabled = licenseCheckEnabled;
    }    
    
    public void setInitiatorPortsString(String ports)
    {
        this.initiatorPortsString = ports;
    }

    public String getInitiatorPortsString()
    {
        return this.initiatorPortsString;
    }

    public String getTargetPortsString()
    {
        return this.targetPortsString;
    }

    public void setTargetPortsString(String ports)
    {
        this.targetPortsString = ports;
    }

    public boolean getOutOfBox()
    {
        return outOfBox;
    }

    public void setOutOfBox(boolean value)
    {
        outOfBox = value;
    }
 
    public boolean getUpfrontLoginEnabled()
    {
        return upfrontLoginEnabled;
    }
   
    public void setUpfrontLoginEnabled(boolean value)
    {
        upfrontLoginEnabled = value;
    }

    public boolean getBasicUserEnabled()
    {
        return basicUserEnabled;
    }
   
    public void setBasicUserEnabled(boolean value)
    {
        basicUserEnabled = value;
    }

    /**
     * The page requested from the peer; the keys below are looked up in the last map parsed from
     * its response.
     */
    private static final String WTC_PAGE    = "WTSysCfg.html";

    private static final String KEY_WTC_CBLK    = "WTSYSCFG";
    private static final String KEY_WTC_UFLOGIN = "webtools.upfrontlogin.enabled";
    private static final String KEY_WTC_BUSER   = "webtools.basicuser.enabled";
    private static final String KEY_WTC_IPORTS  = "webtools.initiatorports";
    private static final String KEY_WTC_TPORTS  = "webtools.targetports";
    private static final String KEY_WTC_OUTBOX  = "isOutOfBoxCfg";    
    private static final String KEY_WTC_LICCHK  = "webtools.licensecheck.enabled";
    private static final String KEY_WTC_FABEVT  = "webtools.fabricevents.enabled";

    /**
     * Any value containing "0" counts as disabled: "1" gives true, "0" and "10" give false. A
     * missing port, upfront login, out-of-box or basic user key throws NullPointerException,
     * leaving fields set earlier in this method updated. License check and fabric events default
     * to enabled when absent.
     */
    public void updateFromPeer(URL peer) throws Exception {
        try {
            // If the response yields no map, values is null and the first get below throws
            // NullPointerException, which the catch traces and rethrows.
            Map values = doGetHtml(peer, WTC_PAGE);

            // A missing key leaves ports null, and the equals call throws before any field is set.
            String ports = (String)values.get(KEY_WTC_IPORTS);
            // "none" is stored as an empty string.
            ports = (ports.equals("none") ? "" : ports);
            setInitiatorPortsString(ports);

            ports = (String)values.get(KEY_WTC_TPORTS);
            ports = (ports.equals("none") ? "" : ports);
            setTargetPortsString(ports);
            // Every key is read as a String; for example "1" has no "0", so indexOf returns -1 and
            // the flag becomes true.
            boolean enabled = (((String)values.get(KEY_WTC_UFLOGIN))
                               .indexOf("0") < 0);
            setUpfrontLoginEnabled(enabled);
            enabled = (((String)values.get(KEY_WTC_OUTBOX))
                       .indexOf("0") < 0);
            setOutOfBox(enabled);

            enabled = (((String)values.get(KEY_WTC_BUSER))
                       .indexOf("0") < 0);
            setBasicUserEnabled(enabled);
            
            String licenseCheck = (String) values.get(KEY_WTC_LICCHK);
            // A missing key becomes the empty string, which contains no "0", so the flag comes out
            // true.
            if(licenseCheck == null) {
                licenseCheck= "";
            }
            enabled = licenseCheck.indexOf("0") < 0;
            setLicenseCheckEnabled(enabled);
            
            String fabEvent = (String) values.get(KEY_WTC_FABEVT);
            if(fabEvent == null) {
                fabEvent= "";
            }
            enabled = fabEvent.indexOf("0") < 0;                        
            setFabricEventEnabled(enabled);
        }
        catch (Exception e) {
            // Exceptions from doGetHtml are traced there too, so they appear twice in the debug
            // output.
            Debug.printTrace(e);
            throw e;
        }
    }
    
    /**
     * Throws InterruptedException when the response has no web license. Returns the last map
     * parsed from the response, or null when none was parsed. Every exception is traced and
     * rethrown.
     */
    public static Map doGetHtml(URL baseURL, String file) throws Exception 
    {
        // This check runs outside the try, so the exception is thrown without being traced.
        if (baseURL == null) 
        {
            throw new IllegalArgumentException("Base URL is null");
        }

        Map result = null;

        Hashtable params = null;
        Response response = null;
        
        try 
        {
            Request request = new Request(file, null);
            response = request.sendWithRetry(baseURL);
                        
            // check the response and see if web license is enabled or not
            Debug.print("Transport getResp=>\n" + response.getData());
            
            // The license check runs before parsing, so an unlicensed response never produces a
            // map.
            if (!LicenseHandler.getInstance().hasWebLicense(response)) {
                throw new InterruptedException("Switch does not have web license. Interrupted from continueous operation.");
            }
            
            // The iterator yields one Map per parsed block of the response data.
            Iterator it = SwitchUtil.parseInputStream(response.getData());

            // Only the final map is kept; earlier maps are discarded.
            while (it.hasNext()) {
                result = (Map) it.next();
            }

            return result;
        } 
        catch (Exception e) 
        {
            // Prints null unless the failure came after at least one map had been taken from the
            // iterator.
            System.err.print(result);
            Debug.printTrace(e);
            throw e;
        }
    }
}
