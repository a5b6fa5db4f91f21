package com.obroren.web.zoning.offline;

import java.io.Serializable;

/**
 * This holds what the ZoneManager knows of a device port: its WWN, its names and its role.
 */

public class DeviceInfo implements Serializable {
    private String deviceWwn;
    private String deviceName;
    private String customDeviceName;
    /**
     * 0 unknown, 1 initiator, 2 target, 3 both.
     */
    private int deviceType;

    public String getDeviceWwn() {
        return deviceWwn;
    }

    public void setDeviceWwn(String deviceWwn) {
        this.deviceWwn = deviceWwn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCustomDeviceName() {
        return customDeviceName;
    }

    public void setCustomDeviceName(String customDeviceName) {
        this.customDeviceName = customDeviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
