package com.obroren.dm.ip.iscsi;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * VirtualTargetImpl
 */
public class VirtualTargetImpl
        extends DomainObject implements VirtualTarget,
        Comparable {
    /**
     * Fields start as empty strings, so toChecksumString prints "" rather than null until they are
     * set.
     */
    private String iqnName = ""; // iSCSI IQN name
    private String state = ""; // Operation Status, format unknown
    private String configState = "";// configStatus, format unknown
    private String authMode = "";

    private boolean isSessionsRetrieved = false;
    private boolean isAssociatedDDsRetrieved = false;
    private boolean isEasyCreate = false;
    private HashMap sessions;
    private HashMap associatedDDs;
    private HashMap associatedLUNs;
    /**
     * Front positions stored as decimal strings. The same position can appear more than once, and
     * Vector.remove takes out only the first occurrence.
     */
    private Vector mappedPosition;
    private ArrayList lunsRemoved;
    private ArrayList listToBind = new ArrayList();
    private ArrayList listToRemove = new ArrayList();
    private ArrayList associatedCHAPUsers = null;
    private boolean isCHAPsretrieved = false;

    /**
     * Creates a new instance
     *
     * @param iName
     */
    public VirtualTargetImpl(String iName) {
        this.iqnName = iName;
        mappedPosition = new Vector();
        associatedLUNs = new HashMap();
        lunsRemoved = new ArrayList();
        associatedCHAPUsers = new ArrayList();
    }

    /**
     * Gets the state attribute of the VirtualTargetImpl object
     *
     * @return The state value
     */
    public String getState() {
        return this.state;
    }

    /**
     * Sets the state attribute of the VirtualTargetImpl object
     *
     * @param stateArg The new state value
     */
    public void setState(String stateArg) {
        this.state = stateArg;
    }

    /**
     * Gets the config state attribute of the VirtualTargetImpl object
     *
     * @return The config state value
     */
    public String getConfigState() {
        return this.configState;
    }

    /**
     * Sets the config state attribute of the VirtualTargetImpl object
     *
     * @param stateArg The new config state value
     */
    public void setConfigState(String stateArg) {
        this.configState = stateArg;
    }

    /**
     * Sets the authMode attribute of the VirtualTargetImpl object
     *
     * @param authMode The new authMode value
     */
    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    /**
     * Gets the authMode attribute of the VirtualTargetImpl object
     *
     * @return The authMode value
     */
    public String getAuthMode() {
        return this.authMode;
    }

    /**
     * Gets the iqnName attribute of the VirtualTargetImpl object
     *
     * @return The iqnName value
     */
    public String getIqnName() {
        return this.iqnName;
    }

    /**
     * Gets the sessions attribute of the VirtualTargetImpl object
     *
     * @param refresh whether the sessions should be treated as refreshed
     * @return The sessions value
     */
    public HashMap getSessions(boolean refresh) {
        // The refresh flag only sets isSessionsRetrieved. Nothing is fetched here, and the result
        // is whatever setSessions last stored, or null before that.
        if ((isSessionsRetrieved == false) || (refresh == true)) {
            isSessionsRetrieved = true;
        }

        return sessions;
    }

    /**
     * Replaces the sessions of this virtual target with the supplied ones.
     *
     * @param sessionsCollection Collection of session domain objects
     */
    public void setSessions(Collection sessionsCollection) {
        sessions = DomainObject
                .convertCollectionOfDomainObjectsToMap(sessionsCollection);
    }

    /**
     * Gets the associatedDDs attribute of the VirtualTargetImpl object
     *
     * @param refresh whether the direct drives should be treated as refreshed
     * @return HashMap of associated DirectDrives
     */
    public HashMap getAssociatedDDs(boolean refresh) {
        if ((isAssociatedDDsRetrieved == false) || (refresh == true)) {
            isAssociatedDDsRetrieved = true;
        }

        return this.associatedDDs;
    }

    /**
     * Replaces the associated DirectDrive instances with the supplied ones.
     *
     * @param ddCollection
     */
    public void setAssociatedDDs(Collection ddCollection) {
        associatedDDs = DomainObject
                .convertCollectionOfDomainObjectsToMap(ddCollection);
    }

    /**
     * Gets the key attribute of the VirtualTarget object
     *
     * @return The key value
     */
    public Object getKey() {
        return this.getIqnName();
    }

    /**
     * Converts the instance to a textual description appropriate for use in
     * calculating checksums
     *
     * @return A string description of this instance
     */
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("iSCSI IQN Name").append("=").append(iqnName);
        buffer.append(",");
        buffer.append("State").append("=").append(this.state);
        buffer.append(",");
        buffer.append("Config State").append("=").append(this.configState);
        buffer.append(",");
        buffer.append("authMode").append("=").append(this.authMode);
        buffer.append(",");
        // Only the LUN count enters the checksum, so a remapping that keeps the count the same
        // does not change it.
        buffer.append("Luns Count").append("=")
                .append(this.associatedLUNs.size());
        return buffer.toString();
    }

    /**
     * Compares another object of same type by IQN name
     *
     * @param arg0 Another instance to compare with this instance
     * @return the result of comparing the IQN names
     */
    public int compareTo(Object arg0) {

        int index = -1;
        VirtualTargetImpl vt = null;

        if (arg0 instanceof VirtualTargetImpl) {
            vt = (VirtualTargetImpl) arg0;
        }

        // Targets are ordered by IQN name using String.compareTo, a lexicographic comparison.
        index = this.getIqnName().compareTo(vt.getIqnName());

        return index;
    }

    /**
     * Updates this instance from the supplied instance.
     *
     * @param domainObject Another instance of same type
     */
    public void updateFrom(DomainObjectI domainObject) {

        // The whole update, including the LUN re-read and the change event, runs while holding
        // this target's lock.
        synchronized (this) {
            VirtualTarget vt = (VirtualTarget) domainObject;
            this.setIqnName(vt.getIqnName());
            this.setState(vt.getState());
            this.setConfigState(vt.getConfigState());
            this.setAuthMode(vt.getAuthMode());
            // only update associated LUNs for the VT which is currently
            // being used
            if (VTFactory.getInstance().getcurrentlyUsedVT() != null){
                if (VTFactory.getInstance().getcurrentlyUsedVT().
                        getIqnName().equals(this.getIqnName())){
                    try {
                        // A DaoException is ignored here; a failed query leaves this target's
                        // LUNs as they were.
                        VTFactory.getInstance().setAssociatedLunsProperties(
                                this);
                    } catch (DaoException d){ }
                }
            }    
            // The change event is fired on every update, whether or not any value differed.
            ModelChangeEvent mce = new ModelChangeEvent(this,
                    ModelChangeEvent.EVENT_TYPE_CHANGED);
            fireModelChange(mce);
        }
    }

    /**
     * Converts the instance to a user recognizable textual representation
     *
     * @return A string description describing this instance
     */
    public String toString() {
        return getIqnName();
    }

    /**
     * Gets the easyCreate attribute of the VirtualTargetImpl object
     *
     * @return The easyCreate value
     */
    public boolean isEasyCreate() {
        return isEasyCreate;
    }

    /**
     * Sets the easyCreate attribute of the VirtualTargetImpl object
     *
     * @param easyCreate The new easyCreate value
     */
    public void setEasyCreate(boolean easyCreate) {
        isEasyCreate = easyCreate;
    }

    public HashMap getAssociatedLuns(boolean refresh) {
        return this.associatedLUNs;
    }

    /**
     * Sets the associatedLUNs attribute of the VirtualTargetImpl object
     *
     * @param relatedLuns The new associatedLuns value
     */
    public void setAssociatedLuns(HashMap relatedLuns) {

        // A null argument leaves the current LUNs untouched; a non-null one replaces them
        // completely. Entries here are keyed by lun.toString(), while addLun keys by start
        // position. As in addLun, a type 1 LUN marks every position of its range.
        if (relatedLuns != null) {
            associatedLUNs.clear();
            mappedPosition.clear();

            Iterator iter = relatedLuns.values().iterator();
            while (iter.hasNext() == true) {
                Lun lun = (Lun) iter.next();

                try {
                    associatedLUNs.put(lun.toString(), lun);
                    if (lun.getType() == 1) {
                        for (int pos = lun.getVtRangeStart(); pos <= lun.getVtRangeEnd(); pos++)
                            mappedPosition.add(Integer.toString(pos));
                    } else {
                        mappedPosition.add(Integer.toString(lun.getVtRangeStart()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    public void setIqnName(String iqn) {
        this.iqnName = iqn;
    }

    /**
     * Adds a LUN to this virtual target and marks its positions as mapped
     *
     * @param lun The LUN to be added
     * @return true if the LUN was added
     */
    public boolean addLun(Lun lun) {

        boolean isLunGood = false;

        if (lun != null) {
            // A LUN without a front start position (-1) is rejected and false is returned.
            if (lun.getVtRangeStart() != -1) {
                // A second LUN with the same start replaces the first one in the map, but the
                // positions of both stay in mappedPosition.
                associatedLUNs.put(Integer.toString(lun.getVtRangeStart()), lun);

                // a range LUN occupies every position from start to end
                if (lun.getType() == 1) {
                    int startVt = lun.getVtRangeStart();
                    int endVt = lun.getVtRangeEnd();
                    while (startVt <= endVt) {
                        mappedPosition.add(Integer.toString(startVt));
                        startVt++;
                    }
                } else {
                    mappedPosition.add(Integer.toString(lun.getVtRangeStart()));
                }
                isLunGood = true;
            }
        }
        return isLunGood;
    }

    /**
     * Method used to remove lun from the VT.
     *
     * @param lun
     * @return true if the LUN was removed
     */
    public boolean removeLun(Lun lun) {

        boolean isLunGood = false;

        if (lun != null) {
            if (lun.getVtRangeStart() != -1) {
                // Removes the map entry keyed by toString() and a single occurrence of each
                // position the LUN marked.
                associatedLUNs.remove(lun.toString());
                if (lun.getType() == 1) {
                    for (int pos = lun.getVtRangeStart(); pos <= lun.getVtRangeEnd(); pos++)
                        mappedPosition.remove(Integer.toString(pos));
                } else {
                    mappedPosition.remove(Integer.toString(lun.getVtRangeStart()));
                }
                // Removed LUNs accumulate here and are never cleared in this class.
                lunsRemoved.add(lun);

                isLunGood = true;
            }
        }
        return isLunGood;
    }

    /**
     * Determines if the LUN slot is occupied
     *
     * @param position
     */

    public boolean isMapped(int position) {
        String indexStr = Integer.toString(position);
        return (mappedPosition.contains(indexStr));
    }

    public VirtualTarget copy() {
        return null;
    }

    public ArrayList getLunsRemoved() {
        return this.lunsRemoved;
    }

    public void setAssociatedCHAPs(Collection chapCollection) {
        // The old list is emptied before being replaced, so a list returned earlier by
        // getAssociatedCHAPs is emptied too.
        this.associatedCHAPUsers.clear();
        this.associatedCHAPUsers = new ArrayList();
        if (chapCollection != null)
            this.associatedCHAPUsers.addAll(chapCollection);
    }

    public Collection getAssociatedCHAPs() {
        return this.associatedCHAPUsers;
    }

    public void setisCHAPsretrieved(boolean isCHAPsretrieved) {
        this.isCHAPsretrieved = isCHAPsretrieved;
    }

    public boolean getisCHAPsretrieved() {
        return isCHAPsretrieved;
    }

    public ArrayList getCHAPsToAdd() {
        return this.listToBind;
    }

    public ArrayList getCHAPsToRemove() {
        return this.listToRemove;
    }
}
