/*
 * Base record for a numbered security policy, keyed by type and number, with algorithm names and
 * lifetimes kept in public fields that the setters and getters also reach. Subclasses reuse
 * toChecksumString and override getKey and updateFrom in the same pattern.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class SecurityPolicy extends DomainObject
{
    public int policyNum;
    public String  policyType;
	public String  encryptionAlgo;
	public String  authenticationAlgo;
    public long secLifeInSec = 0;
	public long secLifeinMB = 0;
    
    public SecurityPolicy(int policyNum) 
    { 
        setPolicyNumber(policyNum); 
    }

    public void setPolicyNumber(int num) { policyNum = num; }
    public int getPolicyNumber() { return policyNum; }
    
    public void setPolicyType(String type) { policyType = type; }
    public String getPolicyType() { return policyType; }
    
    public void setEncryptionAlgo(String algo) { encryptionAlgo = algo; }
    public String getEncryptionAlgo() { return encryptionAlgo; }
    
    public void setAuthenticationAlgo(String algo) { authenticationAlgo = algo; }
    public String getAuthenticationAlgo() { return authenticationAlgo; }
	public void setSecLifeInSec(long num) { secLifeInSec = num; }
    public long getSecLifeInSec() { return secLifeInSec; }
	public void setSecLifeInMB(long num) { secLifeinMB = num; }
    public long getSecLifeInMB() { return secLifeinMB; }

    /**
     * The key has the form type:number, so type IKE and number 3 give IKE:3;
     * SecurityPolicyContainer looks policies up by exactly this string, so its IKE: and IPSEC:
     * lookups only match upper-case types.
     */
    public Object getKey()
    {
        return policyType + ":" + policyNum;
    }
    
	/**
	 * Fields are joined in a fixed order, so two policies with equal fields give equal strings.
	 */
	public String toChecksumString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("PolicyNum=" ).append(policyNum)
		  .append(", PolicyType=" ).append(policyType)
		  .append(", EncryptionAlgo=" ).append(encryptionAlgo)
   		  .append(", AuthenticationAlgo=" ).append(authenticationAlgo)
           .append(", SECLifeInSec=" ).append(secLifeInSec);

		return sb.toString();
	}

	public void updateFrom(DomainObjectI domainObject)
	{
    	SecurityPolicy policy = (SecurityPolicy)domainObject;
        
    	setPolicyNumber(policy.getPolicyNumber());
    	setPolicyType(policy.getPolicyType());
    	setEncryptionAlgo(policy.getEncryptionAlgo());
    	setAuthenticationAlgo(policy.getAuthenticationAlgo());
    	setSecLifeInSec(policy.getSecLifeInSec());
	}
}
