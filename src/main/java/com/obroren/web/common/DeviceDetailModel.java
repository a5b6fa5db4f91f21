package com.obroren.web.common;

import java.util.ArrayList;

/**
 * Name server details for one switch port, filled in by DeviceDetailsAction. The list fields hold
 * one entry for each matching line found, and may be null if parsing did not finish.
 */
public class DeviceDetailModel{

    private String portWWN;
    /**
     * List values are stored and returned by reference, not copied.
     */
    private ArrayList deviceName;
    private ArrayList devicePortWWN;
    private ArrayList deviceNodeWWN;
    private String hostVsTarget;
    private String physicalVsVirtual;
    private String portType;
    private ArrayList portID;
    private String fdmiHostName;
    private String cos;

    /**
     * @return Returns the deviceName.
     */
    public ArrayList getDeviceName() {
        return deviceName;
    }
    /**
     * @param deviceName The deviceName to set.
     */
    public void setDeviceName(ArrayList deviceName) {
        this.deviceName = deviceName;
    }
    /**
     * @return Returns the devicePortWWN.
     */
    public ArrayList getDevicePortWWN() {
        return devicePortWWN;
    }
    /**
     * @param nodeWWN The nodeWWN to set.
     */
    public void setDevicePortWWN(ArrayList nodeWWN) {
        // Stores the device port WWN list, whatever the parameter name says.
        this.devicePortWWN = nodeWWN;
    }
    /**
     * @return Returns the portWWN.
     */
    public String getPortWWN() {
        return portWWN;
    }
    /**
     * @param portWWN The portWWN to set.
     */
    public void setPortWWN(String portWWN) {
        this.portWWN = portWWN;
    }
    /**
     * @return Returns the deviceNodeWWN.
     */
    public ArrayList getDeviceNodeWWN() {
        return deviceNodeWWN;
    }
    /**
     * @param deviceNodeWWN The deviceNodeWWN to set.
     */
    public void setDeviceNodeWWN(ArrayList deviceNodeWWN) {
        this.deviceNodeWWN = deviceNodeWWN;
    }
    /**
     * @return Returns the fdmiHostName.
     */
    public String getFdmiHostName() {
        return fdmiHostName;
    }
    /**
     * @param fdmiHostName The fdmiHostName to set.
     */
    public void setFdmiHostName(String fdmiHostName) {
        this.fdmiHostName = fdmiHostName;
    }
    /**
     * @return Returns the hostVsTarget.
     */
    public String getHostVsTarget() {
        return hostVsTarget;
    }
    /**
     * @param hostVsTarget The hostVsTarget to set.
     */
    public void setHostVsTarget(String hostVsTarget) {
        this.hostVsTarget = hostVsTarget;
    }
    /**
     * @return Returns the physicalVsVirtual.
     */
    public String getPhysicalVsVirtual() {
        return physicalVsVirtual;
    }
    /**
     * @param physicalVsVirtual The physicalVsVirtual to set.
     */
    public void setPhysicalVsVirtual(String physicalVsVirtual) {
        this.physicalVsVirtual = physicalVsVirtual;
    }
    /**
     * @return Returns the portID.
     */
    public ArrayList getPortID() {
        return portID;
    }
    /**
     * @param portID The portID to set.
     */
    public void setPortID(ArrayList portID) {
        this.portID = portID;
    }
    /**
     * @return Returns the portType.
     */
    public String getPortType() {
        return portType;
    }
    /**
     * @param portType The portType to set.
     */
    public void setPortType(String portType) {
        this.portType = portType;
    }
	/**
	 * Class of service value, already trimmed by the parser. It is null when absent.
	 */
	public String getCos() {
		return cos;
	}
	public void setCos(String cos) {
		this.cos = cos;
	}
}
