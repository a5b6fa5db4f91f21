package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;

/**
 * Decides which ports and devices are shown. Every flag starts false, so each accept method
 * returns true until enabled is set.
 */
public class ZoningFilter
{
    private boolean enabled = false;

    private boolean portFilteringEnabled = false;

    private boolean showFPort = false;

    private boolean showLPort = false;

    private boolean showEPort = false;

    private boolean showUPort = false;

    private boolean deviceFilteringEnabled = false;

    private String deviceFilterText = "";

    private boolean deviceTypeFilteringEnabled = false;

    private boolean showHost = false;

    private boolean showStorage = false;

    private boolean showBoth = false;

    private boolean showUnknown = false;

    public ZoningFilter()
    {
    }

    /**
     * Covers only the master flag, the port-type flags, and the device filter flag and text; the
     * port-filtering and device-type switches are not included.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("Enabled ").append(enabled);

        buffer.append("Ports F ").append(showFPort);
        buffer.append(" L ").append(showLPort);
        buffer.append(" E ").append(showEPort);
        buffer.append(" U ").append(showUPort).append("\n");

        buffer.append("Devices ").append(deviceFilteringEnabled);
        buffer.append(" Vendor " + deviceFilterText);

        return buffer.toString();
    }

    /**
     * Returns true when the filter or port filtering is off. Only the exact types F-Port, L-Port,
     * E-Port, U-Port and the empty string can be rejected; any other type string always passes. A
     * null port type throws NullPointerException.
     */
    public boolean accept(ZonePort port)
    {
        if (!enabled || !portFilteringEnabled)
        {
            return true;
        }

        String type = port.getPortObj().getPortType();

        if (!showFPort && type.equals("F-Port"))
            return false;
        if (!showLPort && type.equals("L-Port"))
            return false;
        if (!showEPort && type.equals("E-Port"))
            return false;
        // An empty type string counts as a U-Port.
        if (!showUPort && (type.equals("U-Port") || type.equals("")))
            return false;

        return true;
    }

    /**
     * portFilteringEnabled has no effect here; only the master enabled flag gates device checks.
     * Each enabled check can reject on its own.
     */
    public boolean accept(WWN wwn)
    {

        if (!enabled)
        {
            return true;
        }

        // Blank or whitespace-only filter text turns off text matching.
        if (deviceFilteringEnabled && deviceFilterText.trim().length() > 0)
        {
            String wwnText = wwn.toNamedString().toLowerCase();
            // The match is a case-insensitive substring test, and the filter text is not trimmed.
            // For example, "AB" matches "x ab y", but " ab" requires a leading space.
            String filterText = deviceFilterText.toLowerCase();

            if (wwnText.indexOf(filterText) == -1)
            {
                System.out.println("Nope... ");
                return false;
            }
        }

        // Types are compared as exact strings; a null or unrecognised device type always passes.
        if (deviceTypeFilteringEnabled)
        {
            if (!showHost && "Initiator".equals(wwn.getDeviceType()))
                return false;
            if (!showStorage && "Target".equals(wwn.getDeviceType()))
                return false;
            if (!showBoth && "Initiator+Target".equals(wwn.getDeviceType()))
                return false;
            if (!showUnknown && "Unknown(initiator/target)".equals(wwn.getDeviceType()))
                return false;

        }

        return true;

    }

    /**
     * @return Returns the deviceFilteringEnabled.
     */
    public boolean isDeviceFilteringEnabled()
    {
        return this.deviceFilteringEnabled;
    }

    /**
     * @param deviceFilteringEnabled The deviceFilteringEnabled to set.
     */
    public void setDeviceFilteringEnabled(boolean deviceFilteringEnabled)
    {
        this.deviceFilteringEnabled = deviceFilteringEnabled;
    }

    /**
     * @return Returns the deviceFilterText.
     */
    public String getDeviceFilterText()
    {
        return this.deviceFilterText;
    }

    /**
     * @param filterString The deviceFilterText to set.
     */
    public void setDeviceFilterText(String filterString)
    {
        // A null value here makes accept(WWN) throw once the filter and device filtering are both
        // enabled.
        this.deviceFilterText = filterString;
    }

    /**
     * @return Returns the enabled.
     */
    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * @param enabled The enabled to set.
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return Returns the portFilteringEnabled.
     */
    public boolean isPortFilteringEnabled()
    {
        return this.portFilteringEnabled;
    }

    /**
     * @param portFilteringEnabled The portFilteringEnabled to set.
     */
    public void setPortFilteringEnabled(boolean portFilteringEnabled)
    {
        this.portFilteringEnabled = portFilteringEnabled;
    }

    /**
     * @return Returns the showEPort.
     */
    public boolean isShowEPort()
    {
        return this.showEPort;
    }

    /**
     * @param showEPort The showEPort to set.
     */
    public void setShowEPort(boolean showEPort)
    {
        this.showEPort = showEPort;
    }

    /**
     * @return Returns the showFPort.
     */
    public boolean isShowFPort()
    {
        return this.showFPort;
    }

    /**
     * @param showFPort The showFPort to set.
     */
    public void setShowFPort(boolean showFPort)
    {
        this.showFPort = showFPort;
    }

    /**
     * @return Returns the showLPort.
     */
    public boolean isShowLPort()
    {
        return this.showLPort;
    }

    /**
     * @param showLPort The showLPort to set.
     */
    public void setShowLPort(boolean showLPort)
    {
        this.showLPort = showLPort;
    }

    /**
     * @return Returns the showUPort.
     */
    public boolean isShowUPort()
    {
        return this.showUPort;
    }

    /**
     * @param showUPort The showUPort to set.
     */
    public void setShowUPort(boolean showUPort)
    {
        this.showUPort = showUPort;
    }

    /**
     * @return Returns the deviceTypeFilteringEnabled.
     */
    public boolean isDeviceTypeFilteringEnabled()
    {
        return this.deviceTypeFilteringEnabled;
    }

    /**
     * @param deviceTypeFilteringEnabled The deviceTypeFilteringEnabled to set.
     */
    public void setDeviceTypeFilteringEnabled(boolean deviceTypeFilteringEnabled)
    {
        this.deviceTypeFilteringEnabled = deviceTypeFilteringEnabled;
    }

    /**
     * @return Returns the showBoth.
     */
    public boolean isShowBoth()
    {
        return this.showBoth;
    }

    /**
     * @param showBoth The showBoth to set.
     */
    public void setShowBoth(boolean showBoth)
    {
        this.showBoth = showBoth;
    }

    /**
     * @return Returns the showHost.
     */
    public boolean isShowHost()
    {
        return this.showHost;
    }

    /**
     * @param showHost The showHost to set.
     */
    public void setShowHost(boolean showHost)
    {
        this.showHost = showHost;
    }

    /**
     * @return Returns the showStorage.
     */
    public boolean isShowStorage()
    {
        return this.showStorage;
    }

    /**
     * @param showStorage The showStorage to set.
     */
    public void setShowStorage(boolean showStorage)
    {
        this.showStorage = showStorage;
    }

    /**
     * @return Returns the showUnknown.
     */
    public boolean isShowUnknown()
    {
        return this.showUnknown;
    }

    /**
     * @param showUnknown The showUnknown to set.
     */
    public void setShowUnknown(boolean showUnknown)
    {
        this.showUnknown = showUnknown;
    }

}
