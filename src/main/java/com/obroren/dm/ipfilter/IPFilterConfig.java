package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.List;

/**
 *   IPFilterConfig represents  the configuration details of the IP filter
 *   Represents the action and a list of switches having same peermissions
 */
public class IPFilterConfig extends DomainObject {
	/**Action**/
	private String action;
	/*List<Switches>*/
	private List<String> switchList;
	/** represents the permission. Accept or Reject **/
	private PERM permission;
	/**
	 * The constant names are also the strings that setPermission(String) matches
	 * case-insensitively.
	 */
	public enum PERM { Accept, Reject };
	
	/**
	 * (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI domainObject) {
	}

	/**
	 * (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
	public String toChecksumString() {
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
		return null;
	}
	
	/**
	 * 
	 * Set the action
	 */
	public void setAction(String pAction)
	{
		this.action = pAction;
	}
	/**
	 * 
	 * Return action
	 */
	public String getAction()
	{
		return this.action;
	}
	
    /**
	 * Set the switch list 
	 */
    public void setSwitchList( ArrayList<String> pSwitchList)
	{
		// The given list itself is stored, not a copy, so later changes to it show through
		// getSwitchList.
		this.switchList = pSwitchList;
	}
    /**
   	 * Get the switch list 
   	 */
    public List<String> getSwitchList( )
	{
		return this.switchList;
	}
    
	/**
	 * Set the permissions 
	 */
    public void setPermission( PERM pPermission)
	{
		this.permission = pPermission;
	}
    /**
	 * Set the permissions 
	 */
   public void setPermission( String pPermission)
		{
	   // Only a case-insensitive match of Accept gives Accept. Null, empty or any other text,
	   // including a misspelling, becomes Reject.
	   if(PERM.Accept.toString().equalsIgnoreCase(pPermission))
	   {
		   this.permission = PERM.Accept;
	   }
	   else {
		   this.permission = PERM.Reject;
	   }
		 }
   
    /**
   	 * Get the permissions 
   	 */
    public PERM getPermission( )
	{
		return this.permission;
	}
}
