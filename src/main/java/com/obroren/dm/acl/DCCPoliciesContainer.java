/*
 * Caches DCC policies together with a scope value, an accept-distribution flag and a switch WWN.
 * Policies are held in a map built by the inherited convertCollectionOfDomainObjectsToMap, and
 * getDCCPolicy looks one up by key. The container's own key is the fixed string "dcc", the same
 * string ACLPoliciesContainer.getAllDCCPolicies looks up.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DCCPoliciesContainer extends DomainObject {

        /** Caches the DCC policies keyed by their domain object key */
        private HashMap dccPolicies;

        private int scope;
        private boolean isAcceptingDistributions;

        private String switchWWN;

        public DCCPoliciesContainer(Collection dccs) {
            setDCCPolicies(dccs);
        }

        public void setDCCPolicies(Collection dccs) {
            this.dccPolicies = convertCollectionOfDomainObjectsToMap(dccs);
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public int getScope() {
            return this.scope;
        }

        public void setAcceptDistribution(boolean ad) {
            this.isAcceptingDistributions = ad;
        }

        public boolean getAcceptDistribution() {
            return this.isAcceptingDistributions;
        }

        public Collection getDCCPolicies() {
            // Null when the map was never set; otherwise the map's live values view, not a copy.
            Collection policies = null;
            if (dccPolicies != null) {
               policies = dccPolicies.values();
           }
           return policies;
        }

        public DCCPolicy getDCCPolicy(String name) {
            DCCPolicy dccPolicy = null;
            if (dccPolicies != null) {
               // The argument is used directly as the map key; DCCPolicyImpl.getKey joins name,
               // '_' and status, e.g. "pol_1".
               dccPolicy = (DCCPolicy)dccPolicies.get(name);
            }
            return dccPolicy;
        }

        public void updateFrom(DomainObjectI policies) {
            DCCPoliciesContainer dccPolicyContainer = (DCCPoliciesContainer) policies;
            // Rebuilds the map from the other container's policies and copies the flag and scope,
            // but leaves switchWWN unchanged.
            setDCCPolicies(dccPolicyContainer.getDCCPolicies());
            setAcceptDistribution(dccPolicyContainer.getAcceptDistribution());
            setScope(dccPolicyContainer.getScope());
        }

        public Object getKey() {
            return "dcc";
        }

        public String toChecksumString() {
            StringBuffer sb = new StringBuffer("DCCPolicyContainer: ");
            sb.append("scope=")
                .append(this.scope)
                .append(", isAcceptingDistributions=");
            // Needs a non-null map. The policies appear once through their toString in the values
            // list, then again through toChecksumString for each DCCPolicyImpl.
            sb.append(this.isAcceptingDistributions)
                .append(", dccPolicies=")
                .append(dccPolicies.values());
            for (Iterator polItr = dccPolicies.values().iterator(); polItr.hasNext();) {
                Object obj = polItr.next();
                if (obj instanceof DCCPolicyImpl) {
                    sb.append(((DCCPolicyImpl)obj).toChecksumString());
                }
            }
            return sb.toString();
        }

        public void setSwitchWWN(String switchWWN) {
            this.switchWWN = switchWWN;
        }


        public String getSwitchWWN() {
            return this.switchWWN;
        }


    }
