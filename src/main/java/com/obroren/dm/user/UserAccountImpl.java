/*
 * Holds one account's fields, including its role, password pair, lock and policy numbers, visible
 * AD collection, home AD and pfAdmin flag, and uses the name as its key. updateFrom copies another
 * account's fields into this one and then fires a change event. clone and toChecksumString each
 * work on a fixed subset of those fields.
 */
package com.obroren.dm.user;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ad.AD;

import java.util.Collection;

public class UserAccountImpl extends DomainObject implements UserAccount {
	private String name;
	private String userID;
	private String oldPassword;
	private String newPassword;
	private String role;
	private String description;
	private int status;
	private boolean promptChange;
	private boolean locked;
	private int minAge;
	private int maxAge;
	private int warning;
	private int lastChange;
	private int lockThresh;
	private int lockDuration;
	private int loginFailCount;
	private Collection adList;
	private AD homeAD;
	private boolean pfAdmin;

	/**
	 * The parameters give newPassword before oldPassword. minAge, maxAge, warning, lastChange,
	 * lockThresh, lockDuration and loginFailCount are not parameters and start at 0.
	 */
	public UserAccountImpl(String name, String userID, String newPassword, String oldPassword, String role,
			String description, int status, boolean promptChange, boolean locked, Collection adlist,AD homeAD,boolean pfAdmin) {
		super();

		this.name = name;
		this.userID = userID;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.role = role;
		this.description = description;
		this.status = status;
		this.promptChange = promptChange;
		this.locked = locked;
		this.adList = adlist;
		this.homeAD=homeAD;
		this.pfAdmin=pfAdmin;
		
	}
	
	/**
	 * Every string starts as "default" and status as 1. The AD list and home AD start as null, and
	 * the int policy fields stay 0.
	 */
	public UserAccountImpl() {
		super();
		name = "default";
		userID = "default";
		oldPassword = "default";
		newPassword = "default";
		role = "default";
		description = "default";
		status = 1;
		promptChange = false;
		locked = false;
		adList=null;
		homeAD=null;
		pfAdmin=false;
	}

	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getLastChange() {
		return this.lastChange;
	}
	
	public void setLastChange(int lastChange) {
		this.lastChange = lastChange;
	}
	
	public int getLockDuration() {
		return this.lockDuration;
	}
	
	public void setLockDuration(int lockDuration) {
		this.lockDuration = lockDuration;
	}
	
	public boolean isLocked() {
		return this.locked;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public int getLockThresh() {
		return this.lockThresh;
	}
	
	public void setLockThresh(int lockThresh) {
		this.lockThresh = lockThresh;
	}
	
	public int getLoginFailCount() {
		return this.loginFailCount;
	}
	
	public void setLoginFailCount(int loginFailCount) {
		this.loginFailCount = loginFailCount;
	}
	
	public int getMaxAge() {
		return maxAge;	
	} 
	
	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge; 
	}
	
	public int getMinAge() {
		return minAge;
	}
	
	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}
	
	public String getNewPassword() {
		return newPassword;
	}
	
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	
	public String getOldPassword() {
		return oldPassword;
	}
	
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
	
	public boolean isPromptChange(){
		return promptChange;
	}
	
	public void setPromptChange(boolean promptChange) {
		this.promptChange = promptChange;
	}
	
	public String getRole() {
		return role;
	}
	
	public void setRole(String role) {
		this.role = role;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public int getWarning() {
		return warning;
	}
	
	public void setWarning(int warning) {
		this.warning = warning;
	}

	public void setName(String name) {
		this.name = name;
	}
	public Collection getADList() {
		return adList;
	}
	public void setADList(Collection adList) {
		this.adList = adList;
	}
	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI domainObject) {
		// Throws ClassCastException unless the argument is a UserAccountImpl.
		UserAccountImpl user = (UserAccountImpl) domainObject;
				
		//set
		setName(user.getName());
		setUserID(user.getUserID());
		setOldPassword(user.getOldPassword());
		setNewPassword(user.getNewPassword());
		setRole(user.getRole());
		setDescription(user.getDescription());
		setStatus(user.getStatus());
		setPromptChange(user.isPromptChange());
		setLocked(user.isLocked());
		// The AD list and home AD are shared by reference, not copied. minAge, maxAge, warning,
		// lastChange, lockThresh, lockDuration and loginFailCount are left as they were.
		setADList(user.adList);
		setHomeAD(user.homeAD);
		setPfAdmin(user.pfAdmin);
		//fireModelChange
		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		// The event is fired only after every copied field is set, so listeners see the complete
		// new state.
		fireModelChange(mce);
	}
	
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		
		// Passwords and the int policy fields are left out. The AD list, home AD and pfAdmin are
		// appended with no labels or separators, so a default account gives "Name=default,
		// UserID=default, Description=default, Role=default, Status=1, Locked=false,
		// PromptChange=falsenullnullfalse".
		buffer.append("Name=" +  name
				+ ", UserID=" +  userID
				+ ", Description=" +  description
				+ ", Role=" + role
				+ ", Status=" + status
				+ ", Locked=" + locked
				+ ", PromptChange=" + promptChange
				+ this.adList
				+ this.homeAD
				+ this.pfAdmin
				);

		return buffer.toString();
	}
	
	public String toString() {
		return toChecksumString();
	}
	
	/**
	 * The key is the current name, so calling setName also changes the object's key.
	 */
	public Object getKey() {
		return getName();
	}
	
	public Object clone() {
		UserAccount userAccount = null;
		try {
			userAccount = (UserAccount) super.clone();
		} catch (CloneNotSupportedException e) {
			//should never happen
		} 
		
		// new String throws on null, so the name, user ID, both passwords, role and description
		// must all be non-null for clone to succeed.
		userAccount.setName(new String(getName()));
		userAccount.setUserID(new String(getUserID()));
		userAccount.setOldPassword(new String(getOldPassword()));
		userAccount.setNewPassword(new String(getNewPassword()));
		userAccount.setRole(new String(getRole()));
		userAccount.setDescription(new String(getDescription()));
		userAccount.setStatus(getStatus());
		userAccount.setPromptChange(isPromptChange());
		userAccount.setLocked(isLocked());
		// The clone shares the same AD collection and home AD objects as the original.
		userAccount.setADList(this.adList);
		userAccount.setHomeAD(homeAD);
		userAccount.setPfAdmin(pfAdmin);
		return userAccount;
	}
	
	public void setHomeAD(AD homeAD){
		this.homeAD=homeAD;
	}
	
	public AD getHomeAD(){
		return this.homeAD;
	}
	
	public boolean getPfAdmin(){
		return this.pfAdmin;
	}
	public void setPfAdmin(boolean pfAdmin){
		this.pfAdmin=pfAdmin;
	}
}
