package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Top-level holder for the fabwide, SCC and DCC policies, looked up by fixed keys.
 */
public class ACLPoliciesContainer extends DomainObject {

    /** Holds policies that can be member policies or overall policies,
     *   keyed by "fabwide", "scc" or "dcc" */
    private HashMap aclPolicies;

    public ACLPoliciesContainer(Collection policies) {
        aclPolicies = convertCollectionOfDomainObjectsToMap(policies);
    }

    /**
     * Returns the FWCP as part of whole ACL polcies
     */
    public FWCPolicy getFWCPolicy() {
        // HashMap.get returns null when there is no "fabwide" entry. An entry of another type
        // fails the cast.
        return (FWCPolicy)aclPolicies.get("fabwide");
    }

    public SCCPolicyContainer getSCCPolicies() {
        return (SCCPolicyContainer)aclPolicies.get("scc");
    }

    public DCCPoliciesContainer getAllDCCPolicies() {
        return (DCCPoliciesContainer)aclPolicies.get("dcc");
    }


    /**
     * Method to return all policies.
     * @return all policies keyed by policy type
     */
    public HashMap getPolicies() {
        return aclPolicies;
    }

    public void updateFrom(DomainObjectI policies) {
        ACLPoliciesContainer aclPoliciesContainer = (ACLPoliciesContainer)policies;
        HashMap aclPoliciesMap = aclPoliciesContainer.getPolicies();
        // The field is replaced by whatever the merge helper returns, so keep using getPolicies()
        // rather than an earlier map reference.
        aclPolicies = updateCachedMapFromNewMap(aclPolicies, aclPoliciesMap, this);
    }

    public Object getKey() {
        return "";
    }

    public String toChecksumString() {
        return "";
    }
}
