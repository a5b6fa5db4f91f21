/*
 * Groups SCC policies into one DomainObject, storing them in a map that a DomainObject helper
 * builds from a collection, along with a scope, an accept-distribution flag and a switch WWN.
 * Policies are looked up by name and status. updateFrom replaces the policies, flag and scope from
 * another container.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class SCCPolicyContainer extends DomainObject {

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

    public Collection getSCCPolicies() {
        // Returns the map's values view, or null when the map is null.
        Collection policies = null;
        
        if(sccPolicies != null) {
            policies = sccPolicies.values();
        }
        
        return policies;
    }

    public SCCPolicy getSCCPolicy(String name, int status) {

        SCCPolicy sccPolicy = null;

        if(sccPolicies != null) {
            // Builds the same "name_status" key as SCCPolicyImpl.getKey, e.g. "P1_2"; a missing
            // entry gives null.
            sccPolicy = (SCCPolicy) sccPolicies.get(new StringBuffer().append(name)
                   .append("_").append(status).toString());
        }

        return sccPolicy;
    }

    public Object getKey() {
       return "scc";
    }

    public String toChecksumString() {
        StringBuffer sb =
                new StringBuffer("SCCPolicyContainer: ");
        sb.append("scope=").append(scope).append(", isAcceptingDistributions=").append(isAcceptingDistributions)
                .append(", sccPolicies=").append(sccPolicies);

        return sb.toString();
    }

    public void updateFrom(DomainObjectI policies) {

        SCCPolicyContainer sccPolicyContainer = (SCCPolicyContainer)policies;
        // The switch WWN is left unchanged.
        setSCCPolicies(sccPolicyContainer.getSCCPolicies());
        setAcceptDistribution(sccPolicyContainer.getAcceptDistribution());
        setScope(sccPolicyContainer.getScope());
    }

    public void setSwitchWWN(String switchWWN) {
       this.switchWWN = switchWWN;
    }

    public String getSwitchWWN() {
        return this.switchWWN;
    }

}
