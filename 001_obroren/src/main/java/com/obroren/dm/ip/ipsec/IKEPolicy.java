/*
 * Holds an IKE security policy: the base policy fields plus a Diffie-Hellman group and a PFS
 * value, both plain ints stored as given. SecurityPolicyFactory.createIKEPolicy fills one from a
 * DTO, and updateFrom copies another IKEPolicy into this one.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObjectI;

public class IKEPolicy extends SecurityPolicy 
{
    private int dhGroup; // Diffie-Hellman group
    private int pfs;     // Perfect forward secrecy
    
	public IKEPolicy(int policyNum) { super(policyNum); }
    public void setDHGroup(int group) { dhGroup = group; }
    public int getDHGroup() { return dhGroup; }
    public void setpfs(int pfsValue) { pfs = pfsValue; }
    public int getpfs() { return pfs; }

    public Object getKey()
    {
        return getPolicyType() + ":" + getPolicyNumber();
    }
    
	public String toChecksumString()
	{
		StringBuffer sb = new StringBuffer("IKEPolicy: ");
		sb.append(super.toChecksumString());
		sb.append(", DHGroup=").append(dhGroup);
		sb.append(", PFS=").append(pfs);

		return sb.toString();
	}

	/**
	 * Any other type fails the cast with ClassCastException; unlike the base version, this also
	 * copies the PFS and DH group.
	 */
	public void updateFrom(DomainObjectI domainObject)
	{
    	IKEPolicy policy = (IKEPolicy)domainObject;
        
    	setPolicyNumber(policy.getPolicyNumber());
        setPolicyType(policy.getPolicyType());
    	setEncryptionAlgo(policy.getEncryptionAlgo());
    	setAuthenticationAlgo(policy.getAuthenticationAlgo());
    	setpfs(policy.getpfs());
    	setDHGroup(policy.getDHGroup());
    	setSecLifeInSec(policy.getSecLifeInSec());
	}
}
