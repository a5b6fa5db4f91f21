/*
 * Holds a display-ready snapshot of one switch port, storing every value as a string, and renders
 * it as a one-line label. The Port constructor copies each value from the port, while the
 * no-argument constructor marks port and slot as "absent" and leaves the rest null. toString
 * delegates to toDisplayString, whose format depends on the isChassis flag, which is set
 * separately through setChassis.
 */
package com.obroren.dm.acl;

import com.obroren.dm.Switch.Port;

public class ACLArea {
    private String portName;
    private String portType;
    private String areaId;
    private String portState;
    private String portIndex;
    private String portNumber;
    private String slotNumber;
    /**
     * Defaults to false, so the slot number is left out of the label unless setChassis(true) is
     * called after construction.
     */
    private boolean isChassis = false;
    public ACLArea(Port portObj) {
        // The "" + concatenation turns the numeric getters into strings; areaId takes the user
        // port number, not the port index.
        setAreaId("" + portObj.getUserPortNumber());
        setPortIndex("" + portObj.getPortIndex());
        setPortName(portObj.getPortName());
        setPortState(portObj.getPortState());
        setPortType(portObj.getPortType());
        setPortNumber("" + portObj.getPortNumber());
        setSlotNumber("" + portObj.getSlotNumber());
    }

    public ACLArea() {
        // Name, index, state, type and area id stay null, so the label reads "Portabsent - index #
        // null".
        setPortNumber("absent");
        setSlotNumber("absent");
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public String getPortType() {
        return portType;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setPortState(String portState) {
        this.portState = portState;
    }

    public String getPortState() {
        return portState;
    }

    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public void setPortIndex(String portIndex) {
        this.portIndex = portIndex;
    }

    public String getPortIndex() {
        return portIndex;
    }

    public String toString() {
        return toDisplayString();
    }

    /**
     * Example: chassis, slot 1, port 3, name "x", index 35 gives "Slot 1,Port 3 (x) - index # 35";
     * non-chassis with no name gives "Port3 - index # 35", with no space after "Port".
     */
    public String toDisplayString() {
        if (isChassis) {
            // A null or empty port name drops the parenthesised name part.
            if (portName == null || portName.length() == 0) {
                return "Slot " + slotNumber + "," + "Port " + portNumber + " - index # " + portIndex;
            } else {
                return "Slot " + slotNumber + "," + "Port " + portNumber + " (" + portName + ")" + " - index # " + portIndex;
            }
        } else {
            if (portName == null || portName.length() == 0) {
                return "Port" + portNumber + " - index # " + portIndex;
            } else {
                return "Port" + portNumber + " (" + portName + ")" + " - index # "
                        + portIndex;
            }
        }
    }

    public void setSlotNumber(String slotNumber) {
        this.slotNumber = slotNumber;
    }

    public String getSlotNumber() {
        return slotNumber;
    }

    public void setChassis(boolean isChassis) {
        this.isChassis = isChassis;
    }

    public boolean isChassis() {
        return isChassis;
    }


}
