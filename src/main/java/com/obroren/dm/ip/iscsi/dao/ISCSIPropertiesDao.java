package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.DaoI;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIProperties;

/**
 * Reads the iSCSI properties of iSCSI ports.
 */
public interface ISCSIPropertiesDao extends DaoI {
    public ISCSIProperties getPropertiesForISCSIPort(ISCSIPort iSCSIPort) throws Exception;
}
