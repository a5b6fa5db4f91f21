package com.obroren.web.switchexplorer.misc;

import java.net.URL;

/**
 * Settings of the Switch Explorer window: the launch switch it reaches the others through, and
 * how the fabric tree names its switches (by name, IP or WWN).
 */
public class Configuration {
    private static final int DISPLAY_NAME = 0;
    private static final int DISPLAY_IP = 1;
    private static final int DISPLAY_WWN = 2;

    private static Configuration instance = null;

    private URL proxyURL = null;
    private boolean proxy4x = false;
    private int displayType = DISPLAY_NAME;

    private Configuration() {
    }

    public static synchronized Configuration getInstance() {
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }

    /**
     * Drops the settings; the next getInstance starts from the defaults.
     */
    public static synchronized void destroy() {
        instance = null;
    }

    public void setProxyURL(URL proxyURL) {
        this.proxyURL = proxyURL;
    }

    /**
     * Whether the launch switch runs 4.x or later firmware, which answers isalive.html.
     */
    public boolean isProxy4x() {
        return proxy4x;
    }

    public void setProxy4x(boolean proxy4x) {
        this.proxy4x = proxy4x;
    }

    public void setDisplayTypeSwitchName() {
        displayType = DISPLAY_NAME;
    }

    public void setDisplayTypeIP() {
        displayType = DISPLAY_IP;
    }

    public void setDisplayTypeWWN() {
        displayType = DISPLAY_WWN;
    }

    public boolean isDisplayTypeSwitchName() {
        return displayType == DISPLAY_NAME;
    }

    public boolean isDisplayTypeIP() {
        return displayType == DISPLAY_IP;
    }

    public boolean isDisplayTypeWWN() {
        return displayType == DISPLAY_WWN;
    }
}
