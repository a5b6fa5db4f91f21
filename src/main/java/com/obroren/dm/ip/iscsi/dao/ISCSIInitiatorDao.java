/*
 * Lists all iSCSI initiators through a single method that may throw any Exception.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.DaoI;

import java.util.Collection;

/**
 * Reads the iSCSI initiators.
 */
public interface ISCSIInitiatorDao extends DaoI {
    public Collection getAllISCSIInitiators() throws Exception;
}
