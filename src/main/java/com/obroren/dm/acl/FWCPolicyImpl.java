/*
 * Holds fabric-wide settings as a DomainObject: a name, a status, and three integer scopes for the
 * SCC, DCC and password policies, under a constant key. Each scope has a plain setter that assigns
 * silently and a two-argument setter. On a real change, the two-argument setter records the old
 * and new values in the inherited property map before assigning. The get...PolicyString methods
 * turn each scope into a short token, and updateFrom copies the three scopes from another policy.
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
        this.policyName = name;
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
        this.sccPolicyScope = scope;

    }

    public void setSCCPolicyScope(int scope, boolean userIntiated) {

        // Returning on an unchanged value keeps no-op entries out of the property map. The old
        // value is read before the field is overwritten, so the entry holds both values.
        if (scope == this.sccPolicyScope) {
            return;
        }
        updatePropertyMap(" SCC Policy", new Integer(sccPolicyScope),
                new Integer(scope));

        this.sccPolicyScope = scope;

    }

    public int getDCCPolicyScope() {
        return dccPolicyScope;
    }

    public void setDCCPolicyScope(int scope) {
        this.dccPolicyScope = scope;
    }

    public void setDCCPolicyScope(int scope, boolean userIntiated) {

        if (scope == this.dccPolicyScope) {
            return;
        }
        updatePropertyMap(" DCC Policy", new Integer(dccPolicyScope),
                new Integer(scope));

        this.dccPolicyScope = scope;


    }

    public int getPasswdPolicyScope() {
        return passwdPolicyScope;
    }

    public void setPasswdPolicyScope(int scope) {
        this.passwdPolicyScope = scope;
    }

    public void setPasswdPolicyScope(int scope, boolean userIntiated) {

        if (scope == this.passwdPolicyScope) {
            return;
        }

        updatePropertyMap(" Password Policy", new Integer(passwdPolicyScope),
                new Integer(scope));

        this.passwdPolicyScope = scope;


    }

    public String toChecksumString() {
        StringBuffer sb =
                new StringBuffer("FWCPolicy: ");
        sb.append("PolicyName=").append(policyName).append(", SCCPolicyScope=")
                .append(sccPolicyScope).append(", DCCPolicyScope=").append(
                dccPolicyScope).append(", PasswdPolicyScope=").append(
                passwdPolicyScope);

        return sb.toString();
    }

    /**
     * Constant, so every instance yields the same key regardless of name or status.
     */
    public Object getKey() {
        return "fabwide";
    }

    // Scope 0 yields no policy string; scope 2 adds the ":S" suffix.
    public String getSCCPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SCC");
        // A scope other than the two handled cases falls through and returns the bare prefix, e.g.
        // "SCC".
        switch (sccPolicyScope) {
            case FWCP_ABSENT:
                return null;
            case FWCP_STRICT:
                sb.append(":").append("S");
                break;
        }
        return sb.toString();
    }

    public String getDCCPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DCC");
        // Same mapping as the SCC string: absent gives null, strict gives "DCC:S", other values
        // give "DCC".
        switch (dccPolicyScope) {
            case FWCP_ABSENT:
                return null;
            case FWCP_STRICT:
                sb.append(":").append("S");
                break;
        }
        return sb.toString();
    }

    public String getPasswordPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PWD");
        // Absent gives null, strict gives "PWD:S", other values give "PWD".
        switch (passwdPolicyScope) {
            case FWCP_ABSENT:
                return null;
            case FWCP_STRICT:
                sb.append(":").append("S");
                break;
        }
        return sb.toString();

    }


    public void updateFrom(DomainObjectI domainObject) {
        // A non-FWCPolicy argument throws ClassCastException, and null throws NullPointerException
        // at the first getter. The plain setters make no property-map entries, and name and status
        // are not copied.
        FWCPolicy fwcp = (FWCPolicy) domainObject;

        setSCCPolicyScope(fwcp.getSCCPolicyScope());
        setDCCPolicyScope(fwcp.getDCCPolicyScope());
        setPasswdPolicyScope(fwcp.getPasswdPolicyScope());
    }
}
