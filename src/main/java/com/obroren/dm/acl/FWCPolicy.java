/*
 * Extends ACLPolicy with separate scopes for SCC, DCC and PWD members, each taking one of the
 * three constants below.
 */
package com.obroren.dm.acl;

public interface FWCPolicy extends ACLPolicy {

    /**
     * createFWCPolicy uses ABSENT only for a missing policy, STRICT for an exact ":S" member and
     * TOLERANT for any other form.
     */
    public static final int FWCP_ABSENT = 0;
    public static final int FWCP_TOLERANT = 1;
    public static final int FWCP_STRICT = 2;

    public int getSCCPolicyScope();

    public void setSCCPolicyScope(int sccPolicyScope);

    public void setSCCPolicyScope(int sccPolicyScope, boolean sendCmd);

    public int getDCCPolicyScope();
    public void setDCCPolicyScope(int dccPolicyScope);

    public void setDCCPolicyScope(int dccPolicyScope, boolean sendCmd);

    public int getPasswdPolicyScope();
    public void setPasswdPolicyScope(int pwdPolicyScope);

    public void setPasswdPolicyScope(int pwdPolicyScope, boolean sendCmd);
 }
