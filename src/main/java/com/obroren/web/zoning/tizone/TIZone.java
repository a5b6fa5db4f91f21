/*
 * Models one traffic-isolation zone as a zoning element with no parent, carrying active and
 * fail-over flags (both true at creation) and a lifecycle state. It also holds a Swing tree node
 * for the zone itself. Members live in the inherited children list. checksumString folds the name,
 * flags, state and members into one string, and hasAttributeChanged compares those strings to tell
 * whether an edited copy made by getClone differs from its original.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class TIZone extends ZoningElement implements Cloneable {

    public enum TIZONE_STATE {
        NEW, MODIFIED, DELETED, FROM_SWITCH
    };

    private boolean isActive = true;
    private boolean isFailOverAllowed = true;
    private TIZONE_STATE state;
    protected DefaultMutableTreeNode root = null;

    public TIZone(String name) {
        super(name, null);
        // The node's user object is this zone, so a tree showing this node displays the zone
        // through its toString.
        root = new DefaultMutableTreeNode(this);
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isFailOverAllowed() {
        return isFailOverAllowed;
    }

    public void setFailOverAllowed(boolean isFailOverAllowed) {
        this.isFailOverAllowed = isFailOverAllowed;
    }

    public void setObjectState(TIZONE_STATE state) {
        this.state = state;
    }

    public TIZONE_STATE getObjectState() {
        return state;
    }

    public String checksumString() {
        StringBuffer sb = new StringBuffer();
        sb.append("name=").append(toString()).append("isActive=")
                .append(isActive).append(",isFailOverAllowed=")
                .append(isFailOverAllowed).append(",state=")
                .append(state).append(",members=").append(getChildrenList());
        return sb.toString();
    }

    public boolean hasAttributeChanged(TIZone orig) {
        // The comparison ignores case, so two snapshots that differ only in letter case, such as
        // names ZoneA and zonea, count as unchanged.
        return !orig.checksumString().equalsIgnoreCase(checksumString());
    }

    public TIZone getClone() {
        TIZone clone = null;
        try {
            // Object.clone copies fields by reference, so the children Vector is copied next;
            // members added to or removed from the clone then leave the original's list alone,
            // while member objects and root stay shared.
            clone = (TIZone) clone();
            clone.childrenList = (Vector) childrenList.clone();
        } catch (CloneNotSupportedException e) {
            // When cloning fails, the method returns null.
            e.printStackTrace();
        }

        return clone;
    }
}
