/*
 * A read view of one iSCSI session. It gives the session's identifiers, initiator and target
 * names, authenticated user and connection and FC target counts. It also gives two parallel sets
 * of negotiated parameters, one prefixed Self and one Peer, and its TCP connections.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;

import java.util.Collection;

/**
 * An iSCSI session between an initiator and a virtual target, with its negotiated parameters.
 */
public interface Session extends DomainObjectI {
    public String getAuthUser();

    public int getConnectionsNum();

    public Collection getFCTargetsForSession();

    public int getFCTargetsNum();

    public IpAddress getInitiatorIP();

    public String getInitiatorName();

    /**
     * The initiator session ID is a long, wider than the int returned by getTargetSessionID.
     */
    public long getInitiatorSessionID();

    public int getPeerDefaultTime2Retain();

    public int getPeerDefaultTime2Wait();

    public int getPeerErrorRecoveryLevel();

    public int getPeerFirstBurstSize();

    public boolean getPeerInitialR2T();

    public int getPeerMaxBurstLen();

    public int getPeerMaxOSR2T();

    public int getSelfDefaultTime2Retain();

    public int getSelfDefaultTime2Wait();

    public int getSelfErrorRecoveryLevel();

    public int getSelfFirstBurstSize();

    public boolean getSelfInitialR2T();

    public int getSelfMaxBurstLen();

    public int getSelfMaxOSR2T();

    public String getSessionType();

    public String getTargetName();

    public int getTargetSessionID();

    /**
     * This is the only getter that takes an argument; setIscsiTCPConnections is the only setter
     * the interface declares.
     */
    public Collection getIscsiTCPConnections(boolean refresh);

    public void setIscsiTCPConnections(Collection connections);
}
