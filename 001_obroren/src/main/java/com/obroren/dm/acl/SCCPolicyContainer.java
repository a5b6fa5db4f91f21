/*
 * Keeps SCC policies in a map along with a scope, a distribution-acceptance flag and a switch WWN.
 * Lookups combine name and status into one key, and updateFrom copies a second container's
 * policies, flag and scope into this one.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class SCCPolicyContainer extends DomainObject {
    /**
     * Replaced as a whole on each setSCCPolicies call.
     */
    private HashMap sccPolicies;

    private int scope;

    private boolean isAcceptingDistributions;

    private String switchWWN = null;

    public SCCPolicyContainer(Collection sccs) {
        setSCCPolicies(sccs);
    }

    public void setSCCPolicies(Collection sccs) {
        sccPolicies = DomainObject.convertCollectionOfDomainObjectsToMap(sccs);
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getScope() {
        return scope;
    }

    public void setAcceptDistribution(boolean ad) {
        isAcceptingDistributions = ad;
    }

    public boolean getAcceptDistribution() {
        return isAcceptingDistributions;
    }

    /**
     * Returns the map's live values view, or null when there is no map.
     */
    public Collection getSCCPolicies() {
        Collection policies = null;
        if (sccPolicies != null) {
            policies = sccPolicies.values();
        }
        return policies;
    }

    /**
     * Builds the key as name + "_" + status, e.g. ("P1", 1) looks up "P1_1".
     */
    public SCCPolicy getSCCPolicy(String name, int status) {
        SCCPolicy sccPolicy = null;
        if (sccPolicies != null) {
            sccPolicy = (SCCPolicy) sccPolicies.get(name + "_" + status);
        }
        return sccPolicy;
    }

    /**
     * A fixed key shared by all instances.
     */
    public Object getKey() {
        return "scc";
    }

    /**
     * Appends the map's own toString, so both keys and values appear.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("SCCPolicyContainer: ");
        sb.append("scope=").append(scope).append(", isAcceptingDistributions=").append(isAcceptingDistributions).append(
                ", sccPolicies=").append(sccPolicies);
        return sb.toString();
    }

    /**
     * Any argument other than an SCCPolicyContainer throws ClassCastException; the switch WWN is
     * not copied.
     */
    public void updateFrom(DomainObjectI policies) {
        SCCPolicyContainer sccPolicyContainer = (SCCPolicyContainer) policies;
        setSCCPolicies(sccPolicyContainer.getSCCPolicies());
        setAcceptDistribution(sccPolicyContainer.getAcceptDistribution());
        setScope(sccPolicyContainer.getScope());
    }

    public void setSwitchWWN(String switchWWN) {
        this.switchWWN = switchWWN;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }
}
