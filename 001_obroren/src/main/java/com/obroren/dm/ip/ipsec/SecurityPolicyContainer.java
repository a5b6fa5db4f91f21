package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds every IKE and IPSec policy in one map, keyed by each policy's getKey(), for example
 * "IKE:3".
 */
public class SecurityPolicyContainer extends DomainObject
{
    HashMap secPolicies;
    private final int MAX_IKEPOLICY_NUM = 32;
    private final int MAX_IPSECPOLICY_NUM = 32;
    
    public SecurityPolicyContainer(Collection secPolicies)
    {
        this.secPolicies = convertCollectionOfDomainObjectsToMap(secPolicies);
    }
                                         
    /**
     * Returns null when no map was built, and the two filters below then fail when they iterate
     * over it.
     */
    public Collection getPolicies() { Collection data = null; 
                                      if (secPolicies != null) {data = secPolicies.values();} return data; }
    
    public Collection getIKEPolicies() 
    {
        Collection data = new ArrayList();;
        Iterator it = getPolicies().iterator();
        while (it. hasNext()) {
            SecurityPolicy policy = (SecurityPolicy)it.next();
            // The type comparison ignores case, so "ike" and "IKE" both count as IKE policies
            // here.
            if ("IKE".equalsIgnoreCase(policy.getPolicyType())) {
                data.add(policy);
            }
        }
        return data; 
    }

    public Collection getIPSecPolicies()
    {
        Collection data = new ArrayList();;
        Iterator it = getPolicies().iterator();
        while (it. hasNext()) {
            SecurityPolicy policy = (SecurityPolicy)it.next();
            if ("IPSEC".equalsIgnoreCase(policy.getPolicyType())) {
                data.add(policy);
            }
        }
        return data;
    }
    
	/**
	 * These lookups build the key with an uppercase type, so a policy stored with type "ike" shows
	 * up in getIKEPolicies but is not found here.
	 */
	public IKEPolicy getIKEPolicy(int policyNumber) { return (IKEPolicy)secPolicies.get("IKE:" + policyNumber); }
	public IPSecPolicy getIPSecPolicy(int policyNumber) { return (IPSecPolicy)secPolicies.get("IPSEC:" + policyNumber); }

    public Object getKey() { return ""; }
    
	public String toChecksumString()
	{
		return "";
	}

	public void updateFrom(DomainObjectI domainObject)
	{
    	SecurityPolicyContainer container = (SecurityPolicyContainer)domainObject;
    	HashMap policyMap = convertCollectionOfDomainObjectsToMap(container.getPolicies());
    	// Reads the new container's policies into a map so they can be merged into the cached one.
    	secPolicies = updateCachedMapFromNewMap(secPolicies, policyMap, this); 
	}
    
    /** 
     * Get the policy numbers of created IKE policies
     * @return list of IKE policy numbers in array.
     */
    public int[] getCreatedIKEPolicyNum()
    {
        Collection ikePolicies = getIKEPolicies();
        int[] list = new int[ikePolicies.size()];
        int i=0;
                
        Iterator it = ikePolicies.iterator();
        while (it.hasNext()) {
            SecurityPolicy policy = (SecurityPolicy)it.next();
            list[i++] =  policy.getPolicyNumber();
        }
        // Callers get the created numbers in ascending order, regardless of map iteration order.
        Arrays.sort(list);
        return list;
    }
    
    /**
     * Get the policy numbers of uncreated IKE policies
     * @return the list of IKE policy numbers in array
     */
    public int[] getUnCreatedIKEPolicyNum()
    {
        // Created numbers must be distinct and lie in 1..32. For example, created {2, 5} gives 30
        // free numbers: 1, 3, 4, 6 through 32.
        int[] availablePolicyNum = getCreatedIKEPolicyNum();
        Arrays.sort(availablePolicyNum);
        int[] list = new int[MAX_IKEPOLICY_NUM - availablePolicyNum.length];
        int[] tmpArray = new int[MAX_IKEPOLICY_NUM];
                                    
        //generate a temp array that contains all of the valid policy numbers
        for (int i=1; i<= MAX_IKEPOLICY_NUM; i++) {
            tmpArray[i-1] = i;
        }
        
        if (availablePolicyNum.length != 0) {
            //remove elements that in the availablePolicyNum in the array tmpArray[]
            for (int i=0; i<availablePolicyNum.length; i++) {
                // A zero marks a taken slot, and a number outside 1..32 throws
                // ArrayIndexOutOfBoundsException.
                tmpArray[availablePolicyNum[i]-1] = 0;            
            }
            
            //copy the elements that be not 0 in the tmpArray[] to the list[]
            int k=0;
            for (int i=0; i<MAX_IKEPOLICY_NUM; i++) {
                if (tmpArray[i] != 0) {
                    list[k++] = tmpArray[i];
                }
            }
        }
        else {
            // With nothing created, all 32 numbers are free, so the full 1..32 array is returned.
            list = tmpArray;
        }
        Arrays.sort(list);
        return list;
    }
    
    /**
     * Get the policy numbers of created IPSec policies 
     * @return the list of IPSec policy numbers in array
     */ 
    public int[] getCreatedIPSecPolicyNum()
    {
        Collection ipsecPolicies = getIPSecPolicies();
        int[] list = new int[ipsecPolicies.size()];
        int i=0;
                
        Iterator it = ipsecPolicies.iterator();
        while (it.hasNext()) {
            SecurityPolicy policy = (SecurityPolicy)it.next();
            list[i++] =  policy.getPolicyNumber();
        }
        Arrays.sort(list);
        return list;
    }
    
    /**
     * Get the policy number of uncreated IPSec policies
     * @return the list of IPSec policy numbers in array
     */
    public int[] getUnCreatedIPSecPolicyNum()
    {
        int[] availablePolicyNum = getCreatedIPSecPolicyNum();
        // Same rules as the IKE version: created numbers must be distinct and within 1..32.
        int[] list = new int[MAX_IPSECPOLICY_NUM - availablePolicyNum.length];
        int[] tmpArray = new int[MAX_IPSECPOLICY_NUM];
         
        //generate a temp array that contains all of the valid policy numbers
        for (int i=1; i<= MAX_IPSECPOLICY_NUM; i++) {
            tmpArray[i-1] = i;
        }
        
        if (availablePolicyNum.length != 0) {
            //remove elements that in the availablePolicyNum in the array tmpArray[]
            for (int i=0; i<availablePolicyNum.length; i++) {
                tmpArray[availablePolicyNum[i]-1] = 0;            
            }
            
            //copy the elements that be not 0 in the tmpArray[] to the list[]
            int k=0;
            for (int i=0; i<MAX_IPSECPOLICY_NUM; i++) {
                if (tmpArray[i] != 0) {
                    list[k++] = tmpArray[i];
                }
            }
        }
        else {
            list = tmpArray;
        }
        Arrays.sort(list);
        return list;
    }
   
}
