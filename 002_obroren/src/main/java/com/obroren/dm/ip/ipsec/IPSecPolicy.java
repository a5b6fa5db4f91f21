/*
 * IPsec-specific security policy that adds a type prefix to the checksum text and copies the five
 * common policy fields when updated from another IPsec policy.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObjectI;

public class IPSecPolicy extends SecurityPolicy {
	
	public IPSecPolicy(int policyNum) {
		super(policyNum);
	}
	
	/**
	 * Builds the key from type and number, so type "IPSEC" with number 5 gives "IPSEC:5", the
	 * exact string that the container's getIPSecPolicy(5) looks up.
	 */
	public Object getKey() {
		return new StringBuffer().append(getPolicyType()).append(":").append(getPolicyNumber()).toString();
	}

	
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("IPSecPolicy: ");
        sb.append(super.toChecksumString());
        
        return sb.toString();
    }
    
	public void updateFrom(DomainObjectI domainObject) {
		IPSecPolicy policy = (IPSecPolicy) domainObject;
		
		this.setPolicyNumber(policy.getPolicyNumber());
		this.setPolicyType(policy.getPolicyType());
		this.setEncryptionAlgo(policy.getEncryptionAlgo());
		this.setAuthenticationAlgo(policy.getAuthenticationAlgo());
		this.setSecLifeInSec(policy.getSecLifeInSec());
	}	
}
