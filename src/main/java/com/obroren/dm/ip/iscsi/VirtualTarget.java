/*
 * Defines an iSCSI virtual target keyed by its IQN name, with the LUNs mapped to its positions,
 * its sessions, its direct drives and its CHAP users. The constants are class, association and
 * property names for device queries; VTFactory uses the target class, the LUN association and Name
 * to fetch a target's LUN maps.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * An iSCSI virtual target, identified by its IQN name, together with its
 * mapped LUNs, sessions and associated direct drives.
 */
public interface VirtualTarget extends DomainObjectI {
    public final static String OBROREN_ISCSI_LUNMAP =
            "Obroren_ISCSILunMap";

    public final static String OBROREN_ISCSI_TARGET =
            "Obroren_ISCSIVirtualTarget";

    public static final String OBROREN_ASSOC_ISCSI_SESSION =
            "ISCSISessionsOfISCSIVT";

    /**
     * Passed to getAllAssociatedInstances with a target DTO to fetch that target's LUN map
     * instances.
     */
    public final static String OBROREN_ASSOC_VT_LUNS =
    "LUNMapsFromISCSIVirtualTarget";

    public final static String EASY_CREATE = "EasyCreate";

    public final static String PORT_WWN = "Port_WWN";

    public final static String AUTH_MODE = "AuthMode";

    /**
     * Holds the IQN name in the query DTO that VTFactory builds.
     */
    public final static String NAME = "Name";
    public final static String STATE = "OperState";
    public final static String CONFIG_STATE = "ConfigStatus";

    public String getIqnName();

    public void setIqnName(String iqnName);

    public boolean isEasyCreate();

    public String getState();

    public void setState(String state);

    public String getConfigState();

    public void setConfigState(String configState);

    public String getAuthMode();

    public void setAuthMode(String authMode);

    /**
     * In VirtualTargetImpl this returns false and stores nothing when the LUN is null or its front
     * start is -1; a type 1 LUN marks every position in its range.
     */
    public boolean addLun(Lun lun) ;

    public HashMap getAssociatedLuns(boolean refresh);

    public void setAssociatedLuns(HashMap vtLuns);

    public HashMap getSessions(boolean refresh);

    public void setSessions(Collection sessionCollection);

    /**
     * Returns a map of associated direct drive instances
     *
     * @param refresh
     */
    public HashMap getAssociatedDDs(boolean refresh);

    /**
     * Sets the associated DirectDrive instances.
     *
     * @param associatedDds
     */
    public void setAssociatedDDs(Collection associatedDds);

    /**
     * True when any held LUN occupies that position; a position inside a type 1 range counts as
     * occupied.
     */
    public boolean isMapped(int position);

    public VirtualTarget copy();

    /**
     * In VirtualTargetImpl a removed LUN is also added to the list that getLunsRemoved returns.
     */
    public boolean removeLun(Lun lun);

    public Collection getAssociatedCHAPs();

    public void setAssociatedCHAPs(Collection chapCollection);

    public boolean getisCHAPsretrieved();

    public void setisCHAPsretrieved(boolean isCHAPsretrieved);

    public ArrayList getLunsRemoved();

    public ArrayList getCHAPsToAdd();

    public ArrayList getCHAPsToRemove();
}
