/*
 * Holds one fabric-wide policy with SCC, DCC and password scopes stored as ints, where 0 means not
 * set, 2 maps to a ":S" token and any other value to the bare token. Each scope has a plain setter
 * and a two-argument setter that also reports the change through updatePropertyMap. The string
 * getters turn scopes back into the tokens that createFWCPolicy parses.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class FWCPolicyImpl extends DomainObject implements FWCPolicy {
    private String policyName;

    private int status;

    private int sccPolicyScope = 0;

    private int dccPolicyScope = 0;

    private int passwdPolicyScope = 0;

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String name) {
        policyName = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSCCPolicyScope() {
        return sccPolicyScope;
    }

    public void setSCCPolicyScope(int scope) {
        sccPolicyScope = scope;
    }

    /**
     * Does nothing when the scope is unchanged; otherwise it reports the label with the old and
     * new values before assigning, so 1 to 2 reports (" SCC Policy", 1, 2). The boolean argument
     * is not read.
     */
    public void setSCCPolicyScope(int scope, boolean userIntiated) {
        if (scope == sccPolicyScope) {
            return;
        }
        updatePropertyMap(" SCC Policy", new Integer(sccPolicyScope), new Integer(scope));
        sccPolicyScope = scope;
    }

    public int getDCCPolicyScope() {
        return dccPolicyScope;
    }

    public void setDCCPolicyScope(int scope) {
        dccPolicyScope = scope;
    }

    /**
     * Same pattern as the SCC setter, labelled " DCC Policy".
     */
    public void setDCCPolicyScope(int scope, boolean userIntiated) {
        if (scope == dccPolicyScope) {
            return;
        }
        updatePropertyMap(" DCC Policy", new Integer(dccPolicyScope), new Integer(scope));
        dccPolicyScope = scope;
    }

    public int getPasswdPolicyScope() {
        return passwdPolicyScope;
    }

    public void setPasswdPolicyScope(int scope) {
        passwdPolicyScope = scope;
    }

    /**
     * Same pattern, labelled " Password Policy".
     */
    public void setPasswdPolicyScope(int scope, boolean userIntiated) {
        if (scope == passwdPolicyScope) {
            return;
        }
        updatePropertyMap(" Password Policy", new Integer(passwdPolicyScope), new Integer(scope));
        passwdPolicyScope = scope;
    }

    /**
     * Status is not included, so two policies that differ only in status give the same string.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("FWCPolicy: ");
        sb.append("PolicyName=").append(policyName).append(", SCCPolicyScope=").append(sccPolicyScope).append(
                ", DCCPolicyScope=").append(dccPolicyScope).append(", PasswdPolicyScope=").append(passwdPolicyScope);
        return sb.toString();
    }

    /**
     * A fixed key shared by all instances.
     */
    public Object getKey() {
        return "fabwide";
    }

    /**
     * Scope 0 gives null, 2 gives "SCC:S", and any other value, including 1, gives "SCC".
     */
    public String getSCCPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SCC");

        switch (sccPolicyScope) {
        case 0:
            return null;

        case 2:
            sb.append(":S");
            break;

        default:
        }
        return sb.toString();
    }

    public String getDCCPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DCC");

        switch (dccPolicyScope) {
        case 0:
            return null;

        case 2:
            sb.append(":S");
            break;

        default:
        }

        return sb.toString();
    }

    public String getPasswordPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PWD");

        switch (passwdPolicyScope) {
        case 0:
            return null;

        case 2:
            sb.append(":S");
            break;

        default:
        }
        return sb.toString();

    }

    /**
     * Uses the plain setters, so no changes are reported; name and status are not copied.
     */
    public void updateFrom(DomainObjectI domainObject) {
        FWCPolicy fwcp = (FWCPolicy) domainObject;
        setSCCPolicyScope(fwcp.getSCCPolicyScope());
        setDCCPolicyScope(fwcp.getDCCPolicyScope());
        setPasswdPolicyScope(fwcp.getPasswdPolicyScope());
    }
}
