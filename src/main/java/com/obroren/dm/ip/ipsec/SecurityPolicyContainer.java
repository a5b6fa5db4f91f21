package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * getIKEPolicy and getIPSecPolicy look up keys of the form type:number, matching
 * SecurityPolicy.getKey.
 */
public class SecurityPolicyContainer extends DomainObject {
	
	public SecurityPolicyContainer(Collection policies) {
		secPolicies = convertCollectionOfDomainObjectsToMap(policies);
	}
	
	/**
	 * This collection contains all security polices
	 */
	HashMap secPolicies;

	/**
	 * Policy numbers run from 1 up to these limits. The uncreated-number methods assume every
	 * created number lies in that range.
	 */
	private final int MAX_IKEPOLICY_NUM = 32;
	private final int MAX_IPSECPOLICY_NUM = 32;

	public Collection getPolicies() {
		Collection data = null;
        // Returns null when the map has not been built.
        if (this.secPolicies != null) {
            data  = secPolicies.values();
        }
        return data;		
	}

	public Collection getIKEPolicies() {
		Collection data = new ArrayList();
        
        Iterator it = getPolicies().iterator();
        while (it.hasNext()) {
        	SecurityPolicy policy = (SecurityPolicy) it.next();
        	// The type match here ignores case, but the key lookup in getIKEPolicy does not.
        	if ("IKE".equalsIgnoreCase(policy.getPolicyType())) {
        		data.add(policy);
        	}
        }
        return data;		
	}
	
	public Collection getIPSecPolicies() {
		Collection data = new ArrayList();
        
        Iterator it = getPolicies().iterator();
        while (it.hasNext()) {
        	SecurityPolicy policy = (SecurityPolicy) it.next();
        	if ("IPSEC".equalsIgnoreCase(policy.getPolicyType())) {
        		data.add(policy);
        	}
        }
        return data;		
	}
	
	public IKEPolicy getIKEPolicy(int policyNum) {
		// Example: policy number 7 is looked up under "IKE:7".
		return (IKEPolicy)secPolicies.get(new StringBuffer().append("IKE:").append(policyNum).toString());
	}
	
	public IPSecPolicy getIPSecPolicy(int policyNum) {
		return (IPSecPolicy)secPolicies.get(new StringBuffer().append("IPSEC:").append(policyNum).toString());
	}

	public Object getKey() {
		return "";
	}

	public String toChecksumString() {
		return "";
	}

	/**
	 * The merged map replaces secPolicies in this same object, so callers that hold this container
	 * see the new policies.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		SecurityPolicyContainer policyContainer = (SecurityPolicyContainer) domainObject;
		// Convert the collection to a HashMap
		 HashMap policyMap = convertCollectionOfDomainObjectsToMap(policyContainer.getPolicies());
		 // Update the cached map and store it
		 secPolicies = updateCachedMapFromNewMap(secPolicies, policyMap, this);
		
	}
	
	/**
	 * This method returns an array of int, the content of the array is the sequence numbers of any 
	 * existing IKE policies.
	 * <p>
	 * @return the sorted sequence numbers of the IKE policies held in this container.
	 */
	public int[] getCreatedIKEPolicyNum() {
		int[] list = null;
		Collection ikePolicies = this.getIKEPolicies();
		int i = 0;
		// The array is sized from the filtered collection, so it has exactly one slot per IKE
		// policy.
		list = new int[ikePolicies.size()];
		for (Iterator iterator = ikePolicies.iterator(); iterator.hasNext();) {
			SecurityPolicy policy = (SecurityPolicy) iterator.next();
			list[i] = policy.getPolicyNumber();
			i++;
		}
		
		Arrays.sort(list);
		return list;
	}
	
	/**
	 * This method returns an array of int, the content of the array is the sequence numbers of any 
	 * unused IKE policies.  It does this by finding the existing IKEs in this container and comparing
	 * that to the range of possible IKEs defined by MAX_IKEPOLICY_NUM.
	 * <p>
	 * @return the sequence numbers of the IKE policies which do NOT exist yet.
	 */
	public int[] getUnCreatedIKEPolicyNum() {
		int[] availablePolicyNum = null;
		int[] list = null;
		
		availablePolicyNum = this.getCreatedIKEPolicyNum();
		Arrays.sort(availablePolicyNum);
		// Example: created {2, 5} gives a 30-slot result of 1, 3, 4 and 6 through 32. Each created
		// number must be in 1..32 and appear only once, or the indexing or the copy below throws.
		list = new int[MAX_IKEPOLICY_NUM - availablePolicyNum.length];
		int[] tmpArray = new int[MAX_IKEPOLICY_NUM];
		
		// create an auxillary array
		for (int i = 1; i <= MAX_IKEPOLICY_NUM; i++) {
			tmpArray[i-1] = i;
		}
		
		// With no policies created, the whole 1..32 array is returned.
		if (availablePolicyNum.length == 0) {
			list = tmpArray;
		} else {
			//search all the available IKE Policies, and delete those from the auxillary array
			for (int i = 0; i < availablePolicyNum.length; i++) {
				// Zero marks a number that is taken. Real numbers start at 1, so zero never
				// clashes with one of them.
				tmpArray[availablePolicyNum[i] - 1] = 0;
			}
			
			//copy the elements in the tmp array with non-zero element to list
			int k = 0;
			for (int i = 0; i < MAX_IKEPOLICY_NUM; i++) {
				if (tmpArray[i] != 0) {
					list[k] = tmpArray[i];
					k++;
				}
			}
		}
		
		Arrays.sort(list);
		return list;
	}
	
	public int[] getCreatedIPSecPolicyNum() {
		int[] list = null;
		Collection ipsecPolicies = this.getIPSecPolicies();
		int i = 0;
		list = new int[ipsecPolicies.size()];
		for (Iterator iterator = ipsecPolicies.iterator(); iterator.hasNext();) {
			SecurityPolicy policy = (SecurityPolicy) iterator.next();
			list[i] = policy.getPolicyNumber();
			i++;
		}
		
		Arrays.sort(list);
		return list;
	}
	
	/**
	 * This method returns an array of int, the content of the array is the sequence numbers of any 
	 * unused IPSec policies.  It does this by finding the existing IPSecs in this container and comparing
	 * that to the range of possible IPSecs defined by MAX_IPSECPOLICY_NUM.
	 * <p>
	 * @return the sequence numbers of the IPSec policies which do NOT exist yet.
	 */
	public int[] getUnCreatedIPSecPolicyNum() {
		int[] availablePolicyNum = null;
		int[] list = null;
		
		availablePolicyNum = this.getCreatedIPSecPolicyNum();
		// Same scheme as the IKE version, with the same preconditions. getCreatedIPSecPolicyNum
		// already returns a sorted array.
		list = new int[MAX_IPSECPOLICY_NUM - availablePolicyNum.length];
		int[] tmpArray = new int[MAX_IPSECPOLICY_NUM];
		
		// create an auxillary array
		for (int i = 1; i <= MAX_IPSECPOLICY_NUM; i++) {
			tmpArray[i-1] = i;
		}
		
		if (availablePolicyNum.length == 0) {
			list = tmpArray;
		} else {
			//search all the available IPSec Policies, and delete those from the auxillary array
			for (int i = 0; i < availablePolicyNum.length; i++) {
				tmpArray[availablePolicyNum[i] - 1] = 0;
			}
			
			//copy the elements in the tmp array with non-zero element to list
			int k = 0;
			for (int i = 0; i < MAX_IPSECPOLICY_NUM; i++) {
				if (tmpArray[i] != 0) {
					list[k] = tmpArray[i];
					k++;
				}
			}
		}
		
		Arrays.sort(list);
		return list;
	}
	
	
}
