package com.obroren.web.switchexplorer.model;

import java.util.Map;

/**
 * One switch of the fabric as FabricInfo.html lists it, in a "--BEGIN SWITCH n" block keyed by
 * its WWN (worldname).
 */
public class SwitchInfo {
    private final String worldName;
    private String switchName = "";
    private int domainId = -1;
    private int switchType = -1;
    private String ethernetIP = "";
    private String ethernetIPv6 = "";
    private String fcIP = "";
    private int switchState = SwitchModel.UNKNOWN;
    private String fwVersion = "";
    private String fcs = "";
    private boolean valueLine = false;
    private boolean segmented = false;

    public SwitchInfo(String worldName) {
        this.worldName = worldName;
    }

    /**
     * Takes the values of a SWITCH block; returns whether any of them changed.
     */
    synchronized boolean update(Map block) {
        String before = values();
        switchName = text(block, "switchname", switchName);
        domainId = number(block, "domainid", domainId);
        switchType = number(block, "switchType", switchType);
        ethernetIP = text(block, "switchetherIP", ethernetIP);
        ethernetIPv6 = text(block, "switchetherIPv6", ethernetIPv6);
        fcIP = text(block, "switchfcIP", fcIP);
        switchState = number(block, "switchState", switchState);
        fwVersion = text(block, "fwVersion", fwVersion);
        fcs = text(block, "fcs", fcs);
        valueLine = "1".equals(text(block, "valueLine", valueLine ? "1" : "0"));
        segmented = "1".equals(text(block, "segmented", segmented ? "1" : "0"));
        return !before.equals(values());
    }

    private String values() {
        return toString() + " " + switchState + " " + fwVersion + " " + fcs + " " + valueLine + " "
                + segmented;
    }

    static String text(Map block, String key, String def) {
        Object value = block.get(key);
        return (value == null) ? def : ((String) value).trim();
    }

    static int number(Map block, String key, int def) {
        try {
            return Integer.parseInt(text(block, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String getWorldName() {
        return worldName;
    }

    public synchronized String getSwitchName() {
        return switchName;
    }

    public synchronized int getDomainId() {
        return domainId;
    }

    /**
     * -1 when the fabric did not say.
     */
    public synchronized int getSwitchType() {
        return switchType;
    }

    public synchronized String getEthernetIP() {
        return ethernetIP;
    }

    public synchronized String getEthernetIPv6() {
        return ethernetIPv6;
    }

    public synchronized String getFCIP() {
        return fcIP;
    }

    /**
     * The address to reach the switch at: its Ethernet IPv4 address, else its IPv6 address
     * (without a prefix length), else its FC IP address.
     */
    public synchronized String getConnectionIP() {
        if (ethernetIP.length() > 0 && !ethernetIP.equals("0.0.0.0")) {
            return ethernetIP;
        }
        if (ethernetIPv6.length() > 0 && !ethernetIPv6.equals("::")) {
            int slash = ethernetIPv6.indexOf('/');
            return (slash < 0) ? ethernetIPv6 : ethernetIPv6.substring(0, slash);
        }
        return fcIP;
    }

    /**
     * One of the SwitchModel states UNKNOWN ... UNMONITORED.
     */
    public synchronized int getSwitchState() {
        return switchState;
    }

    public synchronized String getFWVersion() {
        return fwVersion;
    }

    /**
     * The switch's Fabric Configuration Server role: "Primary", "Backup" or "None".
     */
    public synchronized String getFcs() {
        return fcs;
    }

    /**
     * A value-line switch is polled on its own for its state.
     */
    public synchronized boolean isValueLine() {
        return valueLine;
    }

    /**
     * A segmented switch is listed by the fabric but cut off from it.
     */
    public synchronized boolean isSegmented() {
        return segmented;
    }

    public synchronized String toString() {
        return switchName + " " + worldName + " " + domainId + " " + switchType + " "
                + ethernetIP + " " + ethernetIPv6 + " " + fcIP;
    }
}
