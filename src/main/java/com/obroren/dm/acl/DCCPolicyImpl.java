/*
 * Holds one DCC policy's name, status, generic member list and its device and switch members, and
 * works out what changed against an earlier member set. The factory fills devices and switches
 * through the setters, and updateFrom copies them plus the members from another policy.
 * computeModifiedMembers compares old devices by string form and old switches by WWN, then stores
 * added, removed and updated lists. The added and removed lists stay null until it is first
 * called. The key joins name and status, so a status change gives a different key.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Iterator;
import java.util.Vector;

/**
 * A device connection control policy
 */
public class DCCPolicyImpl extends DomainObject implements DCCPolicy {
    private String policyName;
    private int status;
    private Vector members;

    /**
     * Start empty so clone and computeModifiedMembers work before any setter runs; the setters
     * then store the given Vector itself.
     */
    private Vector deviceVector = new Vector();
    private Vector switchVector = new Vector();
    private Vector addedDevices;
    private Vector removedDevices;
    private Vector addedSwitches;
    private Vector removedSwitches;
    private Vector updatedSwitches = new Vector();

    public String getPolicyName() {
        return this.policyName;
    }
    public void setPolicyName(String name) {
        this.policyName = name;
    }
    public int getStatus() {
        return this.status;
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
        deviceVector = members;
    }
    public void setSwitchMembers(Vector members) {
        switchVector = members;
    }

    public String toChecksumString() {
        StringBuffer sb;
        sb = new StringBuffer("DCCPolicy: ");
        sb.append("PolicyName=")
            .append(this.policyName)
            .append(", Status=")
            .append(this.status)
            .append(", Members=")
            .append(this.members);
        sb.append("deviceVector").append(this.deviceVector).append("switchVector").append(this.switchVector);
        return sb.toString();
    }


    public Object getKey() {
        // Example: name "pol" and status 1 give the key "pol_1".
        return new StringBuffer().append(this.getPolicyName())
                .append("_")
                .append(this.status)
                .toString();
    }

    /* Copies the members, devices and switches of the given policy */
    public void updateFrom (DomainObjectI domainObject) {
        DCCPolicy dccp = (DCCPolicy) domainObject;
        this.setMembers(dccp.getMembers());
        this.setDeviceMembers(dccp.getDevices());
        this.setSwitchMembers(dccp.getSwitches());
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

    public Object clone() throws CloneNotSupportedException {
        DCCPolicyImpl dobj = (DCCPolicyImpl)super.clone();
        // Vector.clone copies only the list, so the device and switch objects themselves stay
        // shared with this policy.
        dobj.deviceVector = (Vector)(this.deviceVector.clone());
        dobj.switchVector = (Vector)(this.switchVector.clone());
        return dobj;
    }

    /**
     * Compute the modified portion by comparing olds and news and set to its instance properties
     */
    public void computeModifiedMembers(Vector oldDevices, Vector oldSwitches) {

        // Old devices missing from the current list go to removed; matching uses toString on both
        // sides.
        setRemovedDevices(new Vector());
        for (Iterator oldIterator = oldDevices.iterator(); oldIterator.hasNext();) {
            String old  = oldIterator.next().toString();
            boolean found = false;
            for (Iterator pItr = this.deviceVector.iterator(); pItr.hasNext();){
               String neW  = pItr.next().toString();
               if (old.equals(neW)) {
                  found = true;
               }
            }
            if (!found) {
               getRemovedDevices().add(old);
            }
        }
        // Current devices missing from the old list go to added. Example: old [a, b] and current
        // [b, c] give removed [a] and added [c].
        setAddedDevices(new Vector());
        for (Iterator newIterator = this.deviceVector.iterator(); newIterator.hasNext();) {
            String neW  = newIterator.next().toString();
            boolean found = false;
            for (Iterator pItr = oldDevices.iterator(); pItr.hasNext();){
               String old  = pItr.next().toString();
               if (old.equals(neW)) {
                  found = true;
               }
            }
            if (!found) {
               getAddedDevices().add(neW);
            }
        }
        setRemovedSwitches(new Vector());
        updatedSwitches = new Vector();
        // Old switches are matched to current ones by WWN, and an unmatched WWN goes to removed.
        for (Iterator oldIterator = oldSwitches.iterator(); oldIterator.hasNext();) {
            Switch old  = (Switch)oldIterator.next();
            boolean found = false;
            for (Iterator pItr = this.switchVector.iterator(); pItr.hasNext();){
               Switch neW  = (Switch)pItr.next();
               if (old.wwn.equals(neW.wwn)) {
                  found = true;
                  // Same WWN but a different toString counts as a change: the old Switch is
                  // updated in place via compute with the new areas and recorded as updated.
                  if (!old.toString().equals(neW.toString())) {  // WWN might be the same but areas changed for a switch
                    old.compute(neW.areaVector);
                    updatedSwitches.add(old);
                  }
               }
            }
            if (!found) {
               getRemovedSwitches().add(old);
            }
        }
        setAddedSwitches(new Vector());
        // Current switches whose WWN is absent from the old list go to added, as the current
        // objects themselves.
        for (Iterator newIterator = this.switchVector.iterator(); newIterator.hasNext();) {
            Switch neW  = (Switch)newIterator.next();
            boolean found = false;
            for (Iterator pItr = oldSwitches.iterator(); pItr.hasNext();){
               Switch old  = (Switch)pItr.next();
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
