/*
 * A proxy device port that records the fabric and PID where the real device sits. updateFrom runs
 * the parent update, then copies both physical fields and fires a change event.
 * getPhysicalLsanFabric resolves the fabric id through LsanFabricFactory.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

public class LsanProxyDevicePortImpl
        extends
        LsanDevicePortImpl
        implements
        LsanProxyDevicePort {

    private int physicalFabricId;
    private PID physicalPid;

    public LsanProxyDevicePortImpl(int fabricId, WWN wwn) {
        super(fabricId, wwn);
    }

    public int getPhysicalFabricId() {
        return physicalFabricId;
    }

    public void setPhysicalFabricId(int physicalFabricId) {
        this.physicalFabricId = physicalFabricId;
    }

    public LsanFabric getPhysicalLsanFabric() {
        // Uses the factory's cache without refresh, which loads all fabrics on first use; returns
        // null when the id is not among them.
        return LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabric(physicalFabricId);
    }

    public PID getPhysicalPid() {
        return physicalPid;
    }

    public void setPhysicalPid(PID physicalPid) {
        this.physicalPid = physicalPid;
    }

    public void updateFrom(DomainObjectI domainObject) {
        super.updateFrom(domainObject);

        LsanProxyDevicePort lsanProxyDevicePort = (LsanProxyDevicePort) domainObject;
        this.setPhysicalFabricId(lsanProxyDevicePort.getPhysicalFabricId());
        this.setPhysicalPid(lsanProxyDevicePort.getPhysicalPid());

        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer(super.toChecksumString());
        // Adds the physical fabric id and PID to the parent's checksum text, so a change in either
        // changes the string.
        buffer.append(", Physical Fabric id=").append(physicalFabricId).append(", Physical PID=").append(physicalPid.toString());
        return buffer.toString();
    }

    public String toString() {
        return super.toString();
    }
}
