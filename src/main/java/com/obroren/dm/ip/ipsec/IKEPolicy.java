/*
 * IKE policy that extends the common security policy with a DH group and a PFS value. Both values
 * are included in its checksum text and copied by updateFrom.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObjectI;

public class IKEPolicy extends SecurityPolicy {
	private int dhGroup;
	private int pfs;
	
	public IKEPolicy(int policyNum) {
		super(policyNum);
	}
	
	public void setDHGroup(int value) {
		dhGroup = value;
	}
	
	public int getDHGroup() {
		return dhGroup;
	}

	public void setpfs(int value) {
		pfs = value;
	}
	
	public int getpfs() {
		return pfs;
	}
	
	public Object getKey() {
		return new StringBuffer().append(getPolicyType()).append(":").append(getPolicyNumber()).toString();
	}
	
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("IKEPolicy: ");
        sb.append(super.toChecksumString());
        // Appends the two IKE-only values after the common fields, for example "IKEPolicy:
        // PolicyNum=1, ..., DHGroup=2, PFS=0".
        sb.append(", DHGroup=").append(dhGroup)
        	.append(", PFS=").append(pfs);
        
        return sb.toString();
    }
    
	/**
	 * Copies the five common fields plus pfs and dhGroup. The cast throws ClassCastException for
	 * any non-IKE argument, and secLifeInMB is left as it was.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		IKEPolicy policy = (IKEPolicy) domainObject;
		
		this.setPolicyNumber(policy.getPolicyNumber());
		this.setPolicyType(policy.getPolicyType());
		this.setEncryptionAlgo(policy.getEncryptionAlgo());
		this.setAuthenticationAlgo(policy.getAuthenticationAlgo());
		this.setpfs(policy.getpfs());
		this.setDHGroup(policy.getDHGroup());
		this.setSecLifeInSec(policy.getSecLifeInSec());
	}

}
