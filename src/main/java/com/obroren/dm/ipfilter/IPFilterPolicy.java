package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.HashMap;

/**
 * This class represents the IP filter Policy.
 * <br/>
 * IP filter provides ability to restrict access to IP address. There 
 * are two modes IPv4 and IPv6.
 * <br/>
 * Each Policy has Name, Mode and member IP Rules.
*/
public class IPFilterPolicy extends DomainObject {
	/** Name **/
	private String ipFilterPolicyName;
	/** IP Mode IPv4 and IPv6 --**/
	private IP_TYPE ipFilterPolicyType;
	/** Active or defined--**/
	private POLICY_STATUS ipFilterPolicyStatus;
	/** IP Filter Rules in this policy --**/
	private HashMap<Object,IPFilterRule> rulesCollection;
	/** is Policy ReadOnly?-**/
	private boolean readOnly = false;
	/** IP Modes **/
	public enum IP_TYPE {
		IPV4,
		IPV6
	}
	/** Policy Status - represents whether it is active or defined policy **/
	public enum POLICY_STATUS {
		Active,
		Defined
	}
	
	/**
	 * 
	 * Constructor
	 */
	public IPFilterPolicy(){
		 // Defaults are an empty name, IPv4 and Defined, so a policy built from partial data still
		 // has a type and a status.
		 this.ipFilterPolicyName = "";
		 this.ipFilterPolicyType = IP_TYPE.IPV4;
		 this.ipFilterPolicyStatus = POLICY_STATUS.Defined;
	 }
	
	 /**
	 * 
	 * Set the IPFilterName
	 */
	 public void setIpFilterPolicyName(String pIpFilterPolicyName) {
	      this.ipFilterPolicyName = pIpFilterPolicyName;
	  }
	 /**
	  * 
	  * Return IPFilterName
	  */
	 public String getIpFilterPolicyName() {
	      return ipFilterPolicyName;
	  }
	 /**
	  * 
	  * Set the IPFilterPolicyType
	  */
	 public void setIpFilterPolicyType(IP_TYPE pIpFilterPolicyType) {
	     this.ipFilterPolicyType = pIpFilterPolicyType;
	 }
	 
	 public void setIpFilterPolicyType(String pIpFilterPolicyType) {
		 // The match ignores case, so "ipv6" also matches. Text matching neither constant leaves
		 // the current type unchanged, and a null argument throws NullPointerException.
		 if(pIpFilterPolicyType.equalsIgnoreCase(IP_TYPE.IPV4.toString())){
			 this.ipFilterPolicyType = IP_TYPE.IPV4;
		 }
		 if(pIpFilterPolicyType.equalsIgnoreCase(IP_TYPE.IPV6.toString())){
			 this.ipFilterPolicyType = IP_TYPE.IPV6;
		 }
	 }
	 
	 /**
	  * 
	  * Return IPFilterType
	  */
	 public IP_TYPE getIpFilterPolicyType() {
	     return ipFilterPolicyType;
	 }
	 /**
	  * 
	  * Set the status of IP filter policy
	  */
	 public void setIpFilterPolicyStatus(POLICY_STATUS pIpFilterPolicyStatus) {
	     this.ipFilterPolicyStatus = pIpFilterPolicyStatus;
	 }
	 
	 public void setIpFilterPolicyStatus(String pIpFilterPolicyStatus) {
		 // This match is case-sensitive, unlike the type setter. Only exact Active or Defined
		 // change the status; anything else leaves it as it is, and null throws
		 // NullPointerException.
		 if(pIpFilterPolicyStatus.equals(POLICY_STATUS.Active.toString())){
			 this.ipFilterPolicyStatus = POLICY_STATUS.Active;
		 }
		 if(pIpFilterPolicyStatus.equals(POLICY_STATUS.Defined.toString())){
			 this.ipFilterPolicyStatus = POLICY_STATUS.Defined;
		 }
	 }
	 
	 /**
	  * 
	  * Return Status of IP filter policy
	  */
	 public POLICY_STATUS getIpFilterPolicyStatus() {
	     return ipFilterPolicyStatus;
    }
	 /* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI domainObject) {
		  // Only the scalar fields are copied. rulesCollection is left alone, so rules attached to
		  // this cached object survive an update.
		  IPFilterPolicy retrieved = (IPFilterPolicy)domainObject;
		  setIpFilterPolicyName(retrieved.getIpFilterPolicyName());
		  setIpFilterPolicyType(retrieved.getIpFilterPolicyType());
		  setIpFilterPolicyStatus(retrieved.getIpFilterPolicyStatus());
		  setReadOnly(retrieved.isReadOnly());
}

/**
 * 
 * String for Checksum
 */
public String toChecksumString()
{
	StringBuffer buffer = new StringBuffer(50);
	// The read-only flag and the rules are not part of this string, so changing only them leaves
	// it the same. Example: "Name = p1 Type =IPV4 Status =Active".
	buffer.append("Name = ").append(ipFilterPolicyName).append(" ");
	buffer.append("Type =").append(ipFilterPolicyType).append(" ");
	buffer.append("Status =").append(ipFilterPolicyStatus);
	return buffer.toString();
}

/*
 * (non-Javadoc)
 * @see com.obroren.dm.DomainObjectI#getKey()
 */
public Object getKey() {
	// The name is the key and is exact-case, whereas looking up a policy by name in the container
	// ignores case.
	return this.ipFilterPolicyName;
}
/**
 * Set IP Filrters realted to this IP filter policy
 */
public  void setRulesCollection(HashMap<Object,IPFilterRule> pRulesCollection){
	rulesCollection = pRulesCollection;
}
/**
 * Get IP Filrters realted to this IP filter policy
 */
public  HashMap<Object,IPFilterRule> getRulesCollection(){
	return rulesCollection;
}
/**
 * Set ReadOnly or not
 * @param pReadOnly
 */
public void setReadOnly(boolean pReadOnly)
{
	this.readOnly = pReadOnly;
}
/**
 * Get ReadOnly or not
 * @return
 */
public boolean isReadOnly(){
	return this.readOnly;
}

}
