/*
 * IPSec security policy with no fields beyond the base ones; its checksum string is the base
 * string prefixed with IPSecPolicy:, so it differs from an IKE policy's.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObjectI;

public class IPSecPolicy extends SecurityPolicy 
{
	public IPSecPolicy(int policyNum) 
    { 
        super(policyNum); 
    }
    
    public Object getKey()
    {
        return getPolicyType() + ":" + getPolicyNumber();
    }
    
	public String toChecksumString()
	{
		StringBuffer sb = new StringBuffer("IPSecPolicy: ");
		sb.append(super.toChecksumString());

		return sb.toString();
	}

	/**
	 * Copies only the base fields; any other type fails the cast.
	 */
	public void updateFrom(DomainObjectI domainObject)
	{
    	IPSecPolicy policy = (IPSecPolicy)domainObject;
        
    	setPolicyNumber(policy.getPolicyNumber());
        setPolicyType(policy.getPolicyType());
    	setEncryptionAlgo(policy.getEncryptionAlgo());
    	setAuthenticationAlgo(policy.getAuthenticationAlgo());
    	setSecLifeInSec(policy.getSecLifeInSec());
	}
}
