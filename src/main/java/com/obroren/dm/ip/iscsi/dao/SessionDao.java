/*
 * Data access for iSCSI sessions: it lists all sessions or those on one iSCSI port, fetches a
 * given session's TCP connections and clears a given session's statistics counters.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.DaoI;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.Session;

import java.util.Collection;

/**
 * Reads iSCSI sessions and their TCP connections.
 */
public interface SessionDao extends DaoI {
    public void clearStatisticsCounter(Session refSession) throws Exception;

    public Collection getAllSessions() throws Exception;

    public Collection getIscsiTCPConnections(Session session) throws Exception;

    public Collection getSessionsForISCSIPort(ISCSIPort iSCSIPort) throws Exception;
}
