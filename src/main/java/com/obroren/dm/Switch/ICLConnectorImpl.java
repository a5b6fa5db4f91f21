/*
 * Models one inter-chassis link connector on a slot, identified by a connector number and a
 * separately stored slot number, and maps it onto that slot's ports. Link and attention status are
 * fixed at false: the setters discard their argument, so updateFrom copies nothing and its only
 * effect is optionally firing a CHANGED model event. getKey and toChecksumString are built from
 * slotNumber, not from the Slot object, so setSlotNumber must run before the connector is keyed or
 * compared. An attached PortStatusModel supplies the initial port type.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.switchview.PortStatusModel;

import java.util.HashMap;

public class ICLConnectorImpl extends DomainObject implements ICLConnector {
    private int iclNo;
    private Slot slot;
    /**
     * The constructor does not set this, so it stays 0 until setSlotNumber is called, whatever
     * slot was passed in.
     */
    private int slotNumber;
    private String portType;

    private PortStatusModel psm;

    public ICLConnectorImpl(int num, Slot slot) {
        iclNo = num;
        this.slot = slot;
    }

    public void setSlot(Slot slot) {
        this.slot = slot;
    }

    public void setSlotNumber(int slno) {
        this.slotNumber = slno;
    }

    public Slot getSlot() {
        return slot;
    }

    public int getSlotNumber() {
        return slotNumber;
    }

    public int getConnectorNumber() {
        return iclNo;
    }

    public boolean getLinkStatus() {
        return false;
    }

    public boolean getAttentionStatus() {
        return false;
    }

    /**
     * Nothing is stored, so getLinkStatus keeps returning false whatever is passed here.
     */
    public void setLinkStatus(boolean link) {
        return;
    }

    public void setAttentionStatus(boolean attention) {
        return;
    }

    @Override
    public void updateFrom(DomainObjectI domainObject) {
        updateFrom(domainObject, true);
    }

    @Override
    public void updateFrom(DomainObjectI domainObject, boolean modelChange) {
        // Throws ClassCastException when the source is not an ICLConnector.
        ICLConnector icl = (ICLConnector) domainObject;
        setLinkStatus(icl.getLinkStatus());
        setAttentionStatus(icl.getAttentionStatus());
        // Passing false lets a caller refresh the connector without notifying model listeners.
        if (modelChange) {
            ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
            fireModelChange(mce);
        }
    }

    @Override
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        // The string starts with ", " so it can be appended straight after another object's
        // checksum text.
        buffer.append(", Slot=").append(getSlotNumber());
        buffer.append(", ConnectorNum=").append(getConnectorNumber()).append(", Link=")
                .append(getLinkStatus());
        buffer.append(", Attention=").append(getAttentionStatus());
        return buffer.toString();
    }

    @Override
    public Object getKey() {
        StringBuffer key = new StringBuffer();
        // For slot 3 and connector 1 this gives the key "3:1".
        key.append(getSlotNumber());
        key.append(':');
        key.append(getConnectorNumber());
        return key.toString();
    }

    @Override
    public String toString() {
        return "ICL" + getConnectorNumber();
    }

    public void setPortStatusModel(PortStatusModel model) {
        // The model must be non-null; its port type is copied once here, so later changes in the
        // model are not picked up unless setPortType or this method runs again.
        psm = model;
        portType = psm.getPortType();
    }

    public PortStatusModel getPortStatusModel() {
        return psm;
    }

    /**
     * Returns the type of the Port
     * 
     * @return String
     */
    public String getPortType() {
        return portType;
    }

    /**
     * Sets the type of the Port
     * 
     * @param type
     */
    public void setPortType(String type) {
        portType = type;
    }

    public HashMap getICLFCPortMap() {
        Port[] iclPorts = null;
        iclPorts = this.slot.getPorts();
        HashMap iclPortsMap = new HashMap();
        // A slot with no port array yields an empty map rather than null.
        if (iclPorts != null) {
            int i = 0, j = 0;
            // ICL 0 covers ports 0-15, any other ICL ports 16-31
            if (iclNo == 0) {
                j = 0;
            } else {
                j = 16;
            }
            i = j;
            for (; j < i + 16; j++) {
                Port portObj = iclPorts[j];
                // Keyed by each port's own port number, so two ports reporting the same number
                // leave only the later one.
                iclPortsMap.put(portObj.getPortNumber(), portObj);
            }
        }
        return iclPortsMap;
    }

}
