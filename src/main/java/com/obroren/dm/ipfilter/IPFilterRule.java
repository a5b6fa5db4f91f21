package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * This class represents the IP Filter Rule. 
 * Has Rule number, Service name, Source IP, Destination port, Permission and Protocol 
 * <br/>
*/
public class IPFilterRule extends DomainObject implements Comparable{
	/** Rule Number--**/
	private int ruleNumber;
	/** Src IP-**/
	private IPFilterSourceIP sourceIP;
	/** DestinationPort/Service name --**/
	private String destinationPort;
	/** Protocol--**/
	private String ipFilterRuleProtocol;
	/** Permission--**/
	private IPFilterRule_PERMISSION ipFilterRulePermission; 
	private boolean isAService = false;
	
	/** Permission - Permit or Deny**/
	public enum IPFilterRule_PERMISSION {Permit, Deny};
	
	 /**
	 * (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI domainObject) {
		IPFilterRule data = (IPFilterRule) domainObject;
		// Every field, including the rule number used as the key, is overwritten. sourceIP is
		// shared with the other rule, not copied.
		ruleNumber = data.ruleNumber;
		sourceIP = data.sourceIP;
		destinationPort = data.destinationPort;
		ipFilterRuleProtocol = data.ipFilterRuleProtocol;
		ipFilterRulePermission = data.ipFilterRulePermission;
		isAService = data.isAService;
	}
	
	/**
	 * Get the string for checksum
	 */
	public String toChecksumString() {
		// The rule number is included, so renumbering a rule alone changes the checksum.
		StringBuilder bldr = new StringBuilder();
		bldr.append(" sourceIP =").append(this.sourceIP).append(" ");
		bldr.append("Destination Port ="). append(this.destinationPort).append(" ");
		bldr.append("protocol =").append(this.ipFilterRuleProtocol).append(" ");
		bldr.append("Permission =").append(this.ipFilterRulePermission).append(" ");
		bldr.append("RuleNumber = ").append(this.ruleNumber);
		return bldr.toString();
	}
	
	/**
	 * This is the checksum string without the rule number, so two rules that differ only in number
	 * give the same string.
	 */
	public String toCompareString() {
		StringBuilder bldr = new StringBuilder();
		bldr.append(" sourceIP =").append(this.sourceIP).append(" ");
		bldr.append("Destination Port ="). append(this.destinationPort).append(" ");
		bldr.append("protocol =").append(this.ipFilterRuleProtocol).append(" ");
		bldr.append("Permission =").append(this.ipFilterRulePermission).append(" ");
		return bldr.toString();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
		// The rule number is boxed to Integer and serves as the rule's key.
		return this.ruleNumber;
	}
	
	/**
	 * 
	 * Set the RuleNumber 
	 */
	 public void setRuleNumber(int pRuleNumber) {
	      this.ruleNumber = pRuleNumber;
	  }
	 /**
	  * 
	  * Return RuleNumber
	  */
	 public int getRuleNumber() {
	      return ruleNumber;
	  }
	
	 
	 /**
	 * 
	 * Set the Source IP
	 */
	 public void setSourceIP(IPFilterSourceIP pIpFilterSourceIP) {
	      this.sourceIP = pIpFilterSourceIP;
	  }
	 /**
	  * 
	  * Return source IP
	  */
	 public IPFilterSourceIP getSourceIP() {
	      return sourceIP;
	  }
	 
	 /**
	  * 
	  * Return source IP
	  */
	 public String getSourceIPAddress() {
	      // Throws NullPointerException when no source IP has been set.
	      return this.sourceIP.getAddress();
     }
	 
	 /**
	 * 
	 * Set the destination port
	 */
	 public void setDestinationPort(String pDestinationPort) {
	     this.destinationPort = pDestinationPort;
	 }
	 
	 /**
	  * 
	  * Return destination port
	  */
	 public String getDestinationPort() {
	     return destinationPort;
	 }
	 
	 public String getDestinationService( ) {
		    
		 // Example: "22/tcp" gives "22", while a value without a slash is returned whole. A null
		 // destinationPort throws NullPointerException.
		 if(destinationPort.contains("/")) 
		 {
			 return destinationPort.substring(0, destinationPort.indexOf("/"));
		 }
		 else {
			 return destinationPort;
		 }
	 }
	 /**
	 * 
	 * Set the protocol
	 */
	 public void setIpFilterRuleProtocol(String pIpFilterProtocol) {
	     this.ipFilterRuleProtocol = pIpFilterProtocol;
	 }
	 
	 /**
	  * 
	  * Return protocol
	  */
	 public String getIpFilterRuleProtocol() {
	     return ipFilterRuleProtocol;
	 }
	 
	 /**
	 * 
	 * Set the permission
	 */
	 public void setIpFilterRulePermission(IPFilterRule_PERMISSION pIpFilterRulePermission) {
	     this.ipFilterRulePermission = pIpFilterRulePermission;
	 }
	 
	 /**
	 * 
	 * Set the permission
	 */
	 public void setIpFilterRulePermission(String pIpFilterRulePermission) {
		 // Only a case-insensitive match of Permit gives Permit. Null or any other text becomes
		 // Deny.
		 if(IPFilterRule_PERMISSION.Permit.toString().equalsIgnoreCase(pIpFilterRulePermission)){
			 this.ipFilterRulePermission = IPFilterRule_PERMISSION.Permit;
		 }
		 else
		 {
			 this.ipFilterRulePermission = IPFilterRule_PERMISSION.Deny;
		 }
	 }
	 
	 /**
	  * 
	  * Return permission
	  */
	 public IPFilterRule_PERMISSION getIpFilterRulePermission() {
	     return ipFilterRulePermission;
	 }

	/**
	 * used for sorting the Rules in order of Rule Number
	 */
	public int compareTo(Object obj) {
		IPFilterRule rule = (IPFilterRule)obj;
		// Sorts in ascending rule-number order: comparing rule 5 with rule 12 gives -7, so rule 5
		// comes first.
		return this.ruleNumber - rule.getRuleNumber();
	}

	/**
	 * 
	 * Is Service or port?
	 */
	public void setService( boolean isService)
	{
		this.isAService = isService;
	}
	
	public boolean isService()
	{
		// A rule counts as a service when flagged or when the port text holds a slash, as in
		// "22/tcp". Clearing the flag cannot make such a rule false. A null destinationPort with
		// the flag unset throws NullPointerException.
		return (this.isAService  || this.destinationPort.contains("/"));
	}
}
