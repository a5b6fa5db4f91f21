/*
 * Keeps DCC policies in a map along with a scope, a distribution-acceptance flag and a switch WWN.
 * setDCCPolicies rebuilds the map from a collection, and updateFrom copies a second container's
 * policies, flag and scope into this one.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DCCPoliciesContainer extends DomainObject {
    /**
     * Replaced as a whole on each setDCCPolicies call and never edited in place.
     */
    private HashMap dccPolicies;

    private int scope;

    private boolean isAcceptingDistributions;

    private String switchWWN;

    public DCCPoliciesContainer(Collection dccs) {
        setDCCPolicies(dccs);
    }

    public void setDCCPolicies(Collection dccs) {
        dccPolicies = DomainObject.convertCollectionOfDomainObjectsToMap(dccs);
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
     * Returns the map's live values view, or null when no map exists; a view taken earlier stays
     * tied to the old map after setDCCPolicies replaces it.
     */
    public Collection getDCCPolicies() {
        Collection policies = null;
        if (dccPolicies != null) {
            policies = dccPolicies.values();
        }
        return policies;
    }

    /**
     * Looks up directly by the given key string.
     */
    public DCCPolicy getDCCPolicy(String name) {
        DCCPolicy dccPolicy = null;
        if (dccPolicies != null) {
            dccPolicy = (DCCPolicy) dccPolicies.get(name);
        }
        return dccPolicy;
    }

    /**
     * Any argument other than a DCCPoliciesContainer throws ClassCastException; the switch WWN is
     * not copied.
     */
    public void updateFrom(DomainObjectI policies) {
        DCCPoliciesContainer dccPolicyContainer = (DCCPoliciesContainer) policies;
        setDCCPolicies(dccPolicyContainer.getDCCPolicies());
        setAcceptDistribution(dccPolicyContainer.getAcceptDistribution());
        setScope(dccPolicyContainer.getScope());
    }

    /**
     * A fixed key, so all instances share it.
     */
    public Object getKey() {
        return "dcc";
    }

    /**
     * Lists the map values first (each policy's toString), then adds the full checksum string of
     * each DCCPolicyImpl; other policy types appear only in the first list.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("DCCPolicyContainer: ");
        sb.append("scope=").append(scope).append(", isAcceptingDistributions=").append(isAcceptingDistributions).append(
                ", dccPolicies=").append(dccPolicies.values());

        Iterator polItr = dccPolicies.values().iterator();
        while (polItr.hasNext()) {
            Object obj = polItr.next();
            if (obj instanceof DCCPolicyImpl) {
                sb.append(((DCCPolicyImpl) obj).toChecksumString());
            }
        }

        return sb.toString();
    }

    public void setSwitchWWN(String switchWWN) {
        this.switchWWN = switchWWN;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }
}
