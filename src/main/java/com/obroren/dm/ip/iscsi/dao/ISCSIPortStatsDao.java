package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.DaoI;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;

import java.util.Collection;

/**
 * Reads and clears the statistics of iSCSI ports and TCP connections.
 */
public interface ISCSIPortStatsDao extends DaoI {
    public void clearStatistics(ISCSIPort iISCSIPort) throws Exception;

    public Collection getStatsForISCSIPort(ISCSIPort iISCSIPort) throws Exception;

    public Collection getStatsForTCPConnection(ISCSITCPConnection iTCPConnection) throws Exception;
}
