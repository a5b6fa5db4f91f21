/*
 * Holds a DCC policy's name, status, members, device list and switch list. computeModifiedMembers
 * compares the current device and switch lists with earlier ones and stores added and removed
 * devices, and added, removed and updated switches, for the getters below. Those getters return
 * null (or an empty vector for updated switches) until it has run.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Iterator;
import java.util.Vector;

public class DCCPolicyImpl extends DomainObject implements DCCPolicy {
    private String policyName;

    private int status;

    /**
     * Separate from the device and switch vectors; createDCCPolicy fills only those two.
     */
    private Vector members;

    /**
     * Starts empty so clone and toChecksumString work before any setter runs; the setters replace
     * the reference.
     */
    private Vector deviceVector = new Vector();

    private Vector switchVector = new Vector();

    /**
     * This and the three vectors below stay null until computeModifiedMembers fills them.
     */
    private Vector addedDevices;

    private Vector removedDevices;

    private Vector addedSwitches;

    private Vector removedSwitches;

    /**
     * Holds old Switch objects that computeModifiedMembers changed in place.
     */
    private Vector updatedSwitches = new Vector();

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String name) {
        policyName = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Vector getMembers() {
        return members;
    }

    public void setMembers(Vector members) {
        this.members = members;
    }

    public void setDeviceMembers(Vector members) {
        this.deviceVector = members;
    }

    public void setSwitchMembers(Vector members) {
        this.switchVector = members;
    }

    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("DCCPolicy: ");
        sb.append("PolicyName=").append(policyName).append(", Status=").append(status).append(", Members=").append(
                members);
        sb.append("deviceVector").append(deviceVector).append("switchVector").append(switchVector);
        return sb.toString();
    }

    /**
     * Combines name and status, e.g. policy "P1" with status 1 gives "P1_1".
     */
    public Object getKey() {
        return getPolicyName() + "_" + status;
    }

    /**
     * Copies only the member lists; name and status, and so the key, stay as they were.
     */
    public void updateFrom(DomainObjectI domainObject) {
        DCCPolicy dccp = (DCCPolicy) domainObject;
        setMembers(dccp.getMembers());
        setDeviceMembers(dccp.getDevices());
        setSwitchMembers(dccp.getSwitches());
    }

    public Vector getDevices() {
        return deviceVector;
    }

    public Vector getSwitches() {
        return switchVector;
    }

    public String toString() {
        return getPolicyName();
    }

    /**
     * Vector.clone copies the device and switch lists but not their elements, so adding to or
     * removing from the copy's lists leaves this object's lists unchanged; members stays shared.
     */
    public Object clone() throws CloneNotSupportedException {
        DCCPolicyImpl dobj = (DCCPolicyImpl) super.clone();
        dobj.deviceVector = (Vector) deviceVector.clone();
        dobj.switchVector = (Vector) switchVector.clone();
        return dobj;
    }

    /**
     * Devices are matched by toString with nested loops; old [A, B] against current [B, C] gives
     * removed [A] and added [C]. All five result vectors are replaced on each call.
     */
    public void computeModifiedMembers(Vector oldDevices, Vector oldSwitches) {

        // remove devices
        setRemovedDevices(new Vector());
        for (Iterator oldIterator = oldDevices.iterator(); oldIterator.hasNext();) {
            String old = oldIterator.next().toString();
            boolean found = false;
            for (Iterator pItr = deviceVector.iterator(); pItr.hasNext();) {
                String neW = pItr.next().toString();
                if (old.equals(neW)) {
                    found = true;
                }
            }
            if (!found) {
                getRemovedDevices().add(old);
            }
        }

        // add devices
        setAddedDevices(new Vector());
        for (Iterator newIterator = deviceVector.iterator(); newIterator.hasNext();) {
            String neW = newIterator.next().toString();
            boolean found = false;
            for (Iterator pItr = oldDevices.iterator(); pItr.hasNext();) {
                String old = pItr.next().toString();
                if (old.equals(neW)) {
                    found = true;
                }
            }
            if (!found) {
                getAddedDevices().add(neW);
            }
        }

        // remove switches
        setRemovedSwitches(new Vector());
        updatedSwitches = new Vector();
        // Switches are matched by WWN; when a match's string form differs, the old Switch is
        // updated through compute with the new areas and recorded as updated. A WWN listed twice
        // in the current list can record the same old Switch twice.
        for (Iterator oldIterator = oldSwitches.iterator(); oldIterator.hasNext();) {
            Switch old = (Switch) oldIterator.next();
            boolean found = false;
            for (Iterator pItr = switchVector.iterator(); pItr.hasNext();) {
                Switch neW = (Switch) pItr.next();
                if (old.wwn.equals(neW.wwn)) {
                    found = true;
                    if (!old.toString().equals(neW.toString())) {
                        old.compute(neW.areaVector);
                        updatedSwitches.add(old);
                    }
                }
            }
            if (!found) {
                getRemovedSwitches().add(old);
            }
        }

        // add switches
        setAddedSwitches(new Vector());
        // A current switch whose WWN matches no old switch counts as added.
        for (Iterator newIterator = switchVector.iterator(); newIterator.hasNext();) {
            Switch neW = (Switch) newIterator.next();
            boolean found = false;
            for (Iterator pItr = oldSwitches.iterator(); pItr.hasNext();) {
                Switch old = (Switch) pItr.next();
                if (old.wwn.equals(neW.wwn)) {
                    found = true;
                }
            }
            if (!found) {
                getAddedSwitches().add(neW);
            }
        }
    }

    public void setAddedDevices(Vector addedDevices) {
        this.addedDevices = addedDevices;
    }

    public Vector getAddedDevices() {
        return addedDevices;
    }

    private void setRemovedDevices(Vector removedDevices) {
        this.removedDevices = removedDevices;
    }

    public Vector getRemovedDevices() {
        return removedDevices;
    }

    public Vector getUpdatedSwitches() {
        return updatedSwitches;
    }

    private void setAddedSwitches(Vector addedSwitches) {
        this.addedSwitches = addedSwitches;
    }

    public Vector getAddedSwitches() {
        return addedSwitches;
    }

    private void setRemovedSwitches(Vector removedSwitches) {
        this.removedSwitches = removedSwitches;
    }

    public Vector getRemovedSwitches() {
        return removedSwitches;
    }
}
