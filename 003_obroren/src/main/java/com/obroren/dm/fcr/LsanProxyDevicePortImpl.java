package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

/**
 * Master implementation of proxy device not part of the data layer
 */

public class LsanProxyDevicePortImpl extends LsanDevicePortImpl implements
		LsanProxyDevicePort {
	private int physicalFabricId;
	private PID physicalPid;

	public LsanProxyDevicePortImpl (int fabricId, WWN wwn){
		super(fabricId, wwn);
	}
	/**
	 * @return Returns the physicalFabricId.
	 */
	public int getPhysicalFabricId() {
		return physicalFabricId;
	}

	/**
	 * @param physicalFabricId The physicalFabricId to set.
	 */
	public void setPhysicalFabricId(int physicalFabricId) {
		this.physicalFabricId = physicalFabricId;
	}
	
	/**
	 * 
	 * @return LsanFabric object associated with this device if set
	 */
	public LsanFabric getPhysicalLsanFabric(){
		// Reads the fabrics already cached (no reload) and looks up the one matching
		// physicalFabricId.
		LsanFabricFactory lff = LsanFabricFactory.getInstance();
		LsanFabricsContainer lsanFabrics = lff.getAllLsanFabrics(false);
		return lsanFabrics.getLsanFabric(physicalFabricId);
	}
	
	/**
	 * @return Returns the physicalPid.
	 */
	public PID getPhysicalPid() {
		return physicalPid;
	}
	/**
	 * @param physicalPid The physicalPid to set.
	 */
	public void setPhysicalPid(PID physicalPid) {
		this.physicalPid = physicalPid;
	}	
	/**
	 * Update this instance from the LsanDevice passed in
	 * @param domainObject
	 */
	public void updateFrom(DomainObjectI domainObject) {
		// Applies the inherited fields first, then the physical location, and only then fires the
		// change, so listeners see the complete new state. The argument must be an
		// LsanProxyDevicePort or the cast throws.
		super.updateFrom(domainObject);
		LsanProxyDevicePort lsanProxyDevicePort = (LsanProxyDevicePort) domainObject;
		this.setPhysicalFabricId(lsanProxyDevicePort.getPhysicalFabricId());
		this.setPhysicalPid(lsanProxyDevicePort.getPhysicalPid());
		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		fireModelChange(mce);
	}
	/**
	 * @return a checksumString that represents this instance
	 */
	public String toChecksumString() {
		// Extends the parent checksum with the physical fabric id and PID, so moving the proxied
		// device changes the checksum even though toString stays the same. physicalPid must be set
		// before this is called.
		StringBuffer buffer = new StringBuffer(super.toChecksumString());
		buffer.append(", Physical Fabric id=").append(physicalFabricId).append(", Physical PID=").append(physicalPid.toString());
		return buffer.toString();
	} 
	/**
	 * @return a string that represents this instance
	 */
	public String toString() {
		return super.toString();
	}
}
