/*
 * Common base for IKE and IPsec policies, holding number, type, algorithm names and lifetimes. It
 * supplies a "type:number" key, a checksum string and field-by-field update, which the subclasses
 * reuse or extend.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class SecurityPolicy extends DomainObject {
	/**
	 * The fields are public, so they can be changed directly without going through the setters.
	 */
	public int policyNum ;
	public String policyType;
	public String encryptionAlgo;
	public String authenticationAlgo;
	/**
	 * Both lifetimes default to 0 until set.
	 */
	public long secLifeInSec = 0;
	public long secLifeinMB = 0;
	
	public SecurityPolicy(int policyNum) {
	setPolicyNumber(policyNum);
}
	
	public void setPolicyNumber(int policyNum) {
		this.policyNum = policyNum;
	}
	public int getPolicyNumber() {
		return this.policyNum;
	}
	
	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}
	public String getPolicyType() {
		return this.policyType;
	}
	
	public void setEncryptionAlgo(String encryptionAlgo) {
		this.encryptionAlgo = encryptionAlgo;
	}
	public String getEncryptionAlgo() {
		return this.encryptionAlgo;
	}

	public void setAuthenticationAlgo(String authenticationAlgo) {
		this.authenticationAlgo  = authenticationAlgo;
	}
	public String getAuthenticationAlgo() {
		return this.authenticationAlgo;
	}	
	
	public void setSecLifeInSec(long secLifeInSec) {
		this.secLifeInSec = secLifeInSec;
	}
	public long getSecLifeInSec() {
		return this.secLifeInSec;
	}
	
	public void setSecLifeInMB(long secLifeinMB) {
		this.secLifeinMB = secLifeinMB;
	}
	public long getSecLifeInMB() {
		return this.secLifeinMB;
	}
	
	/**
	 * Gives "IKE:3" for type "IKE" and number 3, or "null:3" if no type was set. The container's
	 * getIKEPolicies matches the type ignoring case, but getIKEPolicy looks up the exact key
	 * "IKE:n", so a type of "ike" is listed but not found by number.
	 */
	public Object getKey() {
		return new StringBuffer().append(policyType).append(":").append(policyNum).toString();
	}
	
    /**
     * secLifeinMB is left out, so a change to it alone leaves the string unchanged.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PolicyNum=").append(policyNum)
        	.append(", PolicyType=").append(policyType)
        	.append(", EncryptionAlgo=").append(encryptionAlgo)
        	.append(", AuthenticationAlgo=").append(authenticationAlgo)
        	.append(", SECLifeInSec=").append(secLifeInSec);
        return sb.toString();
    }
	
	/**
	 * Copies number, type, both algorithm names and secLifeInSec, leaving secLifeinMB as it was.
	 * The cast throws ClassCastException for a non-policy argument.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		SecurityPolicy policy = (SecurityPolicy) domainObject;
		this.setPolicyNumber(policy.getPolicyNumber());
		this.setPolicyType(policy.getPolicyType());
		this.setEncryptionAlgo(policy.getEncryptionAlgo());
		this.setAuthenticationAlgo(policy.getAuthenticationAlgo());
		this.setSecLifeInSec(policy.getSecLifeInSec());
	}

}
