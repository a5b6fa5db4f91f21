package com.obroren.dm.acl;

import java.util.ArrayList;
import java.util.Vector;

/**
 * An SCC (switch connection control) policy: the switches that may join the fabric, and what
 * changed since it was read.
 */
public interface SCCPolicy extends ACLPolicy {
    public ArrayList getAddedMembers();

    public Vector getMembers();

    public ArrayList getRemovedMembers();

    public void setMembers(Vector policyMembers);
}
