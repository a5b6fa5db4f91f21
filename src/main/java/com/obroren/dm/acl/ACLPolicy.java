package com.obroren.dm.acl;

import com.obroren.dm.DomainObjectI;

/**
 * An ACL policy of the switch: its name and its status.
 */
public interface ACLPolicy extends DomainObjectI {
    public String getPolicyName();

    public void setPolicyName(String name);

    public int getStatus();

    public void setStatus(int status);
}
