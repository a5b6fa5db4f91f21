/*
 * An iSCSI initiator domain object whose name can be read and whose associated virtual target
 * names and IP address are set by callers.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;

import java.util.Collection;

/**
 * An iSCSI initiator known to the switch.
 */
public interface ISCSIInitiator extends DomainObjectI {
    public String getName();

    public void setAssocVirtualTargetsNames(Collection targetsList);

    public void setIpAddress(IpAddress ip);
}
