package com.obroren.dm.acl;

import java.util.Vector;

/**
 * A DCC (device connection control) policy: the devices and switch ports that may connect, and
 * what changed since it was read.
 */
public interface DCCPolicy extends ACLPolicy {
    public Vector getAddedDevices();

    public Vector getAddedSwitches();

    public Vector getDevices();

    public Vector getMembers();

    public Vector getRemovedDevices();

    public Vector getRemovedSwitches();

    public Vector getSwitches();

    public Vector getUpdatedSwitches();
}
