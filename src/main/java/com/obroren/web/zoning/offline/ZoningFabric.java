/*
 * Carries the identity and seed switch details of one fabric, plus whether it is monitored and
 * whether virtual fabrics are enabled, as a serializable bean of getters and setters.
 */
package com.obroren.web.zoning.offline;

import java.io.Serializable;

/**
 * This holds the information about the fabric data container in the
 * ZoneManager.
 */

public class ZoningFabric implements Serializable {
    private int fabricId;
    private String fabricName;
    private String seedSwitchWwn;
    private String seedSwitchName;
    private String seedSwitchIpAddress;
    /**
     * Unlike the version field in ZoneDatabase, nothing here parses this string. It is stored and
     * returned as given.
     */
    private String seedSwitchVersion;
    private boolean monitored;
    private boolean virtualFabricEnabled;

    public int getFabricId() {
        return fabricId;
    }

    public void setFabricId(int fabricId) {
        this.fabricId = fabricId;
    }

    public String getSeedSwitchWwn() {
        return seedSwitchWwn;
    }

    /**
     * The parameter has a different name, but the value goes into the seed switch WWN field and is
     * what getSeedSwitchWwn returns.
     */
    public void setSeedSwitchWwn(String proxyWwn) {
        this.seedSwitchWwn = proxyWwn;
    }

    public String getSeedSwitchIpAddress() {
        return seedSwitchIpAddress;
    }

    public void setSeedSwitchIpAddress(String seedSwitchIpAddress) {
        this.seedSwitchIpAddress = seedSwitchIpAddress;
    }

    public String getFabricName() {
        return fabricName;
    }

    public void setFabricName(String fabricName) {
        this.fabricName = fabricName;
    }

    public String getSeedSwitchName() {
        return seedSwitchName;
    }

    public void setSeedSwitchName(String switchName) {
        this.seedSwitchName = switchName;
    }

    public String getSeedSwitchVersion() {
        return seedSwitchVersion;
    }

    public void setSeedSwitchVersion(String seedSwitchVersion) {
        this.seedSwitchVersion = seedSwitchVersion;
    }

    public boolean isMonitored() {
        return monitored;
    }

    public void setMonitored(boolean monitored) {
        this.monitored = monitored;
    }

    public boolean isVirtualFabricEnabled() {
        return virtualFabricEnabled;
    }

    public void setVirtualFabricEnabled(boolean virtualFabricEnabled) {
        this.virtualFabricEnabled = virtualFabricEnabled;
    }

    /**
     * Returns the fabric name alone, so string concatenation and any display that relies on
     * toString show just that name. It is null until setFabricName is called.
     */
    public String toString() {
        return getFabricName();
    }
}
